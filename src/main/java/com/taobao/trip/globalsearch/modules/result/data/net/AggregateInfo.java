/*
 * Describes the filter menus of a search answer as a tree of beans: an AggregateInfo holds
 * ValuesData entries, a value may carry one SubAggregateInfo or a list of them in groups, and each
 * SubAggregateInfo holds ValuesData again, so the nesting can go to any depth. Every field is
 * private, with a getter and setter that only read or assign it, and nothing is parsed: bounds,
 * coordinates and colours stay strings. Selection lives in booleans on the beans themselves, so
 * changing one changes the object every holder of it sees.
 */
package com.taobao.trip.globalsearch.modules.result.data.net;

import java.io.Serializable;
import java.util.List;

/**
 * One filter menu of the search answer: its values, and under a value the sub-aggregations
 * (chips, ranges, dates) that belong to it.
 */
public class AggregateInfo implements Serializable {
    private String type;
    private String field;
    private boolean mutex;
    /**
     * Kept apart from the values' own selected flags; setSelected on a value does not update it,
     * so code changing a selection has to set both.
     */
    private boolean hasValueSelected;
    /**
     * Null when the answer has no values.
     */
    private List<ValuesData> values;
    private String selectedText;
    private String text;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getField() {
        return field;
    }

    public void setField(String field) {
        this.field = field;
    }

    public boolean isMutex() {
        return mutex;
    }

    public void setMutex(boolean mutex) {
        this.mutex = mutex;
    }

    /**
     * Named with get, unlike isHasValueSelected in SubAggregateInfo; JavaBeans naming maps both to
     * the property hasValueSelected.
     */
    public boolean getHasValueSelected() {
        return hasValueSelected;
    }

    public void setHasValueSelected(boolean hasValueSelected) {
        this.hasValueSelected = hasValueSelected;
    }

    /**
     * Returns the stored list itself, so edits through it change this menu.
     */
    public List<ValuesData> getValues() {
        return values;
    }

    public void setValues(List<ValuesData> values) {
        // Keeps the list passed in, not a copy, so later changes to that list show here too.
        this.values = values;
    }

    public String getSelectedText() {
        return selectedText;
    }

