/*
 * Turns one page of a search-result response into the data models behind the result list, the
 * filter menus, the navigation tabs and the strategy header tabs. convert is the entry point: on
 * the first page it resets the running index and builds the header blocks in a fixed order, and on
 * every page it appends one item or more per result block to cardList. cardList, blockPosMap and
 * absIndexInList carry over from one convert call to the next, so later pages extend the list and
 * continue the numbering where the previous call stopped. covertFilter must run before
 * covertTopCardType because the filter bar is built from filterMenuDataList. The getters hand out
 * the live objects, and getFilterInListIndex can itself insert the filter bar into cardList.
 */
package com.taobao.trip.globalsearch.modules.result.data;

import android.text.TextUtils;

import com.zenvelix.commonui.utils.UIDataTools;
import com.taobao.trip.common.app.widget.StatusBarUtils;
import com.taobao.trip.common.util.StaticContext;
import com.taobao.trip.commonui.widget.NavgationbarView;
import com.taobao.trip.globalsearch.common.ResultClickCallBack;
import com.taobao.trip.globalsearch.components.SubAggHolder;
import com.taobao.trip.globalsearch.components.base.BaseHolderData;
import com.taobao.trip.globalsearch.components.data.BusinessBannerData;
import com.taobao.trip.globalsearch.components.data.CardBannerData;
import com.taobao.trip.globalsearch.components.data.ClassicPlayData;
import com.taobao.trip.globalsearch.components.data.CloudThemeData;
import com.taobao.trip.globalsearch.components.data.ContentVisaData;
import com.taobao.trip.globalsearch.components.data.DestinationData;
import com.taobao.trip.globalsearch.components.data.FilterBarInListData;
import com.taobao.trip.globalsearch.components.data.GoodData;
import com.taobao.trip.globalsearch.components.data.GoodsTitleData;
import com.taobao.trip.globalsearch.components.data.HotLodgingData;
import com.taobao.trip.globalsearch.components.data.HotMustGoData;
import com.taobao.trip.globalsearch.components.data.MoreData;
import com.taobao.trip.globalsearch.components.data.NearbyTipsData;
import com.taobao.trip.globalsearch.components.data.PoiData;
import com.taobao.trip.globalsearch.components.data.PoiNearbyTipsData;
import com.taobao.trip.globalsearch.components.data.SearchSpecialSceneData;
import com.taobao.trip.globalsearch.components.data.SearchTipData;
import com.taobao.trip.globalsearch.components.data.SelectedBillboardData;
import com.taobao.trip.globalsearch.components.data.SubAggData;
import com.taobao.trip.globalsearch.components.data.TalentTravelsData;
import com.taobao.trip.globalsearch.components.data.TitleData;
import com.taobao.trip.globalsearch.components.data.TrafficData;
import com.taobao.trip.globalsearch.components.data.TravelNoteData;
import com.taobao.trip.globalsearch.components.data.TravelStrategyData;
import com.taobao.trip.globalsearch.components.data.TravelTalentData;
import com.taobao.trip.globalsearch.components.data.VisaDescData;
import com.taobao.trip.globalsearch.components.data.VisaFreeData;
import com.taobao.trip.globalsearch.components.data.YellowTipsData;
import com.taobao.trip.globalsearch.modules.result.data.local.ResultNavTabData;
import com.taobao.trip.globalsearch.modules.result.data.local.StrategyHeaderData;
import com.taobao.trip.globalsearch.modules.result.data.net.AggregateInfo;
import com.taobao.trip.globalsearch.modules.result.data.net.BusinessBanner;
import com.taobao.trip.globalsearch.modules.result.data.net.ContentInfo;
import com.taobao.trip.globalsearch.modules.result.data.net.MainSearchNet;
import com.taobao.trip.globalsearch.modules.result.data.net.NavData;
import com.taobao.trip.globalsearch.modules.result.data.net.NearbyItems;
import com.taobao.trip.globalsearch.modules.result.data.net.PromotionTipsInfo;
import com.taobao.trip.globalsearch.modules.result.data.net.SrpData;
import com.taobao.trip.globalsearch.modules.result.data.net.TopCard;
import com.taobao.trip.globalsearch.modules.result.data.net.YellowTipsInfo;
import com.taobao.trip.globalsearch.widgets.filter.FilterCreator;
import com.taobao.trip.globalsearch.widgets.filter.base.FilterTypeConfig;
import com.taobao.trip.globalsearch.widgets.filter.data.DateData;
import com.taobao.trip.globalsearch.widgets.filter.data.FilterItemData;
import com.taobao.trip.globalsearch.widgets.filter.data.FilterMenuCheckBoxData;
import com.taobao.trip.globalsearch.widgets.filter.data.FilterMenuData;
import com.taobao.trip.globalsearch.widgets.filter.data.FilterMenuHotelData;
import com.taobao.trip.globalsearch.widgets.filter.data.LimitData;
import com.taobao.trip.globalsearch.widgets.filter.data.RangeDateData;
import com.taobao.trip.globalsearch.widgets.filter.host.FilterHostFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 数据转化器，将列表数据转化成各个UIModel所需的数据模型
 */
public class ResultDataConverter {

