/*
 * Data model for the search home response. It holds a voice flag, shade info (text plus URL) and a
 * list of recommendation sections. Each section has a type, a type name, category items and items,
 * and each category holds its own richer item list. Every type here implements Serializable, which
 * Java serialization requires of each object reachable from the root. Accessor names follow the
 * underscored field names, so bean property names such as recommend_res match the fields.
 */
package com.taobao.trip.globalsearch.modules.home.data.net;

import com.taobao.trip.globalsearch.modules.result.data.net.SrpData;

import java.io.Serializable;
import java.util.List;

public class SearchHomeData implements Serializable{


    /**
     * Kept as a String rather than a boolean, so callers must interpret the value themselves.
     */
    private String hasVoice;
    /**
     * No default is set, so this stays null when nothing assigns it.
     */
    private ShadeInfoBean shadeInfo;
    /**
     * Sections in received order. Each section may fill catItems, items or both.
     */
    private List<RecommendResBean> recommend_res;

    public String getHasVoice() {
        return hasVoice;
    }

    public void setHasVoice(String hasVoice) {
        this.hasVoice = hasVoice;
    }

    public ShadeInfoBean getShadeInfo() {
        return shadeInfo;
    }

    public void setShadeInfo(ShadeInfoBean shadeInfo) {
        this.shadeInfo = shadeInfo;
    }

    public List<RecommendResBean> getRecommend_res() {
        return recommend_res;
    }

    public void setRecommend_res(List<RecommendResBean> recommend_res) {
        this.recommend_res = recommend_res;
    }

    /**
     * Text and URL pair for the shade entry, stored exactly as given.
     */
    public static class ShadeInfoBean implements Serializable {

        private String shade_text;
        private String shade_url;

        public String getShade_text() {
            return shade_text;
        }

        public void setShade_text(String shade_text) {
            this.shade_text = shade_text;
        }

        public String getShade_url() {
            return shade_url;
        }

        public void setShade_url(String shade_url) {
            this.shade_url = shade_url;
        }
    }


    /**
     * One recommendation section. Its type and type_name are plain strings, with no meaning
     * checked here.
     */
    public static class RecommendResBean implements Serializable{


        private String type;
        private String type_name;
        /**
         * Category entries, each carrying a nested list of CatItemsBean.ItemsBean.
         */
        private List<CatItemsBean> catItems;
        /**
         * This uses RecommendResBean.ItemsBean, the short item type declared further down, not the
         * category's item type of the same simple name.
         */
        private List<ItemsBean> items;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getType_name() {
            return type_name;
        }

        public void setType_name(String type_name) {
            this.type_name = type_name;
        }

        public List<CatItemsBean> getCatItems() {
            return catItems;
        }

        public void setCatItems(List<CatItemsBean> catItems) {
            this.catItems = catItems;
        }

        public List<ItemsBean> getItems() {
            return items;
        }

        public void setItems(List<ItemsBean> items) {
            this.items = items;
        }

        /**
         * One category inside a section, with link, description, icon, name, rank and its own
         * items.
         */
        public static class CatItemsBean  implements Serializable{

            private String catHref;
            private String catDesc;
            private String catIconUrl;
            private String catName;
            /**
             * Rank is kept as a String, so ordering by it would compare text unless it is
             * converted first.
             */
            private String catRank;
            /**
             * Starts at 1 for objects built through the constructor. Unlike the item-level
             * maxLine, this one is an int.
             */
            private int maxLine = 1;
            /**
             * Resolves to CatItemsBean.ItemsBean, the richer nested item type.
             */
            private List<ItemsBean> items;

            public String getCatHref() {
                return catHref;
            }

            public void setCatHref(String catHref) {
                this.catHref = catHref;
            }

            public String getCatDesc() {
                return catDesc;
            }

            public void setCatDesc(String catDesc) {
                this.catDesc = catDesc;
            }

            public int getMaxLine() {
                return maxLine;
            }

            public void setMaxLine(int maxLine) {
                this.maxLine = maxLine;
            }

            public String getCatIconUrl() {
                return catIconUrl;
            }

            public void setCatIconUrl(String catIconUrl) {
                this.catIconUrl = catIconUrl;
            }

            public String getCatName() {
                return catName;
            }

            public void setCatName(String catName) {
                this.catName = catName;
            }

            public String getCatRank() {
                return catRank;
            }

            public void setCatRank(String catRank) {
                this.catRank = catRank;
            }

            public List<ItemsBean> getItems() {
                return items;
            }

            public void setItems(List<ItemsBean> items) {
                this.items = items;
            }

            /**
             * Item shown inside a category. It shares its simple name with
             * RecommendResBean.ItemsBean, so imports or qualified names decide which type is
             * meant.
             */
            public static class ItemsBean implements Serializable{

