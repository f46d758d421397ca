package com.taobao.trip.globalsearch.components.data.common;

import android.graphics.Color;
import android.text.TextUtils;

import com.taobao.trip.globalsearch.modules.result.data.net.SrpData;

import java.io.Serializable;

/**
 * A coloured text tag or an icon tag. Colours are parsed ints, 0 when missing; textSize is in px,
 * 0 for the adapter's default.
 */
public class CardTagData implements Serializable {
    public String text;
    public String iconUrl;
    public int textColor;
    public int bgColor;
    public int borderColor;
    public int textSize;

    /**
     * A null bean yields an empty tag, not null. textSize is never set here, so it stays 0 and the
     * adapter's default applies.
     */
    public static CardTagData convertFrom(SrpData.Fields.TagListBean bean) {
        CardTagData data = new CardTagData();
        if (bean != null) {
            data.text = bean.getText();
            data.iconUrl = bean.getIcon();
            data.textColor = parseColor(bean.getTextColor());
            data.bgColor = parseColor(bean.getBgColor());
            data.borderColor = parseColor(bean.getBorderColor());
        }
        return data;
    }

    private static int parseColor(String color) {
        if (!TextUtils.isEmpty(color)) {
            try {
                // Color.parseColor throws on an unknown format. A colour that parses to 0 (fully
                // transparent black) ends up the same as a missing one.
                return Color.parseColor(color);
            } catch (Throwable e) {
                // A malformed colour is left as 0.
            }
        }
        return 0;
    }
}
