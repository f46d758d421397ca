/**
 * Stand-in for the title bar kit's text button: a TextView the title bar adds through getView()
 * (written from this module's calls).
 */
package com.zenvelix.commonui.navbar.components.button;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class ZenvelixTextComponent {

    private final TextView mView;

    public ZenvelixTextComponent(Context context) {
        mView = new TextView(context);
        mView.setGravity(Gravity.CENTER);
        mView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        mView.setTextColor(0xFF333333);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density + 0.5f);
        mView.setPadding(padding, 0, padding, 0);
    }

    public View getView() {
        return mView;
    }

    public TextView getTextView() {
        return mView;
    }

    public void setText(String text) {
        mView.setText(text);
    }

    public void setOnClickListener(View.OnClickListener listener) {
        mView.setOnClickListener(listener);
    }
}
