/*
 * Plain data holders for one search result page: a root object with an Auxiliary block and an
 * array of Auction entries. Each Auction carries a large Fields object with display values, nested
 * lists and arrays of small record types. Every type here has only public fields or plain getters
 * and setters and no logic, so any checks or conversions happen in the code that reads them. All
 * classes implement Serializable, so a whole tree can go through Java serialization as long as
 * every List placed in it is serializable too. Reference fields that are never assigned stay null,
 * and primitive ones stay 0 or false.
 */
package com.taobao.trip.globalsearch.modules.result.data.net;

import java.io.Serializable;
import java.util.List;

/**
 * Root object with one Auxiliary and an array of Auction entries; it has no constructor logic, so
 * both start as null.
 */
public class SrpData implements Serializable {

    public Auxiliary auxiliary;

    /**
     * May be null or empty, so readers need to check both before indexing into it.
     */
    public Auction[] auctions;
    /**
     * One result entry: top-level links and tracking strings, a Fields object with the detailed
     * display values, and a tagInfoList that is null unless assigned.
     */
    public static class Auction implements Serializable {

       public String trip_main_busness_type;
       public String trackArgs;
        public String img;
        public Fields fields;
        public String h5_url;
        public String native_url;
        public String country;
        public String onlineVisaUrl;
        public String onlineVisaText;

        public String info;
        public String text;

        public TagInfo[] tagInfoList;
    }

    /**
     * Page-level values kept apart from the per-entry auctions; iflight defaults to false and
     * upon_space to 0 when never set.
     */
    public static class Auxiliary implements Serializable {
        public String arrCityName;
        public String bussiness_name;
        public String depCityName;
        public String depDate;
        public String depDay;
        public boolean iflight;
        public String more_url;
        public String parent_name;
        public String dest_name;
        public String title;
        public String text;
        public String short_desc;
        public String temperature;

        public String icon_title;
        public String type_title;
        public String routerText;
        public int upon_space;
        public String h5_url;
        public String picUrl;
        public String trackArgs;
        public String t_icon;

    }

    /**
     * Carries only a title string; used by Auction.tagInfoList.
     */
    public static class TagInfo implements Serializable{

        public String title;

    }

    /**
     * Large holder whose fields are filled selectively per entry, so most of them are null for any
     * given entry. Counts and scores such as comment_cnt, sold and rateCount are Strings, so
     * arithmetic on them needs parsing first.
     */
    public static class Fields implements Serializable{
        public String comment;
        public String type;
        public String labels;
        public String name;
        public String englishName;
        public String shopUrl;
        /**
         * Unlike the other fields it starts at 2 on construction; Java deserialization restores
         * the stored value without running this initializer.
         */
        public int maxLine = 2;


        public String avg_fee;
        /**
         * Uses FieldAuction, which is a different, smaller type than the top-level Auction.
         */
        public FieldAuction[] auctions;
        public String auctionCount;

        public String discountPrice;
        public String originalPrice;
        public String percentage;
        public String price;
        public String text;
        public String shortInfo;
        public FieldsItem[] items;
        public String title;
        public String subTitle;
        public String icon;

        public String h5_url;
        public String notes_cnt;
        public String comment_cnt_icon;
        public String comment_cnt;
        public String view_cnt_icon;
        public String view_cnt;
        public String like_cnt_icon;
        public String like_cnt;
        public String location_icon;
        public String funs_cnt;

        public String titleIcon;
        public String rankInfo;
        public String rankInfoType;
        public String logo;
        public String author_v_icon;
        public String author_title_icon;
        public String author_nick;
        public String author_nick_icon;
        public String address;
        public String article_time;
        public String backPicUrl;
        public String topPicUrl;
        public String last_booking_desc;
        public String distanceDesc;
        public String distance;

        public String shortIntro;
        public String intro;
        public FieldTag[] tags;
        public String tag;
        public Recommand[] recommand;
        public String sold;
        public String youji_cnt;
        public String star;
        public String priceDesc;
        public String itemTotalScore;
        public String scoreDesc;
        public String runningTime;
        public String rateNumber;
        public String rateCount;
        public String depDay;
        public String depDate;
        public String route;
        public String poiName;
        public String picUrl;
        public String travel_days;

        public FieldLocation[] location;

        public String jumpUrl;
        public String bottomLeft;
        public String bottomMiddle;
        public String bottomRight;
        public String[] show_label;

        /**
         * Entries are SpecialSceneData, each with a name, a link and tracking arguments.
         */
        public List<SpecialSceneData> jinnangList;

        public String native_url;
        public String similarAuctionsURL;


        public String trackArgs;

        public String topType;

        public String soldRecent;
        public String[] picUrls;

