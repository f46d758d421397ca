/*
 * Shows a title after an optional tag, which is either a styled text label or an icon, with
 * leading spaces reserving room for the tag. For a text tag the space prefix is computed at once
 * in setData. For an icon it is computed only when the image event hands its size to adjustSize,
 * which rebuilds the title from stringBlank and content.
 */
package com.taobao.trip.globalsearch.widgets;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;
import com.taobao.trip.commonui.util.UIUtils;
import com.taobao.trip.globalsearch.R;
import com.taobao.trip.globalsearch.components.data.common.CardTagData;

public class TitleImageTextLayout extends FrameLayout {
    private SkipAutoSizeImageView ivLabel;
    private TextView tvLabel;
    private TextView tvTitle;
    private String content = "";
    private int blankWidth = 0;
    private String stringBlank = "";

    public TitleImageTextLayout(Context context) {
        super(context);

        init();
    }

    public TitleImageTextLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public TitleImageTextLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    private void init() {
        inflate(getContext(), R.layout.global_search_goods_title_image_text, this);

        ivLabel = (SkipAutoSizeImageView) findViewById(R.id.fiv_global_search_goods_title_image_text_label);
        ivLabel.setPlaceHoldImageResId(R.drawable.transparent);
        tvLabel = (TextView) findViewById(R.id.tv_global_search_goods_title_image_text_label);
        tvTitle = (TextView) findViewById(R.id.tv_global_search_goods_title_image_text_title);
    }

    public void setData(CardTagData data, String content) {
        this.content = content;
        // A null title is treated as empty so the concatenations below never print "null".
        if (this.content == null) {
            this.content = "";
        }

        // A tag with neither text nor icon counts as no tag: the prefix is cleared and the title
        // is shown plain.
        if (data == null || (TextUtils.isEmpty(data.text) && TextUtils.isEmpty(data.iconUrl))) {
            stringBlank = "";
            ivLabel.setVisibility(View.GONE);
            tvLabel.setVisibility(View.GONE);
            tvTitle.setText(this.content);
        } else {
            if (TextUtils.isEmpty(data.iconUrl)) {
                ivLabel.setVisibility(View.GONE);

                GradientDrawable background = new GradientDrawable();
                background.setShape(GradientDrawable.RECTANGLE);
                final int radius = UIUtils.dip2px(2);
                background.setCornerRadii(new float[]{radius, radius, radius, radius, radius, radius, radius, radius});
                background.setStroke(UIUtils.dip2px(0.5f), data.borderColor);
                background.setColor(data.bgColor);
                tvLabel.setBackgroundDrawable(background);
                tvLabel.setText(data.text);
                tvLabel.setTextColor(data.textColor);
                tvLabel.setVisibility(View.VISIBLE);

                // 获取文字宽度
                stringBlank = getFinalContent(getTextWidth(data.text, tvLabel) + UIUtils.dip2px(7));

                tvTitle.setText(stringBlank + this.content);
            } else {
                // The title first gets whatever prefix is left from earlier; adjustSize replaces
                // it once the icon's size is known.
                tvTitle.setText(stringBlank + this.content);
                tvLabel.setVisibility(View.GONE);
                ivLabel.setVisibility(View.VISIBLE);

                ivLabel.succListener(iPhenixListener).setImageUrl(data.iconUrl);
            }
        }
    }

    private void adjustSize(int intrinsicWidth, int intrinsicHeight) {
        int px = ivLabel.getHeight();
        // Before layout the height is 0, so the icon is measured unconstrained instead.
        if (px <= 0) {
            ivLabel.measure(0, 0);
            px = ivLabel.getMeasuredHeight();
        }
        // Needs a positive image size, a positive icon height and a visible title; otherwise the
        // prefix stays as setData left it.
        if (intrinsicWidth > 0 && intrinsicHeight > 0 && px > 0 && tvTitle.getVisibility() == VISIBLE) {
            // The icon width scaled to the view's height, plus 1dp: a 60 x 30 image in a 15 px
            // tall view gives 60 * 15 / 30 = 30 px, then 1dp more.
            stringBlank = getFinalContent(intrinsicWidth * px / intrinsicHeight + UIUtils.dip2px(1));

            tvTitle.setText(stringBlank + content);
        }
    }

    private String getFinalContent(int adjustWidth) {
        blankWidth = getTextWidth(" ", tvTitle);

        // 计算空格数量
        int count = (int) Math.ceil((float) adjustWidth / blankWidth);

        // 生成空格字符串
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count; i++) {
            sb.append(" ");
        }

        return sb.toString();
    }

    private int getTextWidth(String text, TextView textView) {
        return (int) Math.ceil(textView.getPaint().measureText(text));
    }

    /**
     * Applies the same line limit to the title and to the text label.
     */
    public void setMaxLine(int lines) {
        tvTitle.setMaxLines(lines);
        tvLabel.setMaxLines(lines);
    }

    private IPhenixListener<SuccPhenixEvent> iPhenixListener = new IPhenixListener<SuccPhenixEvent>() {
        @Override
        public boolean onHappen(SuccPhenixEvent succPhenixEvent) {
            // Passes the event drawable's intrinsic size to adjustSize when that drawable is not
            // null and f() is false; the listener always returns false.
            if (succPhenixEvent.a() != null && !succPhenixEvent.f()) {
                BitmapDrawable drawable = succPhenixEvent.a();
                adjustSize(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            }
            return false;
        }
    };
}
