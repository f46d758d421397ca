/*
 * Turns a SearchHomeData response into an ordered list of BaseHolderData view models for the
 * search home page, plus the default search-bar text and URL. convert walks recommend_res in order
 * and hands each entry, by its type code, to one builder. Each builder appends title, banner,
 * recommend, rank-list, traffic or history items to the shared dataList, so list order follows
 * response order. Each builder also attaches TrackArgs with an SPM C point and a D point taken
 * from the item's position. The history block reuses one HomeHistoryData instance across calls,
 * and dataList is never cleared here, so a second convert on the same converter appends a second
 * set of items.
 */
package com.taobao.trip.globalsearch.modules.home.data;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import com.taobao.trip.commonui.OnSingleClickListener;
import com.taobao.trip.commonui.util.UIUtils;
import com.taobao.trip.globalsearch.components.base.BaseHolderData;
import com.taobao.trip.globalsearch.components.base.TrackArgs;
import com.taobao.trip.globalsearch.components.data.HomeTrafficData;
import com.taobao.trip.globalsearch.components.data.common.CardTagData;
import com.taobao.trip.globalsearch.components.stubview.CommonTagViewStub;
import com.taobao.trip.globalsearch.components.stubview.HomeTrafficViewStub;
import com.taobao.trip.globalsearch.modules.home.common.data.RankListTagData;
import com.taobao.trip.globalsearch.modules.home.common.data.TagCommonData;
import com.taobao.trip.globalsearch.modules.home.components.HomeBannerHolder;
import com.taobao.trip.globalsearch.modules.home.components.RecommendHolder;
import com.taobao.trip.globalsearch.modules.home.components.data.HomeBannerData;
import com.taobao.trip.globalsearch.modules.home.components.data.HomeHistoryData;
import com.taobao.trip.globalsearch.modules.home.components.data.HomeRankListData;
import com.taobao.trip.globalsearch.modules.home.components.data.HomeTitleData;
import com.taobao.trip.globalsearch.modules.home.components.data.RecommendData;
import com.taobao.trip.globalsearch.modules.home.data.net.SearchHomeData;
import com.taobao.trip.globalsearch.modules.result.data.net.SrpData;
import com.taobao.trip.globalsearch.utils.OpenPageUtil;

import java.util.ArrayList;
import java.util.List;

public class HomeDataConverter {

    /**
     * Type codes are compared against RecommendResBean.getType(); an entry with any other code,
     * including an unknown one, is skipped without adding anything.
     */
    private static final String TYPE_BANNER = "0";//搜索Banner
    private static final String TYPE_DISCOVERY = "1";//发现好去处
    private static final String TYPE_HISTORY = "3";//历史搜索
    private static final String TYPE_RANK_LIST = "4";//排行榜
    private static final String TYPE_TRAFFIC = "5";//交通出行

    /**
     * Set from the response's shade info at the end of convert, and stays null when no response
     * has carried one.
     */
    private String searchDefaultText = null;
    private String searchDefaultUrl = null;
    /**
     * Accumulates view models across every convert call; each builder appends to the end.
     */
    private List<BaseHolderData> dataList = new ArrayList<>();
    /**
     * Created once per converter and reused by convertHistory, so a caller holding it through
     * getHomeHistoryData sees later updates.
     */
    private HomeHistoryData homeHistoryData = new HomeHistoryData();

    /**
     * Listeners are passed through unchanged to the matching builders, and null entries in
     * recommend_res are skipped. The response itself must not be null, since its getters are
     * called directly.
     */
    public void convert(SearchHomeData searchHomeData, RecommendHolder.TagClickListener tagListener,
                        HomeBannerHolder.BannerClickListener bannerClickListener,
                        HomeHistoryData.HistoryClickListener historyListener) {

        List<SearchHomeData.RecommendResBean> recommendList = searchHomeData.getRecommend_res();
        if (recommendList != null && recommendList.size() > 0) {
            for (SearchHomeData.RecommendResBean recommendResBean : recommendList) {
                if (recommendResBean != null) {
                    String type = recommendResBean.getType();
                    if (TextUtils.equals(type, TYPE_BANNER)) {
                        //Banner
                        List<SearchHomeData.RecommendResBean.ItemsBean> items = recommendResBean.getItems();
                        if (items != null && items.size() > 0) {
                            // Only the first banner item is shown; any further items are ignored.
                            convertBanner(items.get(0), bannerClickListener);
                        }
                    } else if (TextUtils.equals(type, TYPE_DISCOVERY)) {
                        //发现
                        List<SearchHomeData.RecommendResBean.CatItemsBean> catItems = recommendResBean.getCatItems();
                        convertRecommend(recommendResBean.getType_name(), catItems, tagListener);
                    } else if (TextUtils.equals(type, TYPE_HISTORY)) {
                        //历史记录
                        List<SearchHomeData.RecommendResBean.CatItemsBean> catItems = recommendResBean.getCatItems();
                        convertHistory(recommendResBean.getType_name(), catItems, historyListener);
                    } else if (TextUtils.equals(type, TYPE_RANK_LIST)) {
                        //排行榜
                        List<SearchHomeData.RecommendResBean.CatItemsBean> catItems = recommendResBean.getCatItems();
                        covertRankList(recommendResBean.getType_name(), catItems);
                    } else if (TextUtils.equals(type, TYPE_TRAFFIC)) {
                        //交通
                        List<SearchHomeData.RecommendResBean.CatItemsBean> catItems = recommendResBean.getCatItems();
                        covertTraffic(recommendResBean.getType_name(), catItems);
                    }
                }
            }
        }

        // Shade info is read after the sections and overwrites the default text and URL only when
        // present; a missing block keeps the values from an earlier call.
        SearchHomeData.ShadeInfoBean shadeInfo = searchHomeData.getShadeInfo();
        if (shadeInfo != null) {
            searchDefaultText = shadeInfo.getShade_text();
            searchDefaultUrl = shadeInfo.getShade_url();
        }

    }

