/*
 * Turns one search-result auction into the model for a goods card, picking a parser by the
 * auction's business-type string. convertFrom sends day-tour, ticket and visa types to
 * parseVSCommonData, hotels to parseHotelData and shops to ShopData.parseShopData. For any
 * GoodData result it then adds card tracking, a click listener that reports itemLink through
 * ResultClickCallBack and, when a "similar" link exists, a second tracker and listener on
 * whichever bottom block was filled. The parsers only fill public fields. GoodHolder then reads
 * them using the layout and holder class that layoutRes and holderClass return.
 */
package com.taobao.trip.globalsearch.components.data;

import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;

import com.taobao.trip.common.util.TLog;
import com.taobao.trip.commonui.OnSingleClickListener;
import com.taobao.trip.globalsearch.R;
import com.taobao.trip.globalsearch.common.ResultClickCallBack;
import com.taobao.trip.globalsearch.components.GoodHolder;
import com.taobao.trip.globalsearch.components.base.BaseHolderData;
import com.taobao.trip.globalsearch.components.base.BaseViewHolder;
import com.taobao.trip.globalsearch.components.base.TrackArgs;
import com.taobao.trip.globalsearch.components.data.common.CardTagData;
import com.taobao.trip.globalsearch.components.stubview.CommonTagViewStub;
import com.taobao.trip.globalsearch.components.stubview.GoodBottomViewStub;
import com.taobao.trip.globalsearch.components.stubview.GoodDescTagViewStub;
import com.taobao.trip.globalsearch.components.stubview.GoodIconViewStub;
import com.taobao.trip.globalsearch.components.stubview.GoodSkuBottomViewStub;
import com.taobao.trip.globalsearch.components.stubview.GoodSkuTagViewStub;
import com.taobao.trip.globalsearch.components.stubview.GoodVisaCardViewStub;
import com.taobao.trip.globalsearch.modules.result.data.ResultTrack;
import com.taobao.trip.globalsearch.modules.result.data.net.SrpData;

import java.util.ArrayList;
import java.util.List;

public class GoodData extends BaseHolderData {

    /**
     * Log tag used when a hotel price string cannot be parsed as an integer.
     */
    private static final String TAG = GoodData.class.getSimpleName();

    /**
     * 业务类型，对应 trip_main_busness_type
     */
    private static final String BUSINESS_TYPE_VOCATION = "vocation"; // 一日游(单品)
    /**
     * Like the other type strings here, this is compared with equals against
     * auction.trip_main_busness_type, so it must match exactly, including case.
     */
    private static final String BUSINESS_TYPE_SKU_VOCATION = "sku_vacation"; // 一日游(有货)
    private static final String BUSINESS_TYPE_SCENIC = "scenic"; // 门票
    private static final String BUSINESS_TYPE_VISA = "visa"; // 签证
    /**
     * This is the only type parsed with isMePage false, so it is the only one that can get the
     * two-column visa card instead of feature texts in the description list.
     */
    private static final String BUSINESS_TYPE_VISA_NEW = "visa_auctions"; // 签证
    private static final String BUSINESS_TYPE_HOTEL = "hotel"; // 酒店
    private static final String BUSINESS_TYPE_SHOP = "shop"; // 店铺

    /**
     * Left image with its top and bottom tag texts; both parsers always set it, even when picUrl
     * is null.
     */
    public GoodIconViewStub.IconData iconData;

    /**
     * Hotels fill it with star, distance and address; other goods fill it with distance and then
     * features. It stays null when no entry was added.
     */
    public GoodDescTagViewStub.DescTagData descTagData; // 通用的类型

    /**
     * Set only by parseHotelData, from show_label; it stays null for every other type.
     */
    public GoodDescTagViewStub.DescTagData hotelDescTagData; // 酒店专有的类型

    /**
     * Bottom tags converted one by one from fields.tagList; null when that list is null or empty.
     */
    public CommonTagViewStub.TagData tagData; // 通用的类型

    /**
     * Set only when isMePage is false and visaFeatures has at least one entry.
     */
    public GoodVisaCardViewStub.VisaData visaData; // 签证专有的类型

    /**
     * Two lines by default; parseHotelData lowers it to 1.
     */
    public int titleMaxLine = 2;

    /**
     * First entry of titleTagInfos, or null when that list is null or empty.
     */
    public CardTagData titleTag;

