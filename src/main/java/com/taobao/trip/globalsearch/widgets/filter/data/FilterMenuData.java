/*
 * A top-level filter menu node that adds host type, select type and icon settings to
 * FilterItemData. It defaults to the wrap host panel and list selection. Its clone copies these
 * settings and then the inherited subtree. Equality and hash depend on fieldId alone.
 */
package com.taobao.trip.globalsearch.widgets.filter.data;

import android.support.annotation.StringRes;
import android.text.TextUtils;

import com.taobao.trip.common.util.TLog;
import com.taobao.trip.globalsearch.R;
import com.taobao.trip.globalsearch.widgets.filter.FilterCreator;
import com.taobao.trip.globalsearch.widgets.filter.host.FilterHostFactory;

public class FilterMenuData extends FilterItemData implements Cloneable{
    
    private final static String TAG = FilterMenuData.class.getSimpleName();

    public final static String ID_CATEGORY = "category";
    /**
     * Uses FilterCreator's host type codes.
     */
    public int hostType = FilterCreator.HOST_TYPE_WRAP_HOST;
    public int selectType = FilterHostFactory.SELECT_TYPE_LIST;

	public boolean iconNeedRotate = true;
	
	public @StringRes int iconFontResId = R.string.icon_zhankaijiantou;

    public FilterMenuData(String fieldId) {
        super();
        this.fieldId = fieldId;
    }

    
    @Override
    public FilterMenuData clone(){
       FilterMenuData copy = new FilterMenuData(fieldId);
       deepCloneData(copy);
       return  copy;
    }

    @Override
    protected  void deepCloneData(FilterItemData target){
        try {
            if(target instanceof FilterMenuData){
                ((FilterMenuData) target).hostType = hostType;
                ((FilterMenuData) target).selectType = selectType;
                ((FilterMenuData) target).iconNeedRotate = iconNeedRotate;
                ((FilterMenuData) target).iconFontResId = iconFontResId;
            }
        }catch(Throwable e){
            TLog.w(TAG,e);
        }
        super.deepCloneData(target);
    }

    @Override
    public boolean equals(Object o){
        // Menus are equal when their fieldIds match, including when both are null. hashCode below
        // matches.
        if(o != null && o  instanceof FilterMenuData){
            return TextUtils.equals(((FilterMenuData) o).fieldId,fieldId);
        }
        // FilterItemData keeps Object's identity equals, so this returns false: o is null or not a
        // menu, while this object is one.
        return super.equals(o);
    }

    @Override
    public int hashCode(){
        return fieldId != null ? fieldId.hashCode() : 0;
    }

}
