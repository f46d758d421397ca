/**
 * Stand-in for the title bar kit's icon button: a TextView showing one glyph, such as the back
 * arrow; the title bar adds getView() (written from this module's calls).
 */
package com.zenvelix.commonui.navbar.components.button;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class ZenvelixIconFontComponent {

    /** Glyph of the back button. */
    public static final String BACK_GLYPH = "<";

    private final TextView mView;

    public ZenvelixIconFontComponent(Context context) {
        mView = new TextView(context);
        mView.setGravity(Gravity.CENTER);
        mView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        mView.setTextColor(0xFF333333);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density + 0.5f);
        mView.setPadding(padding, 0, padding, 0);
        mView.setClickable(true);
    }

    public View getView() {
        return mView;
    }

    public TextView getTextView() {
        return mView;
    }

    /** Makes this a back button. */
    public void setBackBtn() {
        setIcon(BACK_GLYPH);
        mView.setContentDescription("返回");
    }

    public void setIcon(String glyph) {
        mView.setText(glyph);
    }

    public void setOnClickListener(View.OnClickListener listener) {
        mView.setOnClickListener(listener);
    }
}
