/*
 * Turns a JSON response string into a map holding at most one banner model and one search bar
 * model. Each model is built from the first element of a JSON array. parser reads each of the two
 * top-level keys as a string and passes it to its own method, which parses that string again as a
 * JSON object. Every method catches and logs its own exceptions, so callers get an empty or partly
 * filled map, or a null model, rather than an exception.
 */
package com.taobao.trip.globalsearch.presentation.parser;

import com.taobao.trip.common.util.TLog;
import com.taobao.trip.globalsearch.presentation.model.BannerModel;
import com.taobao.trip.globalsearch.presentation.model.SearchbarModel;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchHomeParser {
    /**
     * Used both as the JSON key read from the input and as the map key under which callers look up
     * the result.
     */
    final public static String GLOBAL_SEARCH_BANNER = "global_search_banner";
    final public static String GLOBAL_SEARCH_BAR = "global_search_bar";

    public static Map<String, Object> parser(String s) {
        Map<String, Object> result = new HashMap<String, Object>();

        try {
            JSONObject jsonObj = new JSONObject(s);
            // optString gives an empty string for a missing key, and new JSONObject on that string
            // throws inside parserBanner, so the map then holds this key with a null value.
            result.put(GLOBAL_SEARCH_BANNER, parserBanner(jsonObj.optString(GLOBAL_SEARCH_BANNER)));
            result.put(GLOBAL_SEARCH_BAR, parserSearchbar(jsonObj.optString(GLOBAL_SEARCH_BAR)));
        } catch (Exception e) {
            TLog.w("SearchHomeParser", e);
        }

        return result;
    }

    public static BannerModel parserBanner(String s) {
        BannerModel result = null;

        try {
            JSONObject jsonContent = new JSONObject(s);
            // getJSONArray throws when the key is missing or is not an array; the catch below
            // turns that into a null result.
            JSONArray jsonArray = jsonContent.getJSONArray("banner");

            // Only the first element is used and an empty array leaves the result null; for
            // [{"href":"a"},{"href":"b"}] the model gets href "a".
            if (jsonArray != null && jsonArray.length() >= 1) {
                JSONObject obj = jsonArray.getJSONObject(0);

                if (obj != null) {
                    BannerModel bannerModel = new BannerModel();

                    // optString fills a missing field with an empty string, so a model is returned
                    // even when all three fields are absent.
                    bannerModel.setHref(obj.optString("href"));
                    bannerModel.setImage(obj.optString("image"));
                    bannerModel.setTrackname(obj.optString("trackname"));
                    result = bannerModel;
                }
            }
        } catch (Exception e) {
            TLog.w("SearchHomeParser", e);
        }

        return result;
    }

    public static SearchbarModel parserSearchbar(String s) {
        SearchbarModel result = null;

        try {
            JSONObject jsonContent = new JSONObject(s);
            JSONArray jsonArray = jsonContent.getJSONArray("banner");

            if (jsonArray != null && jsonArray.length() >= 1) {
                JSONObject obj = jsonArray.getJSONObject(0);

                if (obj != null) {
                    SearchbarModel searchbarModel = new SearchbarModel();

                    searchbarModel.setHref(obj.optString("href"));
                    searchbarModel.setLabel(obj.optString("label"));
                    searchbarModel.setTrackname(obj.optString("trackname"));
                    result = searchbarModel;
                }
            }
        } catch (Exception e) {
            TLog.w("SearchHomeParser", e);
        }

        return result;
    }
}