    /**
     * Offset added to the cardList size when the in-list filter bar's index is recorded, and the
     * index used when getFilterInListIndex puts the bar at the front of the list.
     */
    private static final int LIST_HEAD_COUNT = 2;
    /**
     * renderType value that, together with the caller's showTopCard flag, turns on the top-card
     * layout in convert.
     */
    private static final String RENDER_TYPE_TOP_CARD = "top_card";


    /**
     * Accumulates every card across convert calls: first-page header cards first, then each page's
     * result cards appended in order; nothing in this class clears it, and getCardList returns
     * this same list.
     */
    private List<BaseHolderData> cardList = new ArrayList<BaseHolderData>();
    /**
     * Maps a block's business name to the cardList index of its title card; a later title with the
     * same name overwrites the earlier position.
     */
    private Map<String, Integer> blockPosMap = new HashMap<String, Integer>();


    private List<StrategyHeaderData> headerItems; //攻略页面顶部导航，meta top_nav的集合
    /**
     * Overwritten from the response on every convert call, first page or not.
     */
    private String searchArgs;
    private List<FilterMenuData> filterMenuDataList; //filter
    private SubAggData subAggData; //精品组 组合联动区块
    private SubAggData subAggDataSpecial; //精品组 组合联动区块（特价版）
    private List<ResultNavTabData> navTabDataList; //导航栏

    /**
     * Stays null until a first page arrives whose nav data has at least one value.
     */
    public List<ResultNavTabData> getNavTabDataList() {
        return navTabDataList;
    }

    /**
     * Returns the nav value of the first tab marked selected, or null when there are no tabs or
     * none is selected.
     */
    public String getSelectNav(){
        if(navTabDataList != null){
            for(ResultNavTabData data: navTabDataList){
            if(data.selected){
                return data.nav;
            }
        }
        }
        return null;
    }

    public FilterBarInListData getTopFilterData() {
        return topFilterData;
    }

    public FilterBarInListData getFilterBarInListData() {
        return filterBarInListData;
    }

    //标题吸顶
    private FilterBarInListData topFilterData; //标题吸顶
    private FilterBarInListData filterBarInListData; //标题固定在list中
    /**
     * -1 means no filter bar has been placed in cardList yet; otherwise it is the bar's cardList
     * index plus LIST_HEAD_COUNT.
     */
    private int filterInListIndex = -1;
    /**
     * Filler height computed on a first top-card page so a short result list can still scroll;
     * getFooterGhostHeight later reduces it.
     */
    private int footerGhostHeight = 0;

    /**
     * Only advances for items that are handed an index when built; tip, title, sub-aggregation,
     * nearby and "more" items are added without advancing it, so it can fall behind
     * cardList.size().
     */
    private int absIndexInList = 0; //当前cardData在列表中的adapter position

    private boolean hasMore = false;
    /**
     * Set only by a visa-free card and never reset in this class, so it stays true for later pages
     * too.
     */
    private boolean hideNoMoreTips = false;
    private boolean isTopCardType = true;
    /**
     * Replaced by the "nothing found" text when a first top-card page yields no result cards.
     */
    private String noMoreText = "亲，没有更多了";


    /**
     * 1. 转化数据
     * 2. 如果是分页回来的数据，需要接着上次结束的位置重新转化数据
     *
     * @param datas 数据
     * @param absIndexInList   数据处理初始索引
     */
    public void convert(MainSearchNet.MainSearchData datas, boolean isFirstPage, int absIndexInList, boolean showTopCard, ResultClickCallBack callBack) {
        // Stored first because every card converter below receives it.
        resultClickCallBack = callBack;
        hasMore = datas.isHasMore();
        searchArgs = datas.getSearchArgs();

        // Both conditions must hold: with showTopCard false the normal layout is used even if the
        // response asks for "top_card".
        isTopCardType = showTopCard && TextUtils.equals(datas.getRenderType(), RENDER_TYPE_TOP_CARD);

        // On the first page cardList receives, in this order: top banner, nearby tips and filter
        // bar (top-card layout only), yellow tips, the sub-aggregation blocks, promotion tips and
        // the business banner; the content head and the tab list go to their own fields.
        if (isFirstPage) {
            this.absIndexInList = 0;
            convertContentHead(datas.getContentInfos());
            covertFilter(datas.getAggregateInfos());
            covertTopCardType(datas.getTopCard(), datas.getNav(), datas.getNearbyItem());
            covertYellowTips(datas.getYellowTipsInfo());
            covertSubAggInList(datas.getSubAggregateInfos(), datas.getPromoteAggregateInfos());
            covertPromotionTips(datas.getPromotionTipsInfo());
            convertBusinessBanner(datas.getBusinessBanner());
            covertTabList(datas.getNav());
        } else {
            // Later pages resume numbering from the index the caller got from getAbsIndexInList
            // after the previous page.
            this.absIndexInList = absIndexInList;
        }

        // Snapshot taken before the result cards are added, so the difference below counts only
        // the cards this page produced.
        int allCardCount = cardList.size();
        covertCards(datas.getSrps());


        // Filler height and the empty-result text apply only to the first page of the top-card
        // layout.
        if (isFirstPage && isTopCardType) {
            int curCardCount = cardList.size() - allCardCount;
            if (filterInListIndex > 0) {
                //透明的高度
                int contentHeight = UIDataTools.dip2px(StaticContext.context(), 131.0F) * curCardCount;
                // The status bar height is subtracted only when immersive mode is on; the result
                // can go negative, which getFooterGhostHeight clamps to 0.
                int statusHeight = StatusBarUtils.immersiveEnable() ? StatusBarUtils.getStatusBarHeight(StaticContext.context()) : 0;
                footerGhostHeight = UIDataTools.getScreenHeight(StaticContext.context()) - contentHeight
                        - statusHeight
                        - NavgationbarView.getNavContentHeight();

            }
            // No result cards on the first page means no match, so the end-of-list text becomes
            // the "nothing found" message.
            if (curCardCount == 0) {
                noMoreText = "抱歉亲，没有找到符合条件的商品";
            }
        }
    }


