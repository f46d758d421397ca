package com.taobao.trip.globalsearch.utils;

import android.view.View;
import android.widget.TextView;

public class TextViewUtils {

    /**
     * Changes the line limit of textView and animates its height from the old limit's height to
     * the new one's, at the view's current width.
     */
    public static void setMaxLinesWithAnimation(TextView textView, int maxLines) {
        // Read before setMaxLines, because the next measure uses the new limit.
        int startHeight = textView.getHeight();
        textView.setMaxLines(maxLines);
        // EXACTLY at the current width keeps the wrapping as shown, and UNSPECIFIED lets the line
        // limit alone set the height. Before the first layout the width is 0 and the target height
        // is off.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(textView.getWidth(), View.MeasureSpec.EXACTLY);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        textView.measure(widthSpec, heightSpec);
        AnimUtil.startExpandAnim(textView, startHeight, textView.getMeasuredHeight());
    }
}