    /**
     * Lays traffic items out two per row: item 0 goes left in a new HomeTrafficData row, item 1
     * goes right, and item 2 starts the next row. Only the first category is read.
     */
    private void covertTraffic(String typeName, List<SearchHomeData.RecommendResBean.CatItemsBean> catList) {
        if (catList != null && catList.size() > 0) {

            if (!TextUtils.isEmpty(typeName)) {
                //title
                HomeTitleData homeTitleData = new HomeTitleData();
                homeTitleData.title = typeName;
                dataList.add(homeTitleData);
            }

            SearchHomeData.RecommendResBean.CatItemsBean tagCatItem = catList.get(0);
            int maxLine = tagCatItem.getMaxLine();
            // Example: maxLine 2 gives maxSize 4, so with 5 items only indexes 0 to 3 are used, in
            // two rows; maxLine 0 shows no rows, even though a title may already have been added.
            int maxSize = maxLine * 2;
            List<SearchHomeData.RecommendResBean.CatItemsBean.ItemsBean> itemList = tagCatItem.getItems();
            int size = itemList == null ? 0 : itemList.size();

            if (size > 0) {
                HomeTrafficData homeTrafficData = null;
                for (int i = 0; i < size && i < maxSize; i++) {

                    // Even indexes start a new row, which is added to dataList before it is
                    // filled; an odd item count leaves the last row with no right entry.
                    if (i % 2 == 0) {
                        homeTrafficData = new HomeTrafficData();
                        dataList.add(homeTrafficData);
                    }

                    HomeTrafficViewStub.HomeTrafficStubData stubData = new HomeTrafficViewStub.HomeTrafficStubData();
                    SearchHomeData.RecommendResBean.CatItemsBean.ItemsBean itemsBean = itemList.get(i);

                    // Airline cities become the card's title tags; when the list is empty or null,
                    // titleTagData stays unset.
                    List<SrpData.Fields.TagListBean> leftCityList = itemsBean.getAirlineCities();
                    int leftCitySize = leftCityList == null ? 0 : leftCityList.size();
                    if (leftCitySize > 0) {
                        stubData.titleTagData = new CommonTagViewStub.TagData();
                        stubData.titleTagData.tagList = new ArrayList<>(leftCitySize);
                        for (SrpData.Fields.TagListBean tag : leftCityList) {
                            stubData.titleTagData.tagList.add(CardTagData.convertFrom(tag));
                        }
                    }

                    stubData.priceName = itemsBean.getPricePrefix();
                    stubData.priceText = itemsBean.getPrice();
                    stubData.trackArgs = new TrackArgs();
                    // The D point is d plus the item index, so items read d0, d1, d2 and so on
                    // across rows.
                    stubData.trackArgs.setArgs(itemsBean.getTrackArgs()).setSpmCPoint("traffic").setSpmDPoint("d" + i);
                    // The listener captures this item's stubData and itemsBean; a click first
                    // uploads the tracking data, then opens the item's H5 URL.
                    stubData.listener = new OnSingleClickListener() {
                        @Override
                        public void onSingleClick(View view) {
                            if (stubData.trackArgs != null) {
                                stubData.trackArgs.uploadClickProps(view);
                            }
                            OpenPageUtil.openValidUrlCenter(view.getContext(), itemsBean.getUrl_h5());
                        }
                    };

                    List<SrpData.Fields.TagListBean> tagBeanList = itemsBean.getAirlineTags();
                    int tagSize = tagBeanList == null ? 0 : tagBeanList.size();
                    if (tagSize > 0) {
                        stubData.tagData = new CommonTagViewStub.TagData();
                        stubData.tagData.tagList = new ArrayList<>(tagSize);
                        for (SrpData.Fields.TagListBean tagBeen : tagBeanList) {
                            stubData.tagData.tagList.add(CardTagData.convertFrom(tagBeen));
                        }
                    }

                    if (i % 2 == 0) {
                        homeTrafficData.stubDataLeft = stubData;
                    } else {
                        homeTrafficData.stubDataRight = stubData;
                    }
                }
            }

        }
    }

