/*
 * Builds the model for a row of sub-aggregation filter chips and turns the user's chip selections
 * back into a filter string. convertFrom flattens every field's values into one dataList and keeps
 * a parallel deepCopyList of clones as the starting state. revertLastData rebuilds dataList from
 * those clones and clears isChange. getSelectValue walks dataList in order and joins consecutive
 * items of the same fieldId into one "field:value,value" segment. Clones share the listener
 * reference, so setOnSubAggSelectListener writes to both lists, and lists rebuilt later by
 * revertLastData keep the listener.
 */
package com.taobao.trip.globalsearch.components.data;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;

import com.taobao.trip.common.util.TLog;
import com.taobao.trip.commonui.util.UIUtils;
import com.taobao.trip.globalsearch.R;
import com.taobao.trip.globalsearch.components.SubAggHolder;
import com.taobao.trip.globalsearch.components.base.BaseHolderData;
import com.taobao.trip.globalsearch.components.base.BaseViewHolder;
import com.taobao.trip.globalsearch.components.base.TrackArgs;
import com.taobao.trip.globalsearch.modules.result.data.ResultTrack;
import com.taobao.trip.globalsearch.modules.result.data.net.AggregateInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SubAggData extends BaseHolderData {
    private static final String TAG = SubAggData.class.getSimpleName();
    public List<SubAggItemData> dataList;
    /**
     * Snapshot of each item's state at conversion. It is only read and cloned, never changed in
     * place, so it stays the restore point for revertLastData.
     */
    private List<SubAggItemData> deepCopyList;
    /**
     * When true, getSelectValue appends "switch_subagg:1" to the filter. revertLastData resets it
     * to false.
     */
    public boolean isChange = false;
    public boolean isEquableType = false;//是否设置平均分布
    public boolean isSmallType = false;//是否为short样式


    /**
     * Returns null for a null or empty list, and infos whose values are null or empty add no
     * items. cardIndex counts across all fields starting at 1. So with two values under the first
     * field and one under the second, the second field's chip gets SPM segment 3.
     */
    public static SubAggData convertFrom(List<AggregateInfo.ValuesData.SubAggregateInfo> list, boolean isEquableType) {
        SubAggData data = null;
        if (list != null && list.size() > 0) {
            data = new SubAggData();
            data.isEquableType = isEquableType;
            data.dataList = new ArrayList<>();
            data.deepCopyList = new ArrayList<>();
            int cardIndex = 1;
            for (AggregateInfo.ValuesData.SubAggregateInfo info : list) {
                List<AggregateInfo.ValuesData> infoValues = info.getValues();
                if (infoValues != null && infoValues.size() > 0) {
                    String field = info.getField();
                    for (AggregateInfo.ValuesData value : infoValues) {
                        SubAggItemData item = new SubAggItemData();
                        item.fieldId = field;
                        item.cardTrackArgs = new TrackArgs();
                        item.cardTrackArgs.setArgs(value.getTrackArgs()).setCtrlNameHead("card_").setType("sub_agg").setSpmCPoint("Auctions")
                                .setSpmDPoint(ResultTrack.assembleSPMD("dSubAgg", 0, String.valueOf(cardIndex++)));
                        item.isSelect = value.isSelected();
                        item.title = value.getText();
                        item.subTitle = value.getSubText();
                        item.value = value.getValue();
                        item.icon = value.getIcon();
                        // Only equable-type chips get select icons, background drawables and a
                        // disable colour. Other items keep null drawables and white.
                        if(isEquableType) {
                            item.selectIcon = value.getSelectIcon();

                            item.normalBg = createBgDrawable(value.getBgColor(), value.getBorderColor());
                            item.selectBg = createBgDrawable(value.getSelectBgColor(), value.getSelectBorderColor());
                            item.disableColor = Color.WHITE;
                            // A malformed colour string is logged and white is kept, rather than
                            // failing the whole conversion.
                            try {
                                if (!TextUtils.isEmpty(value.getDisableColor())) {
                                    item.disableColor = Color.parseColor(value.getDisableColor());
                                }
                            } catch (Throwable e) {
                                TLog.w(TAG, e);
                            }
                        }
                        // This is set again for every value, so the style of the last value
                        // processed decides isSmallType for the whole row.
                        data.isSmallType = TextUtils.equals("short",value.getStyle());
                        data.dataList.add(item);
                        // The clone is taken after every field is set, so the snapshot matches the
                        // initial selection state.
                        data.deepCopyList.add(item.clone());
                    }
                }
            }
        }
        return data;
    }

    /**
     * Returns null unless both colour strings are non-empty and parse; a parse failure is logged
     * and also yields null. Otherwise it returns a rectangle with 30dp corner radius, filled with
     * the background colour and outlined with a 1dp border.
     */
    private static GradientDrawable createBgDrawable(String bg, String border) {
        GradientDrawable drawable = null;
        if (!TextUtils.isEmpty(bg) && !TextUtils.isEmpty(border)) {
            try {
                int bgColor = Color.parseColor(bg);
                int borderColor = Color.parseColor(border);
                drawable = new GradientDrawable();
                drawable.setShape(GradientDrawable.RECTANGLE);
                drawable.setCornerRadius(UIUtils.dip2px(30));
                drawable.setColor(bgColor);
                drawable.setStroke(UIUtils.dip2px(1), borderColor);
            } catch (Throwable e) {
                TLog.w(TAG, e);
            }
        }
        return drawable;
    }

    /**
     * baseFilter must be non-null because it seeds the StringBuilder. Example: base "a:1" with
     * items (city,x,selected), (city,y,selected) and (tag,z,unselected) gives "a:1;city:x,y;tag:".
     * A field with nothing selected still writes an empty "field:" segment.
     */
    public String getSelectValue(String baseFilter) {
        StringBuilder filter = new StringBuilder(baseFilter);
        if (dataList != null) {
            String id = null;
            for (SubAggItemData item : dataList) {
                // Only adjacent items are merged. A fieldId that reappears after a different field
                // starts a second segment.
                if (!TextUtils.equals(id, item.fieldId)) {
                    if (filter.length() > 0) {
                        filter.append(";");
                    }
                    filter.append(item.fieldId);
                    filter.append(":");
                    if (item.isSelect) {
                        filter.append(item.value);
                    }
                    id = item.fieldId;
                } else {
                    if (item.isSelect) {
                        int beginIndex = filter.length();
                        // The pre-decrement turns beginIndex into the index of the last character.
                        // A comma is added only when that character is not the last colon, meaning
                        // a value already follows it. The first selected value of a field whose
                        // opening item was unselected goes straight after the colon.
                        if (beginIndex > 0 && filter.lastIndexOf(":") != --beginIndex) {
                            filter.append(",");
                        }
                        filter.append(item.value);
                    }
                }
            }
        }
        if (isChange) {
            if (filter.length() > 0) {
                filter.append(";");
            }
            filter.append("switch_subagg:1");
        }
        return filter.toString();
    }

    public void setOnSubAggSelectListener(SubAggHolder.OnSubAggSelectListener listener) {
        if (deepCopyList != null) {
            for (SubAggItemData item : deepCopyList) {
                item.subAggSelectListener = listener;
            }
        }
        if (dataList != null) {
            for (SubAggItemData item : dataList) {
                item.subAggSelectListener = listener;
            }
        }
    }

    /**
     * Replaces dataList with fresh clones of the snapshot instead of reusing the snapshot items.
     * This way the snapshot is never changed by later selections and can be restored again.
     */
    public void revertLastData() {
        isChange = false;
        if (deepCopyList != null) {
            dataList = new ArrayList<>(deepCopyList.size());
            for (SubAggItemData item : deepCopyList) {
                dataList.add(item.clone());
            }
        }
    }

    @Override
    public int layoutRes() {
        return R.layout.global_search_result_sub_agg_layout;
    }

    @Override
    public Class<? extends BaseViewHolder> holderClass() {
        return SubAggHolder.class;
    }

    public static class SubAggItemData implements Serializable, Cloneable{
        public String title;
        public String subTitle;
        public String icon;
        public String selectIcon;
        public boolean isSelect;
        public String value;
        public String fieldId;

        public GradientDrawable normalBg;
        public GradientDrawable selectBg;
        public int disableColor = Color.WHITE;

        public TrackArgs cardTrackArgs;

        public SubAggHolder.OnSubAggSelectListener subAggSelectListener;

        /**
         * Copies each field one by one, sharing the TrackArgs, drawables and listener objects with
         * the source. Changing isSelect or any string on one copy does not affect the other.
         */
        @Override
        public SubAggItemData clone() {
            SubAggItemData data = new SubAggItemData();
            data.title = title;
            data.subTitle = subTitle;
            data.isSelect = isSelect;
            data.value = value;
            data.fieldId = fieldId;
            data.cardTrackArgs = cardTrackArgs;
            data.subAggSelectListener = subAggSelectListener;
            data.icon = icon;
            data.selectIcon = selectIcon;
            data.normalBg = normalBg;
            data.selectBg = selectBg;
            data.disableColor = disableColor;
            return data;
        }
    }

}
