/*
 * Keeps the global search history in one private SharedPreferences file. The file holds an
 * ordered, comma-joined keyword list under a fixed key, plus, for each inserted keyword, its own
 * entry holding a JSON value. Insert and update both move keywords to the front of the list and
 * cap it at 15, but only insert writes or removes the per-keyword values. Reads split the list
 * back into strings. All instances share one static preferences handle created on the first
 * getInstance call.
 */
package com.taobao.trip.globalsearch.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Pair;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class GlobalSearchPreferences {
    private static GlobalSearchPreferences mInstance = null;
    /**
     * Static, so it is opened once from the first context passed and reused afterwards.
     */
    private static SharedPreferences mPref;
    private static final String SP_HISTORY_NAME    = "com.taobao.trip.global.search.sp_history_name";
    private static final String SP_HISTORY_NAME_KEY = "com.taobao.trip.global.search.sp_history_name_key";
    private static final int LIMITE_LENGTH = 15;

    private GlobalSearchPreferences (){}

    private GlobalSearchPreferences (Context context){
        if(mPref == null){
            mPref = context.getSharedPreferences(SP_HISTORY_NAME,Context.MODE_PRIVATE) ;
        }
    }

    /**
     * The context is used only when the instance is first created; later calls ignore it.
     */
    public static GlobalSearchPreferences getInstance(Context context) {
        if(mInstance == null){
            synchronized(GlobalSearchPreferences.class){
                if( null == mInstance ){
                    mInstance = new GlobalSearchPreferences(context);
                }
            }
        }
        return mInstance;
    }

    public SharedPreferences getSharedPreferences() {
        return mPref;
    }

    /**
     * Each pair is a keyword then a JSON value. The keyword moves to the front of the list and its
     * value is stored under the keyword itself.
     */
    public void insertHistoryRecordItem(Pair<String,String> ...values){
        handleHistoryRecordItem(true, values);
    }

    /**
     * Reorders the list like insert but leaves the stored values untouched.
     */
    public void updateHistoryRecordItem(Pair<String,String> ...values){
        handleHistoryRecordItem(false, values);
    }

    /**
     * 历史记录按最多15项的队列存储，超出时删除最后一项；
     * 插入时SP里面存储的内容也与队列中的项保持一致。
     */
    private void handleHistoryRecordItem(boolean isInsert, Pair<String,String> ...values){
        if(values != null && values.length != 0){
            String historyRecord = mPref.getString(SP_HISTORY_NAME_KEY,"") ;
            LinkedList<String> keywordsList = new LinkedList<>();
            if(!TextUtils.isEmpty(historyRecord)){
                String[] keywords = historyRecord.split(",") ;
                for(String keyword : keywords){
                    keywordsList.add(keyword);
                }
            }
            SharedPreferences.Editor editor = mPref.edit() ;
            // Walking the values backwards leaves the first value at the head. Example: with list
            // [a,b] and values (c),(a), a moves to the front giving [a,b], then c is added giving
            // [c,a,b].
            for(int i = values.length - 1; i >= 0; i--){
                // An existing entry is removed before re-adding, so each keyword appears once.
                int index = keywordsList.lastIndexOf(values[i].first);
                if(index >= 0){
                    keywordsList.remove(index);
                    if (isInsert) {
                        editor.remove(values[i].first);
                    }
                }
                // Dropping the tail before adding keeps at most 15 entries. On insert, the evicted
                // keyword's stored value is removed too.
                if(keywordsList.size() >= LIMITE_LENGTH){
                    String evictedKeyword = keywordsList.removeLast();
                    if (isInsert) {
                        editor.remove(evictedKeyword);
                    }
                }
                keywordsList.addFirst(values[i].first);
                if (isInsert) {
                    editor.putString(values[i].first, values[i].second);
                }
            }
            StringBuilder sb = new StringBuilder() ;
            for(String keyword : keywordsList){
                sb.append(keyword).append(",") ;
            }
            // Drops the trailing comma; an empty list is stored as "".
            if (!TextUtils.isEmpty(sb.toString())) {
                sb.deleteCharAt(sb.length() - 1);
            }
            editor.putString(SP_HISTORY_NAME_KEY,sb.toString()) ;
            // Key removals, new values and the list are written in one synchronous commit.
            editor.commit() ;
        }
    }

    /**
     * Returns "" when nothing was stored for the keyword.
     */
    public String getJsonValueByKeywords(String keywords){
        return mPref.getString(keywords,"") ;
    }

    public List<String> getHistoryRecordList(){
        List<String> result = new ArrayList<>();
        String record = mPref.getString(SP_HISTORY_NAME_KEY,"") ;

        if(!TextUtils.isEmpty(record)){
            String[] recordArr = record.split(",") ;
            for(String key : recordArr){
                result.add(key) ;
            }
        }
        return result ;
    }

    /**
     * Clears every key in the file: the list, each keyword's value and anything written through
     * putString.
     */
    public void clearHistoryRecord(){
        SharedPreferences.Editor editor = mPref.edit() ;
        editor.clear() ;
        editor.commit() ;
    }

    /**
     * Removes every occurrence of the exact keyword from the list, but its stored value stays in
     * the file. Null or empty input does nothing.
     */
    public void deleteHistoryRecord(String keywords){
        if(keywords != null && keywords.length() != 0){
            String historyRecord = mPref.getString(SP_HISTORY_NAME_KEY,"") ;
            LinkedList<String> keywordsList = new LinkedList<>();
            if(!TextUtils.isEmpty(historyRecord)){
                String[] keywordsArr = historyRecord.split(",") ;
                for(String keyword : keywordsArr){
                    if(!keyword.equals(keywords)){
                        keywordsList.add(keyword);
                    }
                }
            }

            SharedPreferences.Editor editor = mPref.edit() ;
            StringBuilder sb = new StringBuilder() ;
            for(String keyword : keywordsList){
                sb.append(keyword).append(",") ;
            }
            if (!TextUtils.isEmpty(sb.toString())) {
                sb.deleteCharAt(sb.length() - 1);
            }
            editor.putString(SP_HISTORY_NAME_KEY,sb.toString()) ;
            editor.commit() ;
        }
    }

    public void putString(String key,String value){
        SharedPreferences.Editor editor = mPref.edit();
        editor.putString(key,value) ;
        // apply writes asynchronously; commit is the synchronous fallback when the editor
        // implementation has no apply method.
        try{
            editor.apply() ;
        }catch (AbstractMethodError e){
            editor.commit() ;
        }
    }

    public String getString(String key,String defValue){
        return mPref.getString(key,defValue) ;
    }
}
