/**
 * Stand-in for the app framework's IconFontTextView: a TextView for icon glyphs. There is no icon
 * font here, so the glyph text shows in the default typeface, centred (written from this module's
 * calls).
 */
package com.taobao.trip.commonui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class IconFontTextView extends TextView {

    public IconFontTextView(Context context) {
        this(context, null);
    }

    public IconFontTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IconFontTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs == null) {
            setGravity(Gravity.CENTER);
        }
        setIncludeFontPadding(false);
    }
}