    /**
     * Builds the sticky filter bar from the filter menus and nav data whatever the layout; the
     * banner, the nearby tips and the in-list copy of the bar are added only for the top-card
     * layout.
     */
    private void covertTopCardType(TopCard topCard, NavData navData, List<NearbyItems> nearbyItems) {

        topFilterData = FilterBarInListData.convertFrom(filterMenuDataList, navData);

        if (topFilterData != null) {
            // The clone gives the in-list bar its own object with isTopBar false, so the sticky
            // bar and the list bar can differ; getFilterInListIndex finds the list copy by object
            // lookup.
            filterBarInListData = topFilterData.clone();
            filterBarInListData.isTopBar = false;
        }

        if (isTopCardType) {
            // The banner takes the current index and, when one is produced, advances the counter.
            BaseHolderData cardBannerData = CardBannerData.convertFrom(topCard, absIndexInList, resultClickCallBack);
            if (cardBannerData != null) {
                cardList.add(cardBannerData);
                absIndexInList++;
            }

            // Nearby tips are added without an index, and items with no fields are skipped.
            if (nearbyItems != null && nearbyItems.size() > 0) {
                for (NearbyItems nearbyItem : nearbyItems) {
                    if(nearbyItem != null && nearbyItem.getFields() != null)
                        cardList.add(PoiNearbyTipsData.convertFrom(nearbyItem.getFields()));
                }
            }

            if (filterBarInListData != null) {
                // Index recorded before the add; e.g. banner plus two nearby tips gives size 3, so
                // filterInListIndex becomes 5.
                filterInListIndex = cardList.size() + LIST_HEAD_COUNT;
                cardList.add(filterBarInListData);
            }
        }
    }

    /**
     * 导航栏
     */
    private void covertTabList(NavData navData) {
        // A missing nav or an empty value list leaves navTabDataList as it was, which is null
        // before any first page set it.
        int size = navData != null && navData.getValues() != null ? navData.getValues().size() : 0;
        if (size > 0) {
            navTabDataList = new ArrayList<>(size);
            for (NavData.Value value : navData.getValues()) {
                ResultNavTabData resultNavTabData = new ResultNavTabData();
                resultNavTabData.name = value.getText();
                resultNavTabData.nav = value.getValue();
                resultNavTabData.selected = value.isSelected();
                navTabDataList.add(resultNavTabData);
            }
        }
    }

    ///转换黄色提示条卡片
    private void covertYellowTips(YellowTipsInfo yellowTipsInfo) {
        // The card is skipped when the converter returns null.
        YellowTipsData yellowTipsData = YellowTipsData.convertFrom(yellowTipsInfo);
        if (yellowTipsData != null)
            cardList.add(yellowTipsData);
    }

    ///转换促销提示条卡片
    private void covertPromotionTips(PromotionTipsInfo promotionTipsInfo) {
        // Promotion tips reuse the yellow tip card model, so both render through the same holder
        // data type.
        YellowTipsData yellowTipsData = YellowTipsData.convertFrom(promotionTipsInfo);
        if (yellowTipsData != null)
            cardList.add(yellowTipsData);
    }

    private void covertSubAggInList(List<AggregateInfo.ValuesData.SubAggregateInfo> subAggregateInfoList,
                                    List<AggregateInfo.ValuesData.SubAggregateInfo> subAggregateInfoListSpecial) {
        // The regular and the special block are both kept in fields for the listener getters and
        // added to the list only when their converter returns non-null.
        subAggData = SubAggData.convertFrom(subAggregateInfoList, false);
        if(subAggData != null)
            cardList.add(subAggData);

        subAggDataSpecial = SubAggData.convertFrom(subAggregateInfoListSpecial, true);
        if(subAggDataSpecial != null)
            cardList.add(subAggDataSpecial);
    }

    private void convertBusinessBanner(BusinessBanner businessBanner) {
        // The banner uses the current index and advances it only when a banner is produced.
        BusinessBannerData bannerData = BusinessBannerData.convertFrom(businessBanner, absIndexInList, resultClickCallBack);
        if (bannerData != null) {
            cardList.add(bannerData);
            absIndexInList++;
        }
    }