    public String title;

    public String subtitle;

    /**
     * Icon-and-text tags built from fields.iconPatch, in order, by both parsers.
     */
    public GoodSkuTagViewStub.SkuTagData skuTagData;

    /**
     * 跳转链接
     */
    public String itemLink;

    /**
     * Set instead of bottomData only for sku_vacation, because parseVSCommonData fills one of the
     * two and never both.
     */
    public GoodSkuBottomViewStub.SkuBottomData skuBottomData; // 有货底部信息，用于一日游(有货)

    /**
     * Always set for hotels and for every non-sku parseVSCommonData type; carries price, score,
     * extra info and the similar link.
     */
    public GoodBottomViewStub.BottomData bottomData; // 底部信息

    /**
     * Filled only inside convertFrom, so a GoodData created any other way has no card tracking.
     */
    public TrackArgs cardTrackArgs;
    /**
     * Also set only by convertFrom; it forwards the card view, cardTrackArgs and itemLink to the
     * click callback.
     */
    public OnSingleClickListener listener;

    /**
     * 酒店房况标签
     */
    public String hotelInventoryTagUrl;

    /**
     * Returns null when auction.fields is null, the type string is empty, or the type matches no
     * constant. The auction itself must be non-null, and auxiliary must be non-null once a card is
     * built. Example: "sku_vacation" gives parseVSCommonData(fields, true, true), which fills
     * skuBottomData, and the second similar-link branch below then uses it.
     */
    public static BaseHolderData convertFrom(
            final SrpData.Auxiliary auxiliary,
            final SrpData.Auction auction,
            final int position,
            final ResultClickCallBack clickCallBack) {
        // Stays null for unknown types, so callers must handle a null card.
        BaseHolderData baseHolderData = null;
        final SrpData.Fields fields = auction.fields;
        if (fields != null) {
            final String typeValue = auction.trip_main_busness_type;
            if (!TextUtils.isEmpty(typeValue)) {
                if (typeValue.equals(BUSINESS_TYPE_VOCATION)) { // 一日游(单品)
                    baseHolderData = parseVSCommonData(fields, true, false);
                } else if (typeValue.equals(BUSINESS_TYPE_SKU_VOCATION)) { // 一日游(有货)
                    baseHolderData = parseVSCommonData(fields, true, true);
                } else if (typeValue.equals(BUSINESS_TYPE_SCENIC)) { // 门票
                    baseHolderData = parseVSCommonData(fields, true, false);
                } else if (typeValue.equals(BUSINESS_TYPE_VISA)) { // 签证
                    baseHolderData = parseVSCommonData(fields, true, false);
                } else if (typeValue.equals(BUSINESS_TYPE_VISA_NEW)) {
                    baseHolderData = parseVSCommonData(fields, false, false);
                } else if (typeValue.equals(BUSINESS_TYPE_HOTEL)) { // 酒店
                    baseHolderData = parseHotelData(fields);
                } else if (typeValue.equals(BUSINESS_TYPE_SHOP)) {
                    baseHolderData = ShopData.parseShopData(fields, position, typeValue, clickCallBack);
                }
                if (baseHolderData != null) {
                    // Applies to every result, including ShopData.
                    baseHolderData.businessName = auxiliary.bussiness_name;
                    // ShopData is not a GoodData, so it gets none of the tracking or listeners
                    // below; it received position and clickCallBack in its own parser instead.
                    if (baseHolderData instanceof GoodData) {
                        final GoodData goodData = (GoodData) baseHolderData;
                        goodData.cardTrackArgs = new TrackArgs();
                        // The card body uses "0" as the third D-point part, while the similar link
                        // below uses "similar", so the two clicks report apart.
                        goodData.cardTrackArgs.setArgs(fields, auxiliary)
                                .setCtrlNameHead("card_").setType(typeValue).setSpmCPoint("Auctions")
                                .setSpmDPoint(ResultTrack.assembleSPMD("dList", position, String.valueOf(0)));
                        // The listener reads goodData.itemLink when the click happens, not when it
                        // is created, and it does nothing when clickCallBack is null.
                        goodData.listener = new OnSingleClickListener() {
                            @Override
                            public void onSingleClick(View v) {
                                if (clickCallBack != null) {
                                    clickCallBack.onResultItemClickListener(v, goodData.cardTrackArgs, goodData.itemLink);
                                }
                            }
                        };
                        // bottomData is checked first. Hotels and non-sku goods only ever set
                        // bottomData, so the else branch can be reached only by sku_vacation cards
                        // with a non-empty similar link.
                        if (goodData.bottomData != null && !TextUtils.isEmpty(goodData.bottomData.similarLink)) {
                            goodData.bottomData.similarTrackArgs = new TrackArgs();
                            goodData.bottomData.similarTrackArgs.setArgs(fields, auxiliary)
                                    .setCtrlNameHead("card_").setType(typeValue).setSpmCPoint("Auctions")
                                    .setSpmDPoint(ResultTrack.assembleSPMD("dList", position, "similar"));
                            // Reads the bottom block's similarTrackArgs and similarLink at click
                            // time, so they must stay on the same bottomData object.
                            goodData.bottomData.similarListener = new OnSingleClickListener() {
                                @Override
                                public void onSingleClick(View v) {
                                    if (clickCallBack != null) {
                                        clickCallBack.onResultItemClickListener(v, goodData.bottomData.similarTrackArgs, goodData.bottomData.similarLink);
                                    }
                                }
                            };
                            // The similar-link guide is turned on only for the card at list
                            // position 1, and only in this bottomData branch; skuBottomData never
                            // gets it.
                            if (position == 1 ) {
                                goodData.bottomData.showSimilarGuide = true;
                            }
                        } else if (goodData.skuBottomData != null
                                && !TextUtils.isEmpty(goodData.skuBottomData.similarLink)) {
                            goodData.skuBottomData.similarTrackArgs = new TrackArgs();
                            goodData.skuBottomData.similarTrackArgs.setArgs(fields, auxiliary)
                                    .setCtrlNameHead("card_").setType(typeValue).setSpmCPoint("Auctions")
                                    .setSpmDPoint(ResultTrack.assembleSPMD("dList", position, "similar"));
                            goodData.skuBottomData.similarListener = new OnSingleClickListener() {
                                @Override
                                public void onSingleClick(View v) {
                                    if (clickCallBack != null) {
                                        clickCallBack.onResultItemClickListener(v, goodData.skuBottomData.similarTrackArgs, goodData.skuBottomData.similarLink);
                                    }
                                }
                            };
                        }
                    }
                }
            }
        }
        return baseHolderData;
    }

