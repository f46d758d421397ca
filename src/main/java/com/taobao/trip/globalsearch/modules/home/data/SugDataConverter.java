/*
 * Turns one search-suggestion response into a flat list of row data for the suggestion list.
 * convert first stores the listener, the default jump URL and the history text, then walks the
 * query entries in order. An entry typed "query_mbox" becomes one box row carrying tags; any other
 * entry becomes a normal row, followed by either its own child rows or a tag list attached to it.
 * Every row gets tracking args with C point "sug" and a D point built from the entry's index and
 * the child's position. Callers read the results through the getters after convert has run.
 */
package com.taobao.trip.globalsearch.modules.home.data;

import android.text.Html;
import android.text.TextUtils;

import com.taobao.trip.common.util.TLog;
import com.taobao.trip.globalsearch.components.base.BaseHolderData;
import com.taobao.trip.globalsearch.components.base.TrackArgs;
import com.taobao.trip.globalsearch.modules.home.SugViewController;
import com.taobao.trip.globalsearch.modules.home.common.data.TagCommonData;
import com.taobao.trip.globalsearch.modules.home.components.data.SugBoxData;
import com.taobao.trip.globalsearch.modules.home.components.data.SugNormalData;
import com.taobao.trip.globalsearch.modules.home.data.net.SearchSugData;

import java.util.ArrayList;
import java.util.List;

public class SugDataConverter {

    private static final String TAG = SugDataConverter.class.getSimpleName();

    /**
     * Null until a convert call sees at least one query entry. A later call whose entries are null
     * or empty leaves the earlier list in place.
     */
    private List<BaseHolderData> sugDataList = null;

    /**
     * Set on each convert call and copied into every row built during that call.
     */
    private SugViewController.SugItemClickListener listener;

    private String defaultJumpUrl;
    private String historyText;

    public void convert(SearchSugData data, SugViewController.SugItemClickListener listener) {
        if (data == null) {
            return;
        }
        this.listener = listener;
        this.defaultJumpUrl = data.getDirect_h5_url();
        this.historyText = data.getTripSearchHistory();
        List<SearchSugData.QueryInfosBean> queryInfos = data.getQueryInfos();
        // Returning here skips creating the list, so getSugDataList still returns the previous
        // list, or null, even though the URL and history text were just updated.
        if (queryInfos == null || queryInfos.size() <= 0) {
            return;
        }
        sugDataList = new ArrayList<>();
        // Counts only non-null entries, because nulls are skipped before the increment. For
        // example, entries [A, null, B] give A index 0 and B index 1.
        int index = 0;
        for (SearchSugData.QueryInfosBean bean : queryInfos) {
            if (bean == null) {
                continue;
            }
            // Only the exact type id "query_mbox" builds a box row. Any other value, including
            // null, builds a normal row.
            if (TextUtils.equals(bean.getType_id(), "query_mbox")) {
                covertBoxSugData(bean, index);
            } else {
                covertNormalSugData(bean, index);
            }
            index++;
        }
    }

    private void covertBoxSugData(SearchSugData.QueryInfosBean bean, int parentPosition) {
        SugBoxData data = new SugBoxData();
        try {
            // Rewrites the highlight markup so Html.fromHtml shows it in colour. For example,
            // <span class="highlight">x</span> becomes <font color='#FCA500'>x</font>; every
            // "span" substring is replaced. A null text throws here and is only logged, so the
            // title stays unset while the rest of the row is still built.
            String originTitle = bean.getType_text().replaceAll("class=\"highlight\"", "color='#FCA500'");
            originTitle = originTitle.replaceAll("span", "font");
            data.title = Html.fromHtml(originTitle);
        } catch (Throwable e) {
            TLog.w(TAG, e);
        }
        data.jumpUrl = bean.getUrl_h5();
        data.historyText = bean.getHistory_text();
        data.tagList = covertTagData(bean.getSub_level_items(), parentPosition);
        data.trackArgs = new TrackArgs();
        // The parent row always uses "0" as its position in the D point. Tags and child rows use
        // positions from 1.
        data.trackArgs.setArgs(bean.getTrackArgs())
                .setSpmCPoint("sug")
                .setSpmDPoint(HomeTrack.assembleNormalSPMD(parentPosition, String.valueOf(0)));
        data.listener = this.listener;
        sugDataList.add(data);
    }