    /**
     * 转换List<SrpsItem>数据
     */
    private void covertCards(List<SrpData> srpsItems) {
        // A null or empty page adds nothing and leaves the counter unchanged.
        if (srpsItems == null || srpsItems.size() == 0) {
            return;
        }
        for (SrpData srpsItem : srpsItems) {
            SrpData.Auxiliary auxiliary = srpsItem.auxiliary;
            // Result blocks without auxiliary data are skipped entirely.
            if (auxiliary == null) continue;
            // Destination blocks: the optional title's position is recorded in blockPosMap, and
            // the title and the destination card share the same index value, which advances once.
            if (SearchBusinessType.DESTINATION.equals(auxiliary.bussiness_name)) {
                TitleData titleData = TitleData.convertFrom(auxiliary, absIndexInList, resultClickCallBack);
                if (titleData != null) {
                    blockPosMap.put(auxiliary.bussiness_name, cardList.size());
                    cardList.add(titleData);
                }
                BaseHolderData destinationData = DestinationData.convertFrom(auxiliary, absIndexInList, resultClickCallBack);
                cardList.add(destinationData);
                absIndexInList++;
            }
                else if (SearchBusinessType.SEARCH_TIP.equals(auxiliary.bussiness_name)) {
                    // One search-tip card covers the whole block, with its auctions passed in at
                    // once.
                    SearchTipData searchTipData = SearchTipData.convertFrom(auxiliary, srpsItem.auctions, absIndexInList, resultClickCallBack);
                    cardList.add(searchTipData);
                    absIndexInList++;
            } else if (SearchBusinessType.SPECIAL_SCENE.equals(auxiliary.bussiness_name)) {
                SearchSpecialSceneData searchSpecialSceneData = SearchSpecialSceneData.convertFrom(auxiliary, srpsItem.auctions, absIndexInList, resultClickCallBack);
                if (searchSpecialSceneData != null) {
                    cardList.add(searchSpecialSceneData);
                    absIndexInList++;
                }
            } else if (SearchBusinessType.VISA_DESC.equals(auxiliary.bussiness_name)) {
                // Visa description cards are built without the click callback.
                VisaDescData visaDescData = VisaDescData.convertFrom(auxiliary, srpsItem.auctions, absIndexInList);
                if (visaDescData != null) {
                    cardList.add(visaDescData);
                    absIndexInList++;
                }
            } else if (SearchBusinessType.VISA_FREE.equals(auxiliary.bussiness_name)) {
                // A visa-free card takes no index; producing one suppresses the end-of-list tips.
                VisaFreeData visaFreeData = VisaFreeData.convertFrom(srpsItem.auctions);
                if (visaFreeData != null) {
                    cardList.add(visaFreeData);
                    hideNoMoreTips = true;
                }
            } else if (srpsItem.auctions != null && srpsItem.auctions.length != 0) {
                //region type不为 mdd_content 的case
                if (!SearchBusinessType.VISA.equals(auxiliary.bussiness_name)) {
                    // 区块标题
                    TitleData titleData = TitleData.convertFrom(auxiliary, absIndexInList, resultClickCallBack);
                    // Every remaining block with at least one auction gets an optional title,
                    // except visa blocks; the title uses the current index without advancing it.
                    if (titleData != null) {
                        blockPosMap.put(auxiliary.bussiness_name, cardList.size());
                        cardList.add(titleData);
                    }
                }
                // A mixed goods block with text gets a sub-tips row; a traffic block gets one card
                // covering all its auctions before the per-auction loop, where its auctions then
                // only match the POI/destination check.
                if (SearchBusinessType.AUCATION_MIX.equals(auxiliary.bussiness_name) && !TextUtils.isEmpty(auxiliary.text)) {
                    cardList.add(GoodsTitleData.convertFrom(auxiliary)); // 商品区域子tips
                } else if (SearchBusinessType.CARD_TRAFFIC.equals(auxiliary.bussiness_name)) {
                    TrafficData trafficData = TrafficData.convertFrom(auxiliary, srpsItem.auctions, absIndexInList, resultClickCallBack);
                    cardList.add(trafficData);
                    absIndexInList++;
                }
                // Each auction becomes one card, chosen mainly by the block's business name; the
                // chain is tested in order, so the first match wins.
                for (int i = 0; i < srpsItem.auctions.length; i++) {
                    SrpData.Auction auction = srpsItem.auctions[i];
                    // A null auction is skipped before the last-item check, so a null last auction
                    // also means no "more" button.
                    if (auction == null) continue;
                    if (SearchBusinessType.VISA.equals(auxiliary.bussiness_name)) {
                        // 签证
                        cardList.add(ContentVisaData.convertFrom(auxiliary, auction, absIndexInList, resultClickCallBack));
                        absIndexInList++;
                    } else if (SearchBusinessType.HOT_MUST_GO.equals(auxiliary.bussiness_name)) {
                        // 必去好去
                        cardList.add(HotMustGoData.convertFrom(auxiliary, auction, absIndexInList, resultClickCallBack));
                        absIndexInList++;
                    } else if (SearchBusinessType.HOT_LODGING.equals(auxiliary.bussiness_name)) {
                        // 热门住区
                        cardList.add(HotLodgingData.convertFrom(auxiliary, auction, absIndexInList, resultClickCallBack));
                        absIndexInList++;
                    } else if (SearchBusinessType.TALENT_TRAVELS.equals(auxiliary.bussiness_name)) {
                        // 达人行走定制游记
                        cardList.add(TalentTravelsData.convertFrom(auxiliary, auction, absIndexInList, resultClickCallBack));
                        absIndexInList++;
                    } else if (SearchBusinessType.CLASSIC_PLAY.equals(auxiliary.bussiness_name)) {
                        // 经典玩法
                        cardList.add(ClassicPlayData.convertFrom(auxiliary, auction, absIndexInList, resultClickCallBack));
                        absIndexInList++;
                    } else if (SearchBusinessType.SELECTED_BILLBOARD.equals(auxiliary.bussiness_name)) {
                        // 度假必选榜单
                        cardList.add(SelectedBillboardData.convertFrom(auxiliary, auction, absIndexInList, resultClickCallBack));
                        absIndexInList++;
                    } else if (SearchBusinessType.TRAVEL_STRATEGY.equals(auxiliary.bussiness_name)) {
                        // 攻略
                        cardList.add(TravelStrategyData.convertFrom(auxiliary, auction, absIndexInList, resultClickCallBack));
                        absIndexInList++;
                    } else if (SearchBusinessType.TRAVEL_NOTE.equals(auxiliary.bussiness_name)) {
                        // 游记
                        cardList.add(TravelNoteData.convertFrom(auxiliary, auction, absIndexInList, resultClickCallBack));
                        absIndexInList++;
                    } else if (SearchBusinessType.TRAVEL_TALENT.equals(auxiliary.bussiness_name)) {
                        // 达人
                        cardList.add(TravelTalentData.convertFrom(auxiliary, auction, absIndexInList, resultClickCallBack));
                        absIndexInList++;
                    } else if (SearchBusinessType.CLOUD_TOPIC.equals(auxiliary.bussiness_name)) {
                        // 云集合标签
                        CloudThemeData cloudThemeData = CloudThemeData.convertFrom(auxiliary, auction, absIndexInList, resultClickCallBack);
                        if (cloudThemeData != null) {
                            cardList.add(cloudThemeData);
                            absIndexInList++;
                        }
                    } else if (SearchBusinessType.NEARBY_TIPS.equals(auxiliary.bussiness_name)) {
                        // Nearby tip rows take no index.
                        cardList.add(NearbyTipsData.convertFrom(auction.fields));
                    } else if (SearchBusinessType.CARD_POI.equals(auction.trip_main_busness_type) ||
                            SearchBusinessType.CARD_DEST.equals(auction.trip_main_busness_type)) {
                        // 单列样式的目的地或景点
                        cardList.add(PoiData.convertFrom(auction.fields, absIndexInList, auction.trip_main_busness_type, resultClickCallBack));
                        absIndexInList++;
                    } else if (SearchBusinessType.AUCATION_MIX.equals(auxiliary.bussiness_name)) {
                        // Reached only when the auction's own type is neither POI nor destination,
                        // so a mixed goods auction of those types becomes a PoiData instead;
                        // GoodData may return null and is then dropped without using an index.
                        BaseHolderData data = GoodData.convertFrom(auxiliary, auction, absIndexInList, resultClickCallBack);
                        if (data != null) {
                            cardList.add(data);
                            absIndexInList++;
                        }
                    } else {
                        // Unmatched auctions add nothing and skip the "more" check below, so a
                        // block whose last auction is unmatched gets no "more" button.
                        continue;
                    }
                    // The "more" button follows the block's last auction, uses the current index
                    // and does not advance it.
                    if (i == srpsItem.auctions.length - 1) {
                        // 更多相关 按钮
                        MoreData moreData = MoreData.convertFrom(auxiliary, absIndexInList, resultClickCallBack);
                        if (moreData != null) {
                            cardList.add(moreData);
                        }
                    }
                }
            }
            //endregion
        }
    }