    public void setSelectedText(String selectedText) {
        this.selectedText = selectedText;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * One entry of a menu or sub-menu; it carries its own field next to the menu's field, and
     * nothing here ties the two together.
     */
    public static class ValuesData implements Serializable {
        private String field;
        private String value;
        private String selectedText;
        private String text;
        private String subText;
        /**
         * A value can hold one sub-aggregation here and a list in groups; the two are separate
         * fields, either may be null, and nothing here keeps them in step.
         */
        private SubAggregateInfo subAggregateInfo;
        private List<SubAggregateInfo> groups;
        /**
         * Coordinates are strings, like lat and lon in the suggestion request, and must be parsed
         * before any maths.
         */
        private String poiLat;
        private String poiLon;
        /**
         * max and min are strings: compared as text, "100" sorts before "20", so parse them before
         * comparing.
         */
        private String max;
        private String min;
        /**
         * A per-value flag; even in a menu marked mutex, nothing here clears the other values'
         * flags when one is set.
         */
        private boolean selected;
        /**
         * A raw string, unlike the TrackArgs objects the card views use.
         */
        private String trackArgs;
        /**
         * Plain and selected variants of the icon and colours sit side by side, with nothing here
         * choosing between them.
         */
        private String icon;
        private String selectIcon;
        /**
         * Colour strings are not parsed here; CardTagData shows one way, with a fallback to 0 on a
         * malformed colour.
         */
        private String bgColor;
        private String borderColor;
        private String selectBgColor;
        private String selectBorderColor;
        private String disableColor;
        private String style;

        public String getField() {
            return field;
        }

        public void setField(String field) {
            this.field = field;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getSelectedText() {
            return selectedText;
        }

        public void setSelectedText(String selectedText) {
            this.selectedText = selectedText;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getSubText() {
            return subText;
        }

        public void setSubText(String subText) {
            this.subText = subText;
        }

        public SubAggregateInfo getSubAggregateInfo() {
            return subAggregateInfo;
        }

        public void setSubAggregateInfo(SubAggregateInfo subAggregateInfo) {
            this.subAggregateInfo = subAggregateInfo;
        }

        public List<SubAggregateInfo> getGroups() {
            return groups;
        }

        public void setGroups(List<SubAggregateInfo> groups) {
            this.groups = groups;
        }

        public String getPoiLat() {
            return poiLat;
        }

        public void setPoiLat(String poiLat) {
            this.poiLat = poiLat;
        }

        public String getPoiLon() {
            return poiLon;
        }

        public void setPoiLon(String poiLon) {
            this.poiLon = poiLon;
        }

        public String getMax() {
            return max;
        }

        public void setMax(String max) {
            this.max = max;
        }

        public String getMin() {
            return min;
        }

        public void setMin(String min) {
            this.min = min;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public String getTrackArgs() {
            return trackArgs;
        }

        public void setTrackArgs(String trackArgs) {
            this.trackArgs = trackArgs;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getSelectIcon() {
            return selectIcon;
        }

        public void setSelectIcon(String selectIcon) {
            this.selectIcon = selectIcon;
        }

        public String getBgColor() {
            return bgColor;
        }

        public void setBgColor(String bgColor) {
            this.bgColor = bgColor;
        }

        public String getBorderColor() {
            return borderColor;
        }

        public void setBorderColor(String borderColor) {
            this.borderColor = borderColor;
        }

        public String getSelectBgColor() {
            return selectBgColor;
        }

        public void setSelectBgColor(String selectBgColor) {
            this.selectBgColor = selectBgColor;
        }

        public String getSelectBorderColor() {
            return selectBorderColor;
        }

        public void setSelectBorderColor(String selectBorderColor) {
            this.selectBorderColor = selectBorderColor;
        }

        public String getDisableColor() {
            return disableColor;
        }

        public void setDisableColor(String disableColor) {
            this.disableColor = disableColor;
        }

        public String getStyle() {
            return style;
        }

        public void setStyle(String style) {
            this.style = style;
        }

        /**
         * Sub-menu under a value, with the menu fields plus range bounds and their texts; its
         * values are ValuesData again, which is what lets the tree nest.
         */
        public static class SubAggregateInfo implements Serializable {
            private String type;
            private String field;
            private boolean hasValueSelected;
            private String selectedText;
            private String text;
            private String icon;
            private boolean mutex;
            /**
             * Strings like the bounds of ValuesData, so the same rule of parsing before comparing
             * holds.
             */
            private String max;
            private String min;
            private List<ValuesData> values;
            /**
             * limitMax and limitMin sit beside max and min; nothing here keeps min at or below
             * max, or either inside the limits.
             */
            private String limitMax;
            private String limitMin;
            /**
             * minText, maxText and their default texts are separate fields; nothing here falls
             * back from one to the other when a text is missing.
             */
            private String minText;
            private String maxText;
            private String defaultMinText;
            private String defaultMaxText;

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getField() {
                return field;
            }

            public void setField(String field) {
                this.field = field;
            }

            /**
             * Uses the is prefix, unlike getHasValueSelected in AggregateInfo; JavaBeans naming
             * gives both the property hasValueSelected.
             */
            public boolean isHasValueSelected() {
                return hasValueSelected;
            }

            public void setHasValueSelected(boolean hasValueSelected) {
                this.hasValueSelected = hasValueSelected;
            }

            public String getSelectedText() {
                return selectedText;
            }

            public void setSelectedText(String selectedText) {
                this.selectedText = selectedText;
            }

            public String getText() {
                return text;
            }

            public void setText(String text) {
                this.text = text;
            }

            public String getIcon() {
                return icon;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public boolean isMutex() {
                return mutex;
            }

            public void setMutex(boolean mutex) {
                this.mutex = mutex;
            }

            public String getMax() {
                return max;
            }

            public void setMax(String max) {
                this.max = max;
            }

            public String getMin() {
                return min;
            }

            public void setMin(String min) {
                this.min = min;
            }

            public List<ValuesData> getValues() {
                return values;
            }

            /**
             * Keeps the list passed in, not a copy, so later changes to that list show in this
             * sub-menu.
             */
            public void setValues(List<ValuesData> values) {
                this.values = values;
            }

            public String getLimitMax() {
                return limitMax;
            }

            public void setLimitMax(String limitMax) {
                this.limitMax = limitMax;
            }

            public String getLimitMin() {
                return limitMin;
            }

            public void setLimitMin(String limitMin) {
                this.limitMin = limitMin;
            }

            public String getMinText() {
                return minText;
            }

            public void setMinText(String minText) {
                this.minText = minText;
            }

            public String getMaxText() {
                return maxText;
            }

            public void setMaxText(String maxText) {
                this.maxText = maxText;
            }

            public String getDefaultMinText() {
                return defaultMinText;
            }

            public void setDefaultMinText(String defaultMinText) {
                this.defaultMinText = defaultMinText;
            }

            public String getDefaultMaxText() {
                return defaultMaxText;
            }

            /**
             * Stores the text as given, null included, as every setter in this class does.
             */
            public void setDefaultMaxText(String defaultMaxText) {
                this.defaultMaxText = defaultMaxText;
            }
        }
    }
}