    /**
     * Builds a single HomeRankListData from the first category, with its header title, right-side
     * description and link. The block is added even when the category has no items, and in that
     * case tagDataList stays unset.
     */
    private void covertRankList(String typeName, List<SearchHomeData.RecommendResBean.CatItemsBean> catList) {
        if (catList != null && catList.size() > 0) {
            SearchHomeData.RecommendResBean.CatItemsBean tagCatItem = catList.get(0);
            if (tagCatItem != null) {
                HomeRankListData homeRankListData = new HomeRankListData();
                homeRankListData.maxLine = tagCatItem.getMaxLine();
                homeRankListData.title = typeName;
                homeRankListData.rightText = tagCatItem.getCatDesc();
                homeRankListData.jumpUrl = tagCatItem.getCatHref();

                List<SearchHomeData.RecommendResBean.CatItemsBean.ItemsBean> items = tagCatItem.getItems();
                int size = items == null ? 0 : items.size();
                if (size > 0) {
                    homeRankListData.tagDataList = new ArrayList<>(size);
                    for (SearchHomeData.RecommendResBean.CatItemsBean.ItemsBean itemsBean : items) {
                        if (itemsBean != null) {
                            RankListTagData tagData = new RankListTagData();
                            tagData.setRankIconUrl(itemsBean.getIcon_link());

                            CommonTagViewStub.TagData tagViewData = new CommonTagViewStub.TagData();
                            // Each rank row carries at most two tags: the title at 13dp, then the
                            // right-aligned text on an orange-tinted background. A tag whose text
                            // is empty is left out.
                            tagViewData.tagList = new ArrayList<>(2);

                            if (!TextUtils.isEmpty(itemsBean.getDisplay_title())) {
                                CardTagData cardTagData = new CardTagData();
                                cardTagData.text = itemsBean.getDisplay_title();
                                cardTagData.textSize = UIUtils.dip2px(13f);

                                tagViewData.tagList.add(cardTagData);
                            }

                            if (!TextUtils.isEmpty(itemsBean.getRightAlignText())) {
                                CardTagData cardTagData = new CardTagData();
                                cardTagData.bgColor = Color.parseColor("#FFF7F2");
                                cardTagData.textColor = Color.parseColor("#FF7300");
                                cardTagData.text = itemsBean.getRightAlignText();

                                tagViewData.tagList.add(cardTagData);
                            }

                            tagData.setTagData(tagViewData);

                            tagData.setRankRightIcon(itemsBean.getRight_icon_link());
                            tagData.setJumpUrl(itemsBean.getUrl_h5());
                            tagData.trackArgs = new TrackArgs();
                            // The D point counts kept rows from 1, read before the add, so skipped
                            // null items leave no gaps: d1, d2, d3.
                            tagData.trackArgs.setSpmCPoint("rankList").setArgs(itemsBean.getTrackArgs())
                                    .setSpmDPoint("d" + (homeRankListData.tagDataList.size() + 1));
                            homeRankListData.tagDataList.add(tagData);
                        }
                    }
                }

                dataList.add(homeRankListData);
            }
        }
    }

    /**
     * Wraps one banner item; its D point is always d0, and the click listener comes from the
     * caller.
     */
    private void convertBanner(SearchHomeData.RecommendResBean.ItemsBean itemsBean, HomeBannerHolder.BannerClickListener listener) {
        HomeBannerData bannerData = new HomeBannerData();
        bannerData.imgUrl = itemsBean.getIcon_link();
        bannerData.jumpUrl = itemsBean.getUrl_h5();
        bannerData.listener = listener;
        bannerData.trackArgs = new TrackArgs();
        bannerData.trackArgs.setSpmCPoint("banner").setArgs(itemsBean.getTrackArgs())
                .setSpmDPoint("d0");

        dataList.add(bannerData);
    }