    /**
     * A null or empty list returns without touching filterMenuDataList, so the previous list, or
     * null, remains; otherwise one menu is built per non-null aggregate.
     */
    private void covertFilter(List<AggregateInfo> aggregateInfos) {
        if (aggregateInfos == null || aggregateInfos.size() == 0) return;
        filterMenuDataList = new ArrayList<FilterMenuData>();

        FilterMenuData menuData;
        for (AggregateInfo info : aggregateInfos) {
            if (info == null)
                continue;
            String type = info.getType();
            // Calendar and single-checkbox aggregates get their own menu subclasses; every other
            // type becomes a generic menu with a child item tree.
            if (TextUtils.equals(type, FilterTypeConfig.TYPE_CALENDAR)) {
                menuData = convertMenuHotelData(info);
            } else if (TextUtils.equals(type, FilterTypeConfig.TYPE_SINGLE_CHECKBOX)) {
                menuData = convertMenuCheckBoxData(info);
            } else {
                menuData = new FilterMenuData(info.getField());
                menuData.childType = info.getType();
                menuData.mutex = info.isMutex();
                menuData.setSelected(info.getHasValueSelected());
                // The menu itself is passed as parent, so each child inherits its mutex flag and
                // can flag a subtitle on it.
                menuData.childSelectorList = convertFilterValues(info.getValues(), menuData);

                // These are the menu's selectType and hostType codes. For List and Grid,
                // hostType depends on mutex; an unknown type leaves both at their defaults.
                if (TextUtils.equals(type, FilterTypeConfig.TYPE_SLIDE_PANEL)) {
                    menuData.selectType = FilterHostFactory.SELECT_TYPE_TABLE;
                    menuData.hostType = FilterCreator.HOST_TYPE_SLIDE;
                } else if (TextUtils.equals(type, FilterTypeConfig.TYPE_MULTI_LIST)) {
                    menuData.selectType = FilterHostFactory.SELECT_TYPE_MULTI;
                    menuData.hostType = FilterCreator.HOST_TYPE_DEFAULT;
                } else if (TextUtils.equals(type, FilterTypeConfig.TYPE_LIST)) {
                    menuData.selectType = FilterHostFactory.SELECT_TYPE_LIST;
                    menuData.hostType = menuData.mutex ? FilterCreator.HOST_TYPE_WRAP_HOST : FilterCreator.HOST_TYPE_DEFAULT;
                } else if (TextUtils.equals(type, FilterTypeConfig.TYPE_GRID)) {
                    menuData.selectType = FilterHostFactory.SELECT_TYPE_TABLE;
                    menuData.hostType = menuData.mutex ? FilterCreator.HOST_TYPE_WRAP_HOST : FilterCreator.HOST_TYPE_DEFAULT;
                }

                // The selected text wins as title; e.g. an empty selected text with text "Price"
                // gives "Price".
                menuData.title = info.getSelectedText();
                if (TextUtils.isEmpty(menuData.title)) {
                    menuData.title = info.getText();
                }
            }
            // Menus are kept in the order the aggregates arrived.
            filterMenuDataList.add(menuData);
        }
    }

