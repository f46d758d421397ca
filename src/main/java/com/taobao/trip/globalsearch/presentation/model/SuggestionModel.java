/*
 * A serializable bean for one search suggestion. Fields are set and read through plain setters and
 * getters. HotwordsMtop.SuggestionData holds a list of these, and SuggestionAdpater displays them.
 * The category constants are the ids that the adapter uses as indexes into its icon table, so
 * their order must match that table. The object is mutable, and the adapter may overwrite an empty
 * display title when it binds a row.
 */
package com.taobao.trip.globalsearch.presentation.model;

import java.io.Serializable;

public class SuggestionModel implements Serializable {

    //categoryIds
    public final static int CAT_JOURNEY = 0;
    public final static int CAT_HOTEL = 1;
    public final static int CAT_FLIGHT = 2;
    /**
     * Shares the domestic flight icon in the adapter's table.
     */
    public final static int CAT_Int_FLIGHT = 3;
    public final static int CAT_TRAIN = 4;
    public final static int CAT_TICKET = 5;
    public final static int CAT_ACTIVITY = 6;
    /**
     * Also the icon used for any catId outside the adapter's table.
     */
    public final static int CAT_COMPOSITE = 7;
    public final static int CAT_BUS_TICKET = 8;
    public final static int CAT_GUIDE = 9;
    public final static int CAT_WIFI = 10;
    public final static int CAT_VISA = 11;
    /**
     * Shares the bus-ticket icon in the adapter's table.
     */
    public final static int CAT_BUS = 12;
    public final static int CAT_RENT_CAR = 13;


    /**
     * Defaults to 0, which is CAT_JOURNEY, when never set.
     */
    private int catId;

    private String queryType;

    /**
     * May be null. SuggestionAdpater fills it from keyword or the search input when it is empty,
     * and searchSuggestionModel compares against it.
     */
    private String dispTitle;


    private String city;
    private String detail;
    /**
     * First fallback for dispTitle when that is empty.
     */
    private String keyword;
    private String description;
    private String searchType;
    private String filterType;
    private String travelCityType;
    /**
     * Both coordinates are held as text and are not parsed anywhere in this class.
     */
    private String poiLongitude;
    private String poiLatitude;
    private String score;
    /**
     * Held as text rather than a boolean. Its values are not checked here.
     */
    private String isAbroad;
    private String nativeUrl;
    private String h5Url;

    /**
     * Leaves every string null and catId at 0.
     */
    public SuggestionModel() {

    }

    public void setQueryType(String type) {
        this.queryType = type;
    }

    public String getQueryType() {
        return queryType;
    }

    public void setDispTitle(String title) {
        this.dispTitle = title;
    }

    public String getDispTitle() {
        return dispTitle;
    }


    public void setCity(String city) {
        this.city = city;
    }

    public String getCity() {
        return city;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getDetail() {
        return detail;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setDescription(String des) {
        this.description = des;
    }

    public String getDescription() {
        return description;
    }

    public void setSearchType(String searchType) {
        this.searchType = searchType;
    }

    public String getSearchType() {
        return searchType;
    }

    public void setFilterType(String filterType) {
        this.filterType = filterType;
    }

    public String getFilterType() {
        return filterType;
    }

    public void setTravelCityType(String travelCityType) {
        this.travelCityType = travelCityType;
    }

    public String getTravelCityType() {
        return travelCityType;
    }

    public void setPoiLongitude(String poiLongitude) {
        this.poiLongitude = poiLongitude;
    }

    public String getPoiLongitude() {
        return poiLongitude;
    }

    public void setPoiLatitude(String poiLatitude) {
        this.poiLatitude = poiLatitude;
    }

    public String getPoiLatitude() {
        return poiLatitude;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getScore() {
        return score;
    }

    public void setCatId(int catId) {
        this.catId = catId;
    }

    public int getCatId() {
        return catId;
    }

    public void setIsAbroad(String isAbroad) {
        this.isAbroad = isAbroad;
    }

    public String getIsAbroad() {
        return isAbroad;
    }

    public void setNativeUrl(String nativeUrl) {
        this.nativeUrl = nativeUrl;
    }

    public String getNativeUrl() {
        return nativeUrl;
    }

    public String getH5Url() {
        return h5Url;
    }

    public void setH5Url(String h5Url) {
        this.h5Url = h5Url;
    }


    @Override
    public String toString() {
        // catId is quoted like the string fields. Unset strings print as null.
        return "SuggestionModel{" +
                "catId='" + catId + '\'' +
                ", queryType='" + queryType + '\'' +
                ", dispTitle='" + dispTitle + '\'' +
                ", city='" + city + '\'' +
                ", detail='" + detail + '\'' +
                ", keyword='" + keyword + '\'' +
                ", description='" + description + '\'' +
                ", searchType='" + searchType + '\'' +
                ", filterType='" + filterType + '\'' +
                ", travelCityType='" + travelCityType + '\'' +
                ", poiLongitude='" + poiLongitude + '\'' +
                ", poiLatitude='" + poiLatitude + '\'' +
                ", score='" + score + '\'' +
                ", isAbroad='" + isAbroad + '\'' +
                ", nativeUrl='" + nativeUrl + '\'' +
                ", h5Url='" + h5Url + '\'' +
                '}';
    }
}