        //签证
        public CardData[] visaFeatures;
        public List<String> features;
        public String tag_link;
        public String inventory_desc_pic_url;
        public String  visitText;

        /**
         * IconPatch entries pair an icon with a text, reached through getters and setters.
         */
        public List<IconPatch> iconPatch;

        /**
         * tagList, titleTagInfos, times, priceTags and titleList all share the TagListBean shape,
         * while tags and introTagList use FieldTag.
         */
        public List<TagListBean> tagList;

        public List<TagListBean> titleTagInfos;
        public List<FieldTag> introTagList;
        public List<TagListBean> times;
        public List<TagListBean> priceTags;
        public String priceIntro;

        public List<TagListBean> titleList;

        /**
         * Primitive flag, so it reads false when the value was never set; room_full_price and its
         * description are separate Strings.
         */
        public boolean room_full;
        public String room_full_price;

        public String room_full_price_desc;

        /**
         * Keeps its fields private behind accessors, unlike the public-field types around it; the
         * setters store values as given, with no checks.
         */
        public static class IconPatch implements Serializable{

            private String icon;
            private String text;

            public String getIcon() {
                return icon;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public String getText() {
                return text;
            }

            public void setText(String text) {
                this.text = text;
            }
        }


        /**
         * Styled tag. The color values are kept as raw Strings, and nothing here validates or
         * parses them.
         */
        public static class TagListBean implements Serializable{

            private String borderColor;
            private String bgColor;
            private String icon;
            private String tagType;
            private String text;
            private String textColor;

            public String getBorderColor() {
                return borderColor;
            }

            public void setBorderColor(String borderColor) {
                this.borderColor = borderColor;
            }

            public String getBgColor() {
                return bgColor;
            }

            public void setBgColor(String bgColor) {
                this.bgColor = bgColor;
            }

            public String getIcon() {
                return icon;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public String getTagType() {
                return tagType;
            }

            public void setTagType(String tagType) {
                this.tagType = tagType;
            }

            public String getText() {
                return text;
            }

            public void setText(String text) {
                this.text = text;
            }

            public String getTextColor() {
                return textColor;
            }

            public void setTextColor(String textColor) {
                this.textColor = textColor;
            }
        }

    }

    /**
     * Title, subtitle and icon, plus an optional ExtraData tip; Fields.visaFeatures holds an array
     * of these.
     */
    public static class CardData implements Serializable {
        public String title;
        public String subTitle;
        public String icon;

        public ExtraData tip;
    }

    /**
     * Entry type of Fields.recommand. Its iconTag reuses the FieldTag color and text shape.
     */
    public static class Recommand implements Serializable {
        public String type;
        public String icon;
        public String route;
        public String runningTime;
        public String depDay;
        public String depDate;
        public String discountPrice;
        public String trackArgs;
        public String h5_url;
        public FieldTag iconTag;

    }

    /**
     * Nested entry inside Fields.auctions; guideButton and onlineButton reuse the ExtraData shape
     * and are null when absent.
     */
    public static class FieldAuction implements Serializable {
        public String pic;
        public String title;
        public String h5_url;
        public String warning;
        public String price;
        public String trackArgs;
        public ExtraData guideButton;
        public ExtraData onlineButton;
    }

    /**
     * Entry type of Fields.items. Its tagList reuses Fields.TagListBean, so the same
     * accessor-based tag shape appears at both levels.
     */
    public static class FieldsItem implements Serializable {

        public String title;
        public String desc;
        public String shortInfo;
        public String icon;
        public String trackArgs;
        public List<Fields.TagListBean> tagList;
        public String selectIcon;
        public String subTitle;
        public String subTitleIcon;
        public String picUrl;

        public String itemTotalScore;
        public String itemTotalScoreSuffix;
        public String percentage;
        public String discountPrice;

        public String comment;
        public String h5_url;
        public String type;

        public String poiName;

        public String text;
        public String value;

    }

    /**
     * Text and url pair; Fields.location holds an array of these.
     */
    public static class FieldLocation implements Serializable{
        public String text;
        public String url;
    }

    /**
     * Text with background, border and text colors as raw Strings; reused by Fields.tags,
     * Fields.introTagList and Recommand.iconTag.
     */
    public static class FieldTag implements Serializable {
        public String backgroundColor;
        public String borderColor;
        public String text;
        public String textColor;
    }

    /**
     * Generic link record with tracking arguments, url, text, content and icon; shared by
     * CardData.tip and both FieldAuction buttons.
     */
    public static class ExtraData implements Serializable{
        public String trackArgs;
        public String url;
        public String text;
        public String content;
        public String icon;
    }

    /**
     * One named link with tracking arguments, listed in Fields.jinnangList.
     */
    public static class SpecialSceneData implements Serializable{
        public String name;
        public String h5_url;
        public String trackArgs;
    }

}