    /**
     * 将时间类型的FilterMenuData转化为FilterMenuHotelData.
     */
    private FilterMenuHotelData convertMenuHotelData(AggregateInfo aggregateInfo) {
        // Only values whose field is checkIn or checkOut are read, all others are ignored, and if
        // a field repeats the last one wins.
        FilterMenuHotelData menuData = new FilterMenuHotelData(aggregateInfo.getField());
        List<AggregateInfo.ValuesData> valuesList = aggregateInfo.getValues();
        if (valuesList != null) {
            for (AggregateInfo.ValuesData valuesData : valuesList) {
                String field = valuesData.getField();
                    if (TextUtils.equals(field, "checkIn")) {
                        menuData.inFieldId = field;
                        menuData.inValue = valuesData.getValue();
                        menuData.inDateText = valuesData.getSelectedText();
                        menuData.inDescText = valuesData.getText();
                    } else if (TextUtils.equals(valuesData.getField(), "checkOut")) {
                        menuData.outFieldId = field;
                        menuData.outValue = valuesData.getValue();
                        menuData.outDateText = valuesData.getSelectedText();
                        menuData.outDescText = valuesData.getText();
                    }

            }
        }
        return menuData;
    }

    private FilterMenuCheckBoxData convertMenuCheckBoxData(AggregateInfo info) {
        // A checkbox menu carries a single value, taken from the first entry; with no values it
        // stays unset.
        FilterMenuCheckBoxData menuData = new FilterMenuCheckBoxData(info.getField());
        menuData.setSelected(info.getHasValueSelected());
        menuData.title = info.getText();

        List<AggregateInfo.ValuesData> checkBoxValues = info.getValues();
        if (checkBoxValues != null && checkBoxValues.size() > 0) {
            AggregateInfo.ValuesData valuesData = checkBoxValues.get(0);
            menuData.value = valuesData.getValue();
        }
        return menuData;
    }