                private String highlighted;
                private String display_title;
                private String price;
                private String pricePrefix;
                private String sub_type;
                /**
                 * A String here, whereas the enclosing category's maxLine is an int with default
                 * 1.
                 */
                private String maxLine;
                private String right_icon_link;
                private String rightAlignText;
                private String icon_link;
                private String avg_temperature;
                private String visitor_count;
                private String id;
                private String url_h5;
                private String airlineDate;
                /**
                 * The field and accessor names keep this spelling, so the derived property name is
                 * display_descrption.
                 */
                private String display_descrption;
                private String poster_text;
                private String url_native;
                private String weather_id;
                /**
                 * Tag and city lists reuse the result-page tag type from SrpData.Fields.
                 */
                private List<SrpData.Fields.TagListBean> airlineTags;
                private List<SrpData.Fields.TagListBean> airlineCities;
                /**
                 * Tracking args are kept as one raw string.
                 */
                private String trackArgs;

                public String getTrackArgs() {
                    return trackArgs;
                }

                public void setTrackArgs(String trackArgs) {
                    this.trackArgs = trackArgs;
                }

                public String getRightAlignText() {
                    return rightAlignText;
                }

                public void setRightAlignText(String rightAlignText) {
                    this.rightAlignText = rightAlignText;
                }

                public String getPricePrefix() {
                    return pricePrefix;
                }

                public void setPricePrefix(String pricePrefix) {
                    this.pricePrefix = pricePrefix;
                }

                public String getPrice() {
                    return price;
                }

                public void setPrice(String price) {
                    this.price = price;
                }

                public String getAirlineDate() {
                    return airlineDate;
                }

                public void setAirlineDate(String airlineDate) {
                    this.airlineDate = airlineDate;
                }

                public List<SrpData.Fields.TagListBean> getAirlineTags() {
                    return airlineTags;
                }

                public void setAirlineTags(List<SrpData.Fields.TagListBean> airlineTags) {
                    this.airlineTags = airlineTags;
                }

                public List<SrpData.Fields.TagListBean> getAirlineCities() {
                    return airlineCities;
                }

                public void setAirlineCities(List<SrpData.Fields.TagListBean> airlineCities) {
                    this.airlineCities = airlineCities;
                }

                public String getRight_icon_link() {
                    return right_icon_link;
                }

                public void setRight_icon_link(String right_icon_link) {
                    this.right_icon_link = right_icon_link;
                }

                public String getMaxLine() {
                    return maxLine;
                }

                public void setMaxLine(String maxLine) {
                    this.maxLine = maxLine;
                }

                public String getAvg_temperature() {
                    return avg_temperature;
                }

                public void setAvg_temperature(String avg_temperature) {
                    this.avg_temperature = avg_temperature;
                }

                public String getDisplay_descrption() {
                    return display_descrption;
                }

                public void setDisplay_descrption(String display_descrption) {
                    this.display_descrption = display_descrption;
                }

                public String getDisplay_title() {
                    return display_title;
                }

                public void setDisplay_title(String display_title) {
                    this.display_title = display_title;
                }

                public String getHighlighted() {
                    return highlighted;
                }

                public void setHighlighted(String highlighted) {
                    this.highlighted = highlighted;
                }

                public String getIcon_link() {
                    return icon_link;
                }

                public void setIcon_link(String icon_link) {
                    this.icon_link = icon_link;
                }

                public String getId() {
                    return id;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public String getPoster_text() {
                    return poster_text;
                }

                public void setPoster_text(String poster_text) {
                    this.poster_text = poster_text;
                }

                public String getSub_type() {
                    return sub_type;
                }

                public void setSub_type(String sub_type) {
                    this.sub_type = sub_type;
                }

                public String getUrl_h5() {
                    return url_h5;
                }

                public void setUrl_h5(String url_h5) {
                    this.url_h5 = url_h5;
                }

                public String getUrl_native() {
                    return url_native;
                }

                public void setUrl_native(String url_native) {
                    this.url_native = url_native;
                }

                public String getVisitor_count() {
                    return visitor_count;
                }

                public void setVisitor_count(String visitor_count) {
                    this.visitor_count = visitor_count;
                }

                public String getWeather_id() {
                    return weather_id;
                }

                public void setWeather_id(String weather_id) {
                    this.weather_id = weather_id;
                }
            }
        }

        /**
         * Short item form with icon, id, H5 link, sub type and tracking args only.
         */
        public static class ItemsBean implements Serializable {

            private String icon_link;
            private String id;
            private String url_h5;
            private String sub_type;
            private String trackArgs;

            public String getIcon_link() {
                return icon_link;
            }

            public void setIcon_link(String icon_link) {
                this.icon_link = icon_link;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getUrl_h5() {
                return url_h5;
            }

            public void setUrl_h5(String url_h5) {
                this.url_h5 = url_h5;
            }

            public String getSub_type() {
                return sub_type;
            }

            public void setSub_type(String sub_type) {
                this.sub_type = sub_type;
            }

            public String getTrackArgs() {
                return trackArgs;
            }

            public void setTrackArgs(String trackArgs) {
                this.trackArgs = trackArgs;
            }
        }
    }
}