    /**
     * Only the first title tag is used and any later entries are ignored.
     */
    private static CardTagData parseTitleTagData(final SrpData.Fields fields) {
        CardTagData titleTag = null;
        if (fields.titleTagInfos != null && fields.titleTagInfos.size() > 0) {
            titleTag = CardTagData.convertFrom(fields.titleTagInfos.get(0));
        }
        return titleTag;
    }

    /**
     * Hotel cards use name and englishName as title and subtitle, a one-line title, and always
     * create bottomData with either a price or a fallback text.
     */
    private static GoodData parseHotelData(final SrpData.Fields fields) {
        final GoodData data = new GoodData();
        data.title = fields.name;
        // Hotel titles are limited to one line, unlike the default of 2.
        data.titleMaxLine = 1;
        data.titleTag = parseTitleTagData(fields);
        data.subtitle = fields.englishName;

        {
            // 酒店的描述信息，“五星级”，距离xxM, 地址
            final List<Spanned> descTipsList = new ArrayList<>(3);
            // Star, distance and address are added in that fixed order and each is parsed as HTML.
            // Empty ones are skipped, so the list holds 0 to 3 entries.
            if (!TextUtils.isEmpty(fields.star)) {
                Spanned star = Html.fromHtml(fields.star);
                descTipsList.add(star);
            }

            if (!TextUtils.isEmpty(fields.distance)) {
                Spanned distance = Html.fromHtml(fields.distance);
                descTipsList.add(distance);
            }
            if (!TextUtils.isEmpty(fields.address)) {
                Spanned address= Html.fromHtml(fields.address);
                descTipsList.add(address);
            }
            // When all three are empty, descTagData stays null rather than holding an empty list.
            if (descTipsList.size() > 0) {
                data.descTagData = new GoodDescTagViewStub.DescTagData();
                data.descTagData.descList = descTipsList;
            }
        }

        {
            // 酒店专有的描述信息
            final int size = fields.show_label == null ? 0 : fields.show_label.length;
            // Each show_label entry is parsed as HTML with no emptiness check, so empty strings
            // still add an entry.
            if (size > 0) {
                final GoodDescTagViewStub.DescTagData descTagData = new GoodDescTagViewStub.DescTagData();
                descTagData.descList = new ArrayList<>(size);
                for (String tip : fields.show_label) {
                    final Spanned tipInfo = Html.fromHtml(tip);
                    descTagData.descList.add(tipInfo);
                }
                data.hotelDescTagData = descTagData;
            }
        }

        {
            // 酒店相关的Tag标签，fields.iconPatch
            final int size = fields.iconPatch == null ? 0 : fields.iconPatch.size();
            // Each icon patch becomes one tag item holding its icon and text, kept in the order
            // given.
            if (size > 0) {
                data.skuTagData = new GoodSkuTagViewStub.SkuTagData();
                data.skuTagData.tagList = new ArrayList<>(size);
                for (SrpData.Fields.IconPatch iconPatch : fields.iconPatch) {
                    final GoodSkuTagViewStub.SkuTagItem skuTagItem = new GoodSkuTagViewStub.SkuTagItem();
                    skuTagItem.icon = iconPatch.getIcon();
                    skuTagItem.text = iconPatch.getText();
                    data.skuTagData.tagList.add(skuTagItem);
                }
            }
        }

        {
            // Always created, so iconData is never null on a hotel card.
            final GoodIconViewStub.IconData iconData = new GoodIconViewStub.IconData();
            iconData.iconUrl = fields.picUrl;
            iconData.topTagText = fields.type;
            iconData.bottomTagText = fields.shortInfo;
            data.iconData = iconData;
        }

        {
            // 底部tag标签
            final List<SrpData.Fields.TagListBean> tagList = fields.tagList;
            final int size = tagList == null ? 0 : tagList.size();
            // Each TagListBean goes through CardTagData.convertFrom, and the list keeps the order
            // of fields.tagList.
            if (size > 0) {
                final CommonTagViewStub.TagData tagData = new CommonTagViewStub.TagData();
                tagData.tagList = new ArrayList<>(size);
                for (SrpData.Fields.TagListBean tagListBean : tagList) {
                    final CardTagData cardTagData = CardTagData.convertFrom(tagListBean);
                    tagData.tagList.add(cardTagData);
                }
                data.tagData = tagData;
            }
        }

        {
            // 跳转链接
            data.itemLink = fields.h5_url;
        }

        {
            // 底部信息
            final GoodBottomViewStub.BottomData bottomData = new GoodBottomViewStub.BottomData();
            {
                // 相似
                bottomData.similarLink = fields.similarAuctionsURL;
            }
            {
                // 额外信息，评论数量
                bottomData.extraInfo = fields.rateCount;
            }
            {
                // 评分
                if (!TextUtils.isEmpty(fields.rateNumber)) {
                    // Score and its unit "分" are set together and only when rateNumber is
                    // non-empty, so scoreName never appears without a score.
                    bottomData.score = fields.rateNumber;
                    bottomData.scoreName = "分";
                }
            }
            {
                // Copied as is and may be null.
                bottomData.lastBookingDesc = fields.last_booking_desc;
            }
            {
                // A full hotel shows room_full_price_desc or room_full_price, never the normal
                // price or the original price.
                bottomData.isRoomFull = fields.room_full; // 房间是否满了
                if (bottomData.isRoomFull) {
                    // 酒店：额满降级
                    if (!TextUtils.isEmpty(fields.room_full_price_desc)) {
                        // A non-empty text description wins over the numeric full-room price.
                        bottomData.priceEmptyDesc = fields.room_full_price_desc;
                    } else {
                        try {
                            // The value is divided by 100 using integer division, so "12345" gives
                            // 123 and "99" gives 0. A null or non-numeric string throws, the throw
                            // is only logged, and then the card has neither a price nor
                            // priceEmptyDesc.
                            final int price = (Integer.valueOf(fields.room_full_price) / 100);
                            // The symbol and the "起" suffix are set only after the parse succeeds,
                            // so a failed parse leaves all three price fields unset together.
                            bottomData.priceName = "¥";
                            bottomData.price = String.valueOf(price);
                            bottomData.priceExtra = "起";
                        } catch (Throwable throwable) {
                            TLog.w(TAG, throwable);
                        }
                    }
                } else {
                    // 显示降级的话，显示priceDesc字段
                    if (!TextUtils.isEmpty(fields.priceDesc)) {
                        // A non-empty priceDesc replaces both the numeric price and the original
                        // price.
                        bottomData.priceEmptyDesc = fields.priceDesc;
                    } else {
                        // 价格显示
                        if (!TextUtils.isEmpty(fields.price)) {
                            try {
                                // Same division by 100 as the full-room case: "45600" gives 456.
                                // An empty price skips parsing, and a bad one is logged and leaves
                                // the price unset.
                                final int price = (Integer.valueOf(fields.price) / 100);
                                bottomData.priceName = "¥";
                                bottomData.price = String.valueOf(price);
                                bottomData.priceExtra = "起";
                            } catch (Throwable throwable) {
                                TLog.w(TAG, throwable);
                            }
                        }
                        // 原始价格
                        if (!TextUtils.isEmpty(fields.originalPrice)) {
                            // Unlike the current price, originalPrice is copied without dividing
                            // by 100.
                            bottomData.oldPrice = fields.originalPrice;
                        }
                    }
                }
            }

            // Assigned even when every field inside it is unset.
            data.bottomData = bottomData;
        }

        // 房况信息
        data.hotelInventoryTagUrl = fields.inventory_desc_pic_url;
        // inventory_desc_pic_url is copied for every hotel, full or not.
        return data;
    }