    /**
     * Recursively builds the item tree for a list of aggregate values; returns null, not an empty
     * list, for null or empty input, and one item per non-null value, either from its nested
     * sub-aggregation or from the value itself with optional groups.
     */
    private List<FilterItemData> convertFilterValues(List<AggregateInfo.ValuesData> valuesDataList, FilterItemData parentData) {
        List<FilterItemData> resultList = null;
        int size = valuesDataList == null ? 0 : valuesDataList.size();
        if (size > 0) {
            resultList = new ArrayList<FilterItemData>();
            for (int i = 0; i < size; i++) {

                AggregateInfo.ValuesData values = valuesDataList.get(i);
                if (values == null) continue;
                AggregateInfo.ValuesData.SubAggregateInfo subInfo = values.getSubAggregateInfo();
                FilterItemData itemData = new FilterItemData();
                if (subInfo != null) { //直接包含子聚合
                    itemData.childType = subInfo.getType();
                    itemData.fieldId = subInfo.getField();
                    itemData.title = subInfo.isHasValueSelected() ? subInfo.getSelectedText() : subInfo.getText();
                    itemData.iconUrl = subInfo.getIcon();
                    itemData.mutex = subInfo.isMutex();

                    // Range types are forced mutex and get limits; limits longer than two
                    // characters lose their last two, e.g. "50000" becomes "500", while "99" is
                    // kept as is.
                    if (TextUtils.equals(FilterItemData.TYPE_RANGE_GRID, subInfo.getType())
                            || TextUtils.equals(FilterItemData.TYPE_RANGE, subInfo.getType())) {
                            itemData.mutex = true;
                        itemData.limitData = new LimitData();
                        String maxLimit = subInfo.getMax();
                        String minLimit = subInfo.getMin();

                        if(!TextUtils.isEmpty(maxLimit) && maxLimit.length() > 2){
                            maxLimit = maxLimit.substring(0, maxLimit.length() - 2);
                        }

                        if(!TextUtils.isEmpty(minLimit) && minLimit.length() > 2){
                            minLimit = minLimit.substring(0, minLimit.length() - 2);
                        }

                        itemData.limitData.max = maxLimit;
                        itemData.limitData.min = minLimit;
                    }

                    // Children are built first so the type-specific steps below can reshape them.
                    itemData.childSelectorList = convertFilterValues(subInfo.getValues(), itemData);

                    // Range items keep an emptied child list rather than null.
                    if (TextUtils.equals(FilterItemData.TYPE_RANGE, subInfo.getType())) {
                        if (itemData.childSelectorList != null) {
                            itemData.childSelectorList.clear(); //价格、距离都不需要二列表
                        }
                    } else if (TextUtils.equals(FilterItemData.TYPE_DATE, subInfo.getType())) {
                        // A date item keeps only its last child: e.g. children A, B, C give
                        // dateData from C and C's selection; the child list is then emptied.
                        if (itemData.childSelectorList != null && itemData.childSelectorList.size() > 0) {
                            FilterItemData lastItem = itemData.childSelectorList.get(itemData.childSelectorList.size() - 1);
                            if (lastItem != null) {
                                itemData.dateData = new DateData();
                                itemData.dateData.text = lastItem.title;
                                itemData.dateData.value = lastItem.value;
                                itemData.setSelected(lastItem.isSelected());
                            }
                            itemData.childSelectorList.clear();
                        }
                    } else if (TextUtils.equals(FilterItemData.TYPE_RANGE_DATE, subInfo.getType())) { //时间选择
                        // Range-date items copy the bounds and texts from the sub-aggregation and
                        // drop their child list altogether.
                        itemData.rangeDateData = new RangeDateData();
                        itemData.rangeDateData.limitMax = subInfo.getLimitMax();
                        itemData.rangeDateData.limitMin = subInfo.getLimitMin();
                        itemData.rangeDateData.max = subInfo.getMax();
                        itemData.rangeDateData.min = subInfo.getMin();
                        itemData.rangeDateData.minText = subInfo.getMinText();
                        itemData.rangeDateData.maxText = subInfo.getMaxText();
                        itemData.rangeDateData.defaultMinText = subInfo.getDefaultMinText();
                        itemData.rangeDateData.defaultMaxText = subInfo.getDefaultMaxText();
                        itemData.childSelectorList = null;
                    }
                } else { //一级聚合信息
                    List<AggregateInfo.ValuesData.SubAggregateInfo> groupList = values.getGroups();
                    int groupSize = groupList == null ? 0 : groupList.size();
                    // Groups are flattened into one list level: each group becomes a child, and
                    // the item counts as selected when any group has a selected value.
                    if (groupSize > 0) { //有group
                        itemData.childType = FilterTypeConfig.TYPE_LIST; //将group统一为一级列表
                        itemData.childSelectorList = new ArrayList<FilterItemData>();
                        for (AggregateInfo.ValuesData.SubAggregateInfo group : groupList) {
                            FilterItemData groupItem = new FilterItemData();
                            groupItem.parentData = itemData;
                            groupItem.mutex = group.isMutex();
                            groupItem.fieldId = group.getField();
                            groupItem.setSelected(group.isHasValueSelected());
                            groupItem.title = group.getText();
                            groupItem.childType = group.getType();
                            groupItem.childSelectorList = convertFilterValues(group.getValues(), groupItem);
                            if (group.isHasValueSelected()) {
                                itemData.setSelected(true);
                            }
                            itemData.childSelectorList.add(groupItem);
                        }
                    }
                    // The item's own fields are copied after the group handling, whether or not
                    // groups were present.
                    itemData.fieldId = values.getField();
                    itemData.title = values.getText();
                    itemData.subTitle = values.getSubText();
                    itemData.value = values.getValue();
                    itemData.poiLat = values.getPoiLat();
                    itemData.poiLon = values.getPoiLon();
                    itemData.max = values.getMax();
                    itemData.min = values.getMin();
                }

                // OR keeps a selection already set by the date, group or child steps above.
                itemData.setSelected(itemData.isSelected() || values.isSelected());
                itemData.parentData = parentData;
                if (itemData.parentData != null) {

                    // One child with a subtitle is enough to mark the parent's child list as
                    // having subtitles.
                    if (!TextUtils.isEmpty(itemData.subTitle)) {
                        itemData.parentData.hasSubTitleInChildList = true;
                    }

                    // A child inherits mutex from its parent only when it isn't mutex itself, so a
                    // mutex child is never turned back.
                    if (!itemData.mutex) {
                        itemData.mutex = itemData.parentData.mutex;
                    }

                    // A selected grandchild marks this item's parent selected, unless the parent
                    // is a top-level menu, whose selection comes from the aggregate's own flag.
                    if (!(itemData.parentData instanceof FilterMenuData)
                            && itemData.childSelectorList != null) {
                        for (FilterItemData data : itemData.childSelectorList) { //检查下是否要自己选中自己的parent
                            if (data.isSelected()) {
                                itemData.parentData.setSelected(true);
                            }
                        }
                    }
                }

                // With two or more sibling values each item is limited to two columns; a lone
                // value keeps its default.
                if (size > 1) {
                    itemData.maxLimit = 2; //筛选item排版至多占据2列
                }
                resultList.add(itemData);
            }
        }
        // May be null; callers store it as is.
        return resultList;
    }