    private void covertNormalSugData(SearchSugData.QueryInfosBean bean, int parentPosition) {
        SugNormalData data = new SugNormalData();
        data.icon = bean.getType_icon_link_url();
        try {
            String originTitle = bean.getType_text().replaceAll("class=\"highlight\"", "color='#FCA500'");
            originTitle = originTitle.replaceAll("span", "font");
            data.title = Html.fromHtml(originTitle);
        } catch (Throwable e) {
            TLog.w(TAG, e);
        }
        data.isTitle = true;
        data.titleText = bean.getKey_word();
        data.historyText = bean.getHistory_text();
        data.subTitle = bean.getSubscript_text();
        data.price = bean.getAlign_right_text_highlight();
        data.rightText = bean.getAlign_right_text_append();
        data.jumpUrl = bean.getUrl_h5();
        // The arrow is shown only when there is a non-empty jump URL.
        data.hasArrow = !TextUtils.isEmpty(data.jumpUrl);
        data.tagMaxLine = bean.getMaxLine();
        data.tagLineLimit = bean.getLineLimit();
        data.trackArgs = new TrackArgs();
        data.trackArgs.setArgs(bean.getTrackArgs())
                .setSpmCPoint("sug")
                .setSpmDPoint(HomeTrack.assembleNormalSPMD(parentPosition, String.valueOf(0)));
        data.listener = this.listener;
        sugDataList.add(data);

        // Called after the parent is added, so child rows follow the parent directly in the list.
        convertNormalSugChildrenData(data, bean.getSub_level_items(), bean.getSub_level_items_display_type_id(), parentPosition);
    }

    private void convertNormalSugChildrenData(SugNormalData parentData, List<SearchSugData.SubLevelItem> subLevelItems, String itemsTypeId, int parentPosition) {
        // With no children, the parent row carries the divider itself.
        int size = subLevelItems == null ? 0 : subLevelItems.size();
        if (size == 0) {
            parentData.hasDivide = true;
            return;
        }
        // Only display type id "1" expands children into separate rows. Any other value, including
        // null, shows them as tags under the parent.
        boolean isTag = !TextUtils.equals(itemsTypeId, "1");
        if (isTag) {
            parentData.hasDivide = true;
            parentData.tagList = covertTagData(subLevelItems, parentPosition);
            return;
        }
        // The divider moves from the parent to the last child row.
        parentData.hasDivide = false;
        for (int position = 0; position < size; position++) {
            SearchSugData.SubLevelItem item = subLevelItems.get(position);
            SugNormalData data = new SugNormalData();
            try {
                String originTitle = item.getItem_text().replaceAll("class=\"highlight\"", "color='#FCA500'");
                originTitle = originTitle.replaceAll("span", "font");
                data.title = Html.fromHtml(originTitle);
            } catch (Throwable e) {
                TLog.w(TAG, e);
            }
            data.icon = item.getItem_icon_link_url();
            data.titleText = item.getItem_text();
            data.historyText = item.getItem_history_text();
            data.desc = item.getItem_subscript_text();
            data.price = item.getItem_align_right_text_highlight();
            data.rightText = item.getItem_align_right_text_append();
            data.jumpUrl = item.getItem_url_h5();
            // Only ever set to true here; otherwise the flag keeps the value a new SugNormalData
            // holds.
            if (!TextUtils.isEmpty(data.jumpUrl)) {
                data.hasArrow = true;
            }
            data.listener = this.listener;
            // Only the last child gets a divider. With size 3, positions 0 and 1 have none and
            // position 2 has one.
            data.hasDivide = position == size - 1;
            data.trackArgs = new TrackArgs();
            data.trackArgs.setArgs(item.getTrackArgs())
                    .setSpmCPoint("sug")
                    .setSpmDPoint(HomeTrack.assembleNormalSPMD(parentPosition, String.valueOf(position + 1)));
            sugDataList.add(data);

        }
    }

    /**
     * Returns null, not an empty list, when items is null or empty. Each tag's position is read as
     * list.size() + 1 before the add, so positions start at 1: the third tag sees size 2 and gets
     * "3".
     */
    private List<TagCommonData> covertTagData(List<SearchSugData.SubLevelItem> items, int parentPosition) {
        int size = items == null ? 0 : items.size();
        List<TagCommonData> list = null;
        if (size > 0) {
            list = new ArrayList<>(size);
            for (SearchSugData.SubLevelItem item : items) {
                TagCommonData data = new TagCommonData();
                data.setTitle(item.getItem_text());
                data.setHistoryText(item.getItem_history_text());
                data.setJumpUrl(item.getItem_url_h5());
                data.needExposure = false;
                data.trackArgs = new TrackArgs();
                data.trackArgs.setArgs(item.getTrackArgs())
                        .setSpmCPoint("sug")
                        .setSpmDPoint(HomeTrack.assembleNormalSPMD(parentPosition, String.valueOf(list.size() + 1)));
                list.add(data);
            }
        }
        return list;
    }

    public List<BaseHolderData> getSugDataList() {
        return sugDataList;
    }

    public String getDefaultJumpUrl() {
        return defaultJumpUrl;
    }

    public String getHistoryText() {
        return historyText;
    }
}