    /**
     * 解析一日游、门票、签证等商品数据
     */
    private static GoodData parseVSCommonData(final SrpData.Fields fields,
                                              final boolean isMePage,
                                              final boolean isSkuBottom) {
        // isMePage true appends features to the description list; false builds the visa card from
        // visaFeatures. isSkuBottom picks skuBottomData over bottomData. Example: visa_auctions is
        // (false, false), which gives bottomData plus a visa card.
        final GoodData data = new GoodData();
        data.title = fields.title;
        data.titleTag = parseTitleTagData(fields);

        {
            // 最下面的描述信息：xxM
            final List<Spanned> descTipsList = new ArrayList<>(4);
            // Distance goes in first, so it always comes before any feature text added further
            // down.
            if (!TextUtils.isEmpty(fields.distance)) {
                Spanned distance = Html.fromHtml(fields.distance);
                descTipsList.add(distance);
            }

            data.title = fields.title;
            {
                // Tag标签，fields.iconPatch
                final int size = fields.iconPatch == null ? 0 : fields.iconPatch.size();
                // Built the same way as in parseHotelData.
                if (size > 0) {
                    data.skuTagData = new GoodSkuTagViewStub.SkuTagData();
                    data.skuTagData.tagList = new ArrayList<>(size);
                    for (SrpData.Fields.IconPatch iconPatch : fields.iconPatch) {
                        final GoodSkuTagViewStub.SkuTagItem skuTagItem = new GoodSkuTagViewStub.SkuTagItem();
                        skuTagItem.icon = iconPatch.getIcon();
                        skuTagItem.text = iconPatch.getText();
                        data.skuTagData.tagList.add(skuTagItem);
                    }
                }
            }

            {
                // icon数据，左侧图片，顶部标签和底部标签
                final GoodIconViewStub.IconData iconData = new GoodIconViewStub.IconData();
                // Always created, which is why the visa branch below can set iconType without a
                // null check.
                iconData.iconUrl = fields.picUrl;
                iconData.topTagText = fields.type;
                iconData.bottomTagText = fields.shortInfo;
                data.iconData = iconData;
            }

            {
                // 底部tag标签
                final List<SrpData.Fields.TagListBean> tagList = fields.tagList;
                final int size = tagList == null ? 0 : tagList.size();
                // Left null when tagList is null or empty.
                if (size > 0) {
                    final CommonTagViewStub.TagData tagData = new CommonTagViewStub.TagData();
                    tagData.tagList = new ArrayList<>(size);
                    for (SrpData.Fields.TagListBean tagListBean : tagList) {
                        final CardTagData cardTagData = CardTagData.convertFrom(tagListBean);
                        tagData.tagList.add(cardTagData);
                    }
                    data.tagData = tagData;
                }
            }
            {
                // 跳转链接
                data.itemLink = fields.h5_url;
            }

            // The sku bottom block has no score, unlike the regular bottom block.
            if (isSkuBottom) {
                {
                    // 有货底部信息
                    final GoodSkuBottomViewStub.SkuBottomData bottomData = new GoodSkuBottomViewStub.SkuBottomData();
                    {
                        // 额外信息，销量信息
                        bottomData.extraInfo = fields.soldRecent;
                    }
                    {
                        // 价格显示
                        if (!TextUtils.isEmpty(fields.discountPrice)) {
                            // discountPrice is shown as given, with no integer parsing or dividing
                            // by 100, unlike the hotel price.
                            bottomData.priceName = "¥";
                            bottomData.price = fields.discountPrice;
                            bottomData.priceExtra = "起";
                        }
                    }
                    {
                        // 相似
                        bottomData.similarLink = fields.similarAuctionsURL;
                    }

                    data.skuBottomData = bottomData;
                }
            } else {
                {
                    // 底部信息
                    final GoodBottomViewStub.BottomData bottomData = new GoodBottomViewStub.BottomData();
                    {
                        // 额外信息，销量信息
                        bottomData.extraInfo = fields.soldRecent;
                    }
                    {
                        // 价格显示
                        if (!TextUtils.isEmpty(fields.discountPrice)) {
                            bottomData.priceName = "¥";
                            bottomData.price = fields.discountPrice;
                            bottomData.priceExtra = "起";
                        }
                    }
                    {
                        // 评分
                        if (!TextUtils.isEmpty(fields.itemTotalScore)) {
                            // Set only when itemTotalScore is non-empty, and always with the unit
                            // "分".
                            bottomData.score = fields.itemTotalScore;
                            bottomData.scoreName = "分";
                        }
                    }
                    {
                        // 相似
                        bottomData.similarLink = fields.similarAuctionsURL;
                    }

                    data.bottomData = bottomData;
                }
            }

            // 标签特征
            if (isMePage) {
                // Every feature string is parsed as HTML and appended after the distance, in the
                // order given. A null features array adds nothing.
                if (fields.features != null) {
                    for (String feature : fields.features) {
                        final Spanned featureInfo = Html.fromHtml(feature);
                        descTipsList.add(featureInfo);
                    }
                }
            } else {
                {
                    // 签证的数据，取visaFeatures的前两个字段
                    final SrpData.CardData[] visaFeatures = fields.visaFeatures;
                    // The count is capped at 2: five visa features give 2 and one gives 1, so only
                    // the left column is filled and the right one stays null.
                    final int size = Math.min(2, visaFeatures == null ? 0 : visaFeatures.length);
                    if (size > 0) {
                        // iconData is always assigned above, so this cannot hit null; ICON_TYPE_BIG
                        // switches the icon area to the visa small-card style.
                        data.iconData.iconType = GoodIconViewStub.ICON_TYPE_BIG; // 签证小卡片
                        final GoodVisaCardViewStub.VisaData visaData = new GoodVisaCardViewStub.VisaData();
                        for (int i = 0; i < size; i++) {
                            final SrpData.CardData cardData = visaFeatures[i];
                            // Index 0 fills the left column and index 1 fills the right one; the
                            // cap above means no other index occurs.
                            if (i == 0) {
                                visaData.cardLeftTitle = cardData.title;
                                visaData.cardLeftSubTitle = cardData.subTitle;
                            } else if (i == 1) {
                                visaData.cardRightTitle = cardData.title;
                                visaData.cardRightSubTitle = cardData.subTitle;
                            }
                        }
                        data.visaData = visaData;
                    }
                }
            }

            // descTagData is set only when distance or features added something, so a card with
            // neither gets null.
            if (descTipsList.size() > 0) {
                final GoodDescTagViewStub.DescTagData descTagData = new GoodDescTagViewStub.DescTagData();
                descTagData.descList = descTipsList;
                data.descTagData = descTagData;
            }
        }
        return data;
    }

    @Override
    public int layoutRes() {
        // layoutRes and holderClass must stay paired, because GoodHolder binds the views of this
        // layout.
        return R.layout.global_search_result_page_item_goods;
    }

    @Override
    public Class<? extends BaseViewHolder> holderClass() {
        return GoodHolder.class;
    }
}
