package com.taobao.trip.globalsearch.utils;

import android.net.Uri;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtil {
    /**
     * 获取uri中名为paramName的参数值
     * @param uri
     * @return
     */
    public static String uriGetValue(String uri,String paramName){

        // Returns null for an empty uri; otherwise the result is whatever getQueryParameter gives,
        // which is null if the parameter is absent.
        if(TextUtils.isEmpty(uri)){
            return null ;
        }
        Uri location = Uri.parse(uri);
        return location.getQueryParameter(paramName);
    }

    /**
     * Replaces every "key=..." parameter (at the start or after '?' or '&') up to the next '&'.
     * Example: uri "a?k=1&b=2" with key "k" and value "9" gives "a?k=9&b=2". The uri is returned
     * unchanged when it has no such key.
     */
    public static String uriReplace(String uri,String key,String value){
        // A null or empty uri or key is returned as is.
        String result = uri ;
        if(!TextUtils.isEmpty(uri) && !TextUtils.isEmpty(key)){
            // key和value按字面量处理，避免被当作正则或分组引用
            String regx = "(?<![^?&])(" + Pattern.quote(key) + "=[^&]*)" ;
            String replacement = Matcher.quoteReplacement(key + "=" + value) ;
            result = uri.replaceAll(regx,replacement) ;
        }
        return result ;
    }

}