    /**
     * 攻略头部tab页面数据
     */
    private void convertContentHead(ContentInfo contentInfo) {
        // Only the first auction of the main top nav is read, and each of its field items becomes
        // one header tab in order.
        if (contentInfo != null && contentInfo.mainTopNav != null && contentInfo.mainTopNav.auctions != null && contentInfo.mainTopNav.auctions.length > 0) {
            headerItems = new ArrayList<StrategyHeaderData>();

            SrpData.Auction auction = contentInfo.mainTopNav.auctions[0];    // 攻略导航内容集合
            SrpData.FieldsItem[] fieldsItems = auction.fields.items;

            for (SrpData.FieldsItem item : fieldsItems) {
                StrategyHeaderData headerData = new StrategyHeaderData();
                headerData.selectIcon = item.selectIcon;
                headerData.icon = item.icon;
                headerData.text = item.text;
                headerData.businessName = item.value;
                headerItems.add(headerData);
            }
        }
    }

    /**
     * 列表数据
     *
     * @return 列表数据
     */
    public List<BaseHolderData> getCardList() {
        // The live list is returned, so later pages and getFilterInListIndex change what the
        // holder of this reference sees.
        return cardList;
    }

    /**
     * Positions are cardList indexes at the time each title was added.
     */
    public Map<String, Integer> getBlockPosMap() {
        return blockPosMap;
    }


    /**
     * 攻略header导航条数据
     *
     * @return 头部导航条数据
     */
    public List<StrategyHeaderData> getHeaderItems() {
        // Null unless a first page carried main top nav content.
        return headerItems;
    }



    /**
     * 筛选按钮数据
     *
     * @return 筛选按钮数据
     */
    public List<FilterMenuData> getFilterMenuDataList() {
        // Null until a first page with aggregates; later empty aggregates leave it unchanged.
        return filterMenuDataList;
    }

    /**
     * 精品区块组合联动
     *
     * @return 组合联动
     */
    public SubAggData getSubAggData(SubAggHolder.OnSubAggSelectListener listener) {
        // The listener is attached only when the block has a data list; the block itself, or null,
        // is returned either way.
        if (subAggData != null && subAggData.dataList != null) {
            subAggData.setOnSubAggSelectListener(listener);
        }
        return subAggData;
    }

    /**
     * 精品区块组合联动（特价版）
     *
     * @return 组合联动
     */
    public SubAggData getSubAggDataSpecial(SubAggHolder.OnSubAggSelectListener listener) {
        // Same rule as the regular block: listener only when a data list exists.
        if (subAggDataSpecial != null && subAggDataSpecial.dataList != null) {
            subAggDataSpecial.setOnSubAggSelectListener(listener);
        }
        return subAggDataSpecial;
    }


    /**
     * 分页的话，会返回searchArgs
     *
     * @return searchArgs
     */
    public String getSearchArgs() {
        // The value from the latest response, used when asking for the next page.
        return searchArgs;
    }

    /**
     * 返回当前的cardData在列表中的adapter position
     *
     * @return absIndexInList
     */
    public int getAbsIndexInList() {
        // After convert this is the next index to hand out; the caller passes it back to convert
        // for the following page.
        return absIndexInList;
    }

    /**
     * Taken from the latest response, so it reflects the most recent page.
     */
    public boolean isHasMore() {
        return hasMore;
    }

    /**
     * Once a visa-free card has appeared this stays true.
     */
    public boolean hideNoMoreTips() {
        return hideNoMoreTips;
    }

    /**
     * Recomputed on every convert call from showTopCard and the response render type.
     */
    public boolean isTopCardType() {
        return isTopCardType;
    }

    /**
     * 将标题悬浮在内容的上方
     */
    public int getFilterInListIndex() {
        // When the filter bar exists but is not in the list, as in the normal layout, it is
        // inserted at index 0, shifting every existing entry down one, and the index becomes
        // LIST_HEAD_COUNT; later calls find it present and return the stored index.
        if (cardList != null && filterBarInListData != null &&
                !cardList.contains(filterBarInListData)) {
            filterInListIndex = LIST_HEAD_COUNT;
            cardList.add(0, filterBarInListData);
        }
        return filterInListIndex;
    }

    public int getFooterGhostHeight(int offset) {
        // Offsets accumulate across calls and the result is clamped at 0; e.g. 600 minus 250 gives
        // 350, then minus 400 gives 0.
        footerGhostHeight -= offset;
        if (footerGhostHeight < 0) footerGhostHeight = 0;
        return footerGhostHeight;
    }

    public String getNoMoreText() {
        // Default end-of-list text unless a first top-card page found no results.
        return noMoreText;
    }

    /**
     * Replaced on each convert call; the card converters get it so the built cards can report
     * clicks.
     */
    private ResultClickCallBack resultClickCallBack;



}
