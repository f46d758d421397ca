package com.taobao.trip.globalsearch.components.data;

import android.text.Html;
import android.text.TextUtils;

import com.taobao.trip.globalsearch.R;
import com.taobao.trip.globalsearch.components.YellowTipsHolder;
import com.taobao.trip.globalsearch.components.base.BaseHolderData;
import com.taobao.trip.globalsearch.components.base.BaseViewHolder;
import com.taobao.trip.globalsearch.modules.result.data.net.PromotionTipsInfo;
import com.taobao.trip.globalsearch.modules.result.data.net.YellowTipsInfo;

/**
 * Row model of a tip line: a yellow tip shows its plain title, a promotion tip its highlighted
 * (HTML) title. Returns null from convertFrom when there is no text to show.
 */
public class YellowTipsData extends BaseHolderData {
    public String title;
    public CharSequence titleSpanned;

    /**
     * Returns null for a null info or an empty text, so callers must skip the row instead of
     * binding it.
     */
    public static YellowTipsData convertFrom(YellowTipsInfo info) {
        if (info == null || TextUtils.isEmpty(info.getText())) {
            return null;
        }
        YellowTipsData data = new YellowTipsData();
        data.title = info.getText();
        return data;
    }

    /**
     * title keeps the raw HTML text and titleSpanned its rendered form. The yellow-tip overload
     * leaves titleSpanned null.
     */
    public static YellowTipsData convertFrom(PromotionTipsInfo info) {
        if (info == null || TextUtils.isEmpty(info.getText())) {
            return null;
        }
        YellowTipsData data = new YellowTipsData();
        data.title = info.getText();
        data.titleSpanned = Html.fromHtml(info.getText());
        return data;
    }

    @Override
    public Class<? extends BaseViewHolder> holderClass() {
        return YellowTipsHolder.class;
    }

    @Override
    public int layoutRes() {
        return R.layout.global_search_result_yellow_tips_layout;
    }
}
