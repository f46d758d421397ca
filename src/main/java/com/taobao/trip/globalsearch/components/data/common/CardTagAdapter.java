/*
 * Turns each CardTagData into a chip view for a tag view: getView wraps either an image or a
 * single-line text in a FrameLayout whose right padding is the gap to the next chip. The setters
 * only store sizes and colours, which getView reads when it builds a view, so they apply to views
 * built after they are called; CommonTagViewStub therefore sets them all before the adapter gets
 * data. A tag's own text size or text colour left at 0 falls back to the adapter's value.
 */
package com.taobao.trip.globalsearch.components.data.common;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zenvelix.commonui.tagview.BaseTagAdapter;
import com.taobao.trip.commonui.util.UIUtils;
import com.taobao.trip.globalsearch.widgets.SkipAutoSizeImageView;

/**
 * Builds one chip per CardTagData: an image for an icon tag, else a text with its fill and border
 * colours.
 */
public class CardTagAdapter extends BaseTagAdapter<CardTagData> {

    private int viewHeight = UIUtils.dip2px(12.0F);
    private int textSize = UIUtils.dip2px(9.0F);
    /**
     * 0 or less makes an icon a square of viewHeight instead.
     */
    private int iconSize;
    private int defTextColor = 0xFF666666;
    private int spacing = UIUtils.dip2px(3.0F);
    /**
     * 0 or less leaves the text width unbounded.
     */
    private int textMaxWidth;

    public CardTagAdapter(Context context) {
        super(context);
    }

    public void setViewHeight(int viewHeight) {
        this.viewHeight = viewHeight;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public void setIconSize(int iconSize) {
        this.iconSize = iconSize;
    }

    /**
     * 0 is ignored, so a caller passing an unset colour keeps the grey default; the side effect is
     * that fully transparent black can't be chosen here.
     */
    public void setDefTextColor(int defTextColor) {
        if (defTextColor != 0) {
            this.defTextColor = defTextColor;
        }
    }

    public void setSpacing(int spacing) {
        this.spacing = spacing;
    }

    public void setTextMaxWidth(int textMaxWidth) {
        this.textMaxWidth = textMaxWidth;
    }

    @Override
    public View getView(View tagView, int position, View container) {
        // A new frame and child are built on every call; the tagView passed in is not reused.
        CardTagData data = getItem(position);
        Context context = container.getContext();
        FrameLayout frame = new FrameLayout(context);
        frame.setPadding(0, 0, spacing, 0);
        // A non-empty iconUrl wins, so the tag's text and colours are then not shown at all.
        if (!TextUtils.isEmpty(data.iconUrl)) {
            SkipAutoSizeImageView image = new SkipAutoSizeImageView(context);
            // For example, iconSize 0 and viewHeight 12dp give a 12dp by 12dp icon.
            int size = iconSize > 0 ? iconSize : viewHeight;
            image.setImageUrl(data.iconUrl);
            frame.addView(image, new FrameLayout.LayoutParams(size, size));
        } else {
            TextView text = new TextView(context);
            text.setText(data.text);
            text.setSingleLine(true);
            text.setEllipsize(TextUtils.TruncateAt.END);
            text.setGravity(Gravity.CENTER);
            text.setIncludeFontPadding(false);
            text.setTextSize(TypedValue.COMPLEX_UNIT_PX, data.textSize > 0 ? data.textSize : textSize);
            text.setTextColor(data.textColor != 0 ? data.textColor : defTextColor);
            if (textMaxWidth > 0) {
                text.setMaxWidth(textMaxWidth);
            }
            // A background is made only when a fill or a border colour is set; with only a border,
            // setColor(0) leaves the fill transparent inside the stroke.
            if (data.bgColor != 0 || data.borderColor != 0) {
                GradientDrawable background = new GradientDrawable();
                background.setCornerRadius(UIUtils.dip2px(2));
                background.setColor(data.bgColor);
                if (data.borderColor != 0) {
                    background.setStroke(UIUtils.dip2px(0.5f), data.borderColor);
                }
                text.setBackground(background);
                // Side padding is added only with a background, so the text does not touch the
                // rounded edge.
                text.setPadding(UIUtils.dip2px(2), 0, UIUtils.dip2px(2), 0);
            }
            // Width wraps the text while height is fixed to viewHeight; CENTER gravity keeps the
            // text vertically centred in that height.
            frame.addView(text, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, viewHeight));
        }
        return frame;
    }
}
