/** Stand-in for the tab layout kit's ZenvelixTabTextHolder: a text tab with an optional red point (written from this module's calls). */
package com.zenvelix.commonui.tablayout.holder;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public class ZenvelixTabTextHolder extends ZenvelixBaseTabHolder {

    private final FrameLayout mRoot;
    private final TextView mTextView;
    private final View mReadPoint;

    public ZenvelixTabTextHolder(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        mRoot = new FrameLayout(context);
        int padding = (int) (12 * density + 0.5f);
        mRoot.setPadding(padding, 0, padding, 0);

        mTextView = new TextView(context);
        mTextView.setGravity(Gravity.CENTER);
        mTextView.setSingleLine(true);
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        mTextView.setTextColor(0xFF333333);
        mRoot.addView(mTextView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        mReadPoint = new View(context);
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(0xFFFF3B30);
        mReadPoint.setBackground(dot);
        int size = (int) (6 * density + 0.5f);
        FrameLayout.LayoutParams dotLp = new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.END);
        dotLp.topMargin = (int) (8 * density + 0.5f);
        mReadPoint.setVisibility(View.GONE);
        mRoot.addView(mReadPoint, dotLp);
    }

    @Override
    public View getRootView() {
        return mRoot;
    }

    public TextView getContentView() {
        return mTextView;
    }

    public void setText(CharSequence text) {
        mTextView.setText(text);
    }

    public void showReadPoint(boolean show) {
        mReadPoint.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
