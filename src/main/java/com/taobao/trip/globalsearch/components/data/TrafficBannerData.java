/*
 * Turns one search result's auxiliary block and its auction array into a model for a traffic
 * banner card. The model holds the route cities and departure date from the auxiliary, one
 * TypeModule per usable auction, and Recommend entries with an Icon style under each module.
 * convertFrom stores the card's list position before calling convert, because every tracking D
 * point built at the end of convert embeds that position. convert must build the modules before
 * the tracking step, since that step walks typeModuleList and each module's recommendList.
 */
package com.taobao.trip.globalsearch.components.data;

import android.graphics.Color;

import com.taobao.trip.common.util.TLog;
import com.taobao.trip.globalsearch.R;
import com.taobao.trip.globalsearch.components.TrafficBannerHolder;
import com.taobao.trip.globalsearch.components.base.BaseHolderData;
import com.taobao.trip.globalsearch.components.base.BaseViewHolder;
import com.taobao.trip.globalsearch.components.base.TrackArgs;
import com.taobao.trip.globalsearch.modules.result.data.ResultTrack;
import com.taobao.trip.globalsearch.modules.result.data.net.SrpData;

import java.util.ArrayList;
import java.util.List;

public class TrafficBannerData extends BaseHolderData {

    private static final String TAG = TrafficBannerData.class.getSimpleName();

    public boolean abroad;
    public String leaveCity;
    public String arriveCity;
    public String leaveDate;
    public String leaveDay;
    public TrackArgs dateTrackArgs;

    public List<TypeModule> typeModuleList;

    /**
     * Card position in the result list, used in every SPM D point; it stays 0 if convert is called
     * directly instead of through convertFrom.
     */
    private int absIndexInList;

    @Override
    public Class<? extends BaseViewHolder> holderClass() {
        // Pairs this data with its view holder; layoutRes below supplies the matching layout.
        return TrafficBannerHolder.class;
    }

    public static BaseHolderData convertFrom(SrpData.Auxiliary auxiliary, SrpData.Auction[] auctions, int index) {
        TrafficBannerData result = new TrafficBannerData();
        result.absIndexInList = index;
        result.convert(auxiliary, auctions);
        return result;
    }

    public void convert(SrpData.Auxiliary auxiliary, SrpData.Auction[] auctions) {
        // businessName is set first because each TrackArgs built below uses it as its type.
        businessName = auxiliary.bussiness_name;
        leaveCity = auxiliary.depCityName;
        arriveCity = auxiliary.arrCityName;
        leaveDate = auxiliary.depDate;
        leaveDay = auxiliary.depDay;
        abroad = auxiliary.iflight;
        // With null or empty auctions, typeModuleList keeps its prior value (null on a fresh
        // instance). Null auctions or auctions without fields are skipped, so the list can be
        // empty but still non-null.
        if (auctions != null && auctions.length > 0) {
            List<TypeModule> list = new ArrayList<>();
            for (SrpData.Auction auction : auctions) {
                if (auction != null && auction.fields != null) {
                    list.add(TypeModule.convert(auction.fields));
                }
            }
            typeModuleList = list;
        }

        // track
        int nextIndex = 1;
        dateTrackArgs = new TrackArgs();
        // The date area gets the fixed label "date" in its D point instead of a number, so it does
        // not consume the counter.
        dateTrackArgs.setArgs(auxiliary.trackArgs)
                .setCtrlNameHead("card_")
                .setType(businessName)
                .setSpmCPoint("Auctions")
                .setSpmDPoint(ResultTrack.assembleSPMD("dList", absIndexInList, "date"));
        if (typeModuleList != null) {
            for (TypeModule typeModule : typeModuleList) {
                // Each module's tracking is built from its raw trackArgs string, and a new
                // TrackArgs replaces any earlier one on every convert call.
                typeModule.cardTrackArgs = new TrackArgs();
                typeModule.cardTrackArgs.setArgs(typeModule.trackArgs)
                        .setCtrlNameHead("card_")
                        .setType(businessName)
                        .setSpmCPoint("Auctions")
                        .setSpmDPoint(ResultTrack.assembleSPMD("dList", absIndexInList, String.valueOf(nextIndex++)));
                if (typeModule.recommendList != null) {
                    for (Recommend recommend : typeModule.recommendList) {
                        recommend.cardTrackArgs = new TrackArgs();
                        recommend.cardTrackArgs.setArgs(recommend.trackArgs)
                                .setCtrlNameHead("card_")
                                .setType(businessName)
                                .setSpmCPoint("Auctions")
                                .setSpmDPoint(ResultTrack.assembleSPMD("dList", absIndexInList, String.valueOf(nextIndex++)));
                    }
                }
            }
        }
    }

    public static class Icon {

        public int bgColor;

        public int borderColor;

        public int textColor;

        public String text;

        public static Icon convert(SrpData.FieldTag fieldTag) {
            Icon result = new Icon();
            // An exception from any parse skips the remaining parses, so later colors keep 0 while
            // colors parsed before it are kept. The text is still copied afterwards.
            try {
                result.bgColor = Color.parseColor(fieldTag.backgroundColor);
                result.borderColor = Color.parseColor(fieldTag.borderColor);
                result.textColor = Color.parseColor(fieldTag.textColor);
            } catch (Exception e) {
                TLog.w(TAG, e);
            }
            result.text = fieldTag.text;
            return result;
        }

    }

    public static class Recommend {

        public String type;

        public String leaveDate;

        public String leaveDay;

        public String price;

        public String journey;

        public String route;

        public String link;

        public Icon icon;

        public String trackArgs;

        public TrackArgs cardTrackArgs;

        public static Recommend convert(SrpData.Recommand data) {
            Recommend result = new Recommend();
            result.leaveDate = data.depDate;
            result.leaveDay = data.depDay;
            // Icon.convert reads the tag's text outside its try block, so data.iconTag is expected
            // to be non-null here.
            result.icon = Icon.convert(data.iconTag);
            result.price = data.discountPrice;
            result.journey = data.runningTime;
            result.route = data.route;
            result.type = data.type;
            result.link = data.h5_url;
            result.trackArgs = data.trackArgs;
            return result;
        }

    }

    public static class TypeModule {

        public String type;

        public String title;

        public String icon;

        public String leaveDate;

        public String leaveDay;

        public String price;

        public String journey;

        public String link;

        public String trackArgs;

        public List<Recommend> recommendList;

        public TrackArgs cardTrackArgs;

        public static TypeModule convert(SrpData.Fields data) {
            TypeModule result = new TypeModule();
            result.icon = data.icon;
            result.title = data.title;
            result.leaveDate = data.depDate;
            result.leaveDay = data.depDay;
            result.type = data.type;
            result.price = data.discountPrice;
            result.journey = data.runningTime;
            // A null or empty recommand array leaves recommendList null, which the tracking loop
            // in convert checks for. Entries are not null-checked here, unlike auctions in the
            // outer convert.
            if (data.recommand != null && data.recommand.length > 0) {
                List<Recommend> list = new ArrayList<>();
                for (SrpData.Recommand recommand : data.recommand) {
                    list.add(Recommend.convert(recommand));
                }
                result.recommendList = list;
            }
            result.link = data.h5_url;
            result.trackArgs = data.trackArgs;
            return result;
        }

    }

    @Override
    public int layoutRes() {
        return R.layout.global_search_result_traffic_banner_layout;
    }
}
