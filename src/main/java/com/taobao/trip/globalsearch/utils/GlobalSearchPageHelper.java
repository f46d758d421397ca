/*
 * Opens a travel-business page from a search result link, a JSON string whose "type" picks the
 * business and whose "pageDeep" picks a page within it. openPage builds one Bundle from the nested
 * "data" JSON, then the top-level fields, then fixed "from" and "keyword" entries. It passes the
 * bundle to one of the openPageFor methods, which call PageHelper with a page name or, for
 * activities, a parsed app URL. A parse failure is logged and nothing opens.
 */
package com.taobao.trip.globalsearch.utils;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.trip.common.api.FusionMessage;
import com.taobao.trip.common.app.FusionProtocolManager;
import com.taobao.trip.common.app.PageHelper;
import com.taobao.trip.common.app.TripBaseFragment;
import com.taobao.trip.common.util.TLog;

public class GlobalSearchPageHelper {
    public static void openPage(Context context, String link,String category){
        try {
            JSONObject json = JSON.parseObject(link) ;
            String type = json.getString("type") ;
            String deep = json.getString("pageDeep") ;
            // "data" is a JSON string of its own. Its fields go in first, so a top-level field
            // with the same name overwrites them.
            Bundle bundle = convertJsonToBundle(json.getString("data")) ;

            if(json != null){
                // Every top-level value is stored as a string, including "type", "pageDeep" and
                // the raw "data" text.
                for(Object obj : json.keySet()){
                    String key = obj.toString() ;
                    bundle.putString(key, json.getString(key));
                }
            }
            // Set after the copy, so any "from" in the link is replaced.
            bundle.putString("from","global_search");
            String keywords = bundle.getString("keywords");
            // The "keywords" value is mirrored under "keyword" when it is non-empty.
            if (!TextUtils.isEmpty(keywords)) {
                bundle.putString("keyword",keywords);
            }

            // Example: {"type":"1","pageDeep":"1","data":"{\"city\":\"x\"}"} gives a bundle with
            // city, type, pageDeep, data and from, and opens hotel_list. Any other type value,
            // such as "3", opens nothing.
            if("0".equals(type)){
                // Only vacation results get the caller's category.
                bundle.putString("category",category);
                openPageForVacation(context,deep,bundle);
            }else if("1".equals(type)){
                openPageForHotel(context,deep,bundle);
            }else if ("2".equals(type)){
                openPageForFlight(context,deep,bundle);
            }else if ("4".equals(type)){
                openPageForTrain(context,deep,bundle);
            }else if ("5".equals(type)){
                openPageForTicket(context,deep,bundle);
            }else if ("6".equals(type)){
                openPageForActivity(context,deep,bundle);
            }

        } catch (Exception e) {
            TLog.w("GlobalSearch",e);
        }
    }

    public static void openPageForActivity(Context context,String deep,Bundle bundle){
        // The target comes only from the "appUrl" entry, parsed as a fusion URL; deep plays no
        // part.
        String appurl = bundle.getString("appUrl");
        FusionMessage message = FusionProtocolManager.parseURL(appurl);
        PageHelper.getInstance().openPage(true, context, message, true);
    }

    public static void openPageForHotel(Context context,String deep,Bundle bundle){
        // "1" picks the list page; "0", null or any other value keeps the home page.
        String page = "hotel_home";
        if(TextUtils.equals("0",deep)){
            page = "hotel_home" ;
        }else if(TextUtils.equals("1",deep)){
            page = "hotel_list" ;
        }
        PageHelper.getInstance().openPage(context, page, bundle, TripBaseFragment.Anim.none);
    }


    public static void openPageForFlight(Context context,String deep,Bundle bundle){
        PageHelper.getInstance().openPage(context,"flight_home",bundle,TripBaseFragment.Anim.none);
    }

    public static void openPageForTicket(Context context,String deep,Bundle bundle){
        // Same rule as hotel: "1" opens the scenic spots page, anything else opens the ticket
        // home.
        String page = "ticket_home";
        if("0".equals(deep)){
            page = "ticket_home";
        }else if ("1".equals(deep)){
            page = "ticket_scenicspots";
        }
        PageHelper.getInstance().openPage(context,page,bundle,TripBaseFragment.Anim.none);
    }

    public static void openPageForTrain(Context context,String deep,Bundle bundle){
        PageHelper.getInstance().openPage(context,"train_home",bundle,TripBaseFragment.Anim.none);
    }

    public static void openPageForVacation(Context context,String deep,Bundle bundle){
        PageHelper.getInstance().openPage(context,"global_search_list",bundle,TripBaseFragment.Anim.none);
    }

    /**
     * Always returns a bundle carrying "from", even for empty or unparsable input. On a parse
     * error the exception is logged and only the entries already put are kept.
     */
    public static Bundle convertJsonToBundle(String value){
        Bundle result = new Bundle();
        result.putString("from","global_search");
        try{
            if (!TextUtils.isEmpty(value)){
                JSONObject json = JSON.parseObject(value) ;
                for(Object obj : json.keySet()){
                    String key = obj.toString() ;
                    result.putString(key, json.getString(key));
                }
            }
        }catch (Exception e){
            TLog.w("GlobalSearch",e);
        }
        return result;
    }
}