    /**
     * Adds an optional section title, then one RecommendData row per category that has items.
     * Categories without items are skipped, but they still count toward the index i.
     */
    private void convertRecommend(String typeName, List<SearchHomeData.RecommendResBean.CatItemsBean> catList,
                                  RecommendHolder.TagClickListener listener) {
        int size = catList == null ? 0 : catList.size();
        if (size > 0) {
            if (!TextUtils.isEmpty(typeName)) {
                //title
                HomeTitleData homeTitleData = new HomeTitleData();
                homeTitleData.title = typeName;
                dataList.add(homeTitleData);
            }
            //发现列表
            for (int i = 0; i < size; i++) {
                SearchHomeData.RecommendResBean.CatItemsBean tagCatItem = catList.get(i);
                if (tagCatItem != null) {
                    List<SearchHomeData.RecommendResBean.CatItemsBean.ItemsBean> itemList = tagCatItem.getItems();
                    if (itemList != null && itemList.size() > 0) {
                        RecommendData recommendData = new RecommendData();
                        // isLast marks only the row built from the category at the final index of
                        // catList; if that category has no items, no row is marked.
                        recommendData.isLast = i == size - 1;
                        recommendData.setMaxLine(tagCatItem.getMaxLine());
                        recommendData.setImgUrl(tagCatItem.getCatIconUrl());
                        List<TagCommonData> tagList = new ArrayList<>();
                        for (SearchHomeData.RecommendResBean.CatItemsBean.ItemsBean itemsBean : itemList) {
                            TagCommonData tagCommonData = new TagCommonData();

                            tagCommonData.setTitle(itemsBean.getDisplay_title());
                            tagCommonData.setHistoryText(itemsBean.getDisplay_title());
                            tagCommonData.setLeftIconUrl(itemsBean.getIcon_link());
                            tagCommonData.setRightIconUrl(itemsBean.getRight_icon_link());
                            tagCommonData.setDesc(itemsBean.getDisplay_descrption());
                            // Highlight is on only when the field is exactly the string "true".
                            tagCommonData.setHighlight(TextUtils.equals(itemsBean.getHighlighted(), "true"));
                            tagCommonData.setJumpUrl(itemsBean.getUrl_h5());
                            tagCommonData.trackArgs = new TrackArgs();
                            // The D point joins the category index and the tag index, so category
                            // 1, tag 2 gives d1_2.
                            tagCommonData.trackArgs.setSpmCPoint(HomeTrack.DISCOVERY.SPMC).setArgs(itemsBean.getTrackArgs())
                                    .setSpmDPoint(HomeTrack.assembleNormalSPMD(i, String.valueOf(tagList.size())));
                            tagList.add(tagCommonData);
                        }
                        recommendData.setDataList(tagList);
                        recommendData.listener = listener;

                        dataList.add(recommendData);
                    }
                }
            }
        }
    }

    /**
     * Always adds the shared homeHistoryData to dataList, even when there are no history items.
     * Its title starts as the fixed heading and is replaced by typeName only when the first
     * category has items.
     */
    private void convertHistory(String typeName, List<SearchHomeData.RecommendResBean.CatItemsBean> catList,
                                HomeHistoryData.HistoryClickListener historyClickListener) {

        homeHistoryData.title = "搜索历史";

        if (catList != null && catList.size() > 0) {
            SearchHomeData.RecommendResBean.CatItemsBean tagCatItem = catList.get(0);
            if (tagCatItem != null) {
                List<SearchHomeData.RecommendResBean.CatItemsBean.ItemsBean> itemList = tagCatItem.getItems();
                if (itemList != null && itemList.size() > 0) {
                    //搜索历史
                    homeHistoryData.title = typeName;
                    homeHistoryData.historyMaxLine = tagCatItem.getMaxLine();
                    // A fresh list replaces any earlier history. When there are no items, the list
                    // and listener are left untouched and keep their earlier values.
                    homeHistoryData.historyDataList = new ArrayList<>();
                    for (SearchHomeData.RecommendResBean.CatItemsBean.ItemsBean itemsBean : itemList) {

                        TagCommonData tagCommonData = new TagCommonData();
                        tagCommonData.setTitle(itemsBean.getDisplay_title());
                        tagCommonData.setHistoryText(itemsBean.getDisplay_title());
                        tagCommonData.setJumpUrl(itemsBean.getUrl_h5());
                        tagCommonData.isHistory = true;
                        tagCommonData.trackArgs = new TrackArgs();
                        tagCommonData.trackArgs.setSpmCPoint(HomeTrack.HISTORY.SPMC).setArgs(itemsBean.getTrackArgs())
                                .setSpmDPoint(HomeTrack.assembleHistoryTagSPMD(homeHistoryData.historyDataList.size()));
                        homeHistoryData.historyDataList.add(tagCommonData);
                    }

                    homeHistoryData.listener = historyClickListener;
                }
            }
        }

        dataList.add(homeHistoryData);
    }

    public String getSearchDefaultText() {
        return searchDefaultText;
    }

    public String getSearchDefaultUrl() {
        return searchDefaultUrl;
    }

    /**
     * Returns the live list rather than a copy, so changes made by the caller affect the
     * converter.
     */
    public List<BaseHolderData> getDataList() {
        return dataList;
    }

    public HomeHistoryData getHomeHistoryData() {
        return homeHistoryData;
    }
}
