/*
 * One node in a tree of filter options, linked down through childSelectorList and up through
 * parentData. setSelectDirty keeps selection consistent across the tree. Deselecting clears this
 * node's ranges and all its descendants, and may deselect the parent. Selecting clears mutex
 * siblings, copies trimmed min/max into the parent's limit and selects every ancestor up to the
 * root. clone() copies the whole subtree and points each copied child's parentData at its copied
 * parent.
 */
package com.taobao.trip.globalsearch.widgets.filter.data;

import android.text.TextUtils;

import com.taobao.trip.common.util.TLog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FilterItemData implements Serializable,Cloneable {
	private static final  String TAG = FilterItemData.class.getSimpleName();

	public static final String TYPE_DATE = "Date";
	public static final String TYPE_RANGE = "RANGE";
	public static final String TYPE_RANGE_GRID = "RANGE_GRID";
	public static final String TYPE_RANGE_DATE = "DateRange";

	public String fieldId;//节点编号
	private boolean selected;// 子孩子有选中状态，节点也会选中
	public String title;// 展示文案
	public String iconUrl; //名称前面的icon
	public String subTitle;
	public String value;// 传值，
	public String poiLat;
	public String poiLon;
	public String min;
	public String max;
	public List<FilterItemData> childSelectorList;
	public String childType;

	//true-需要展开的二级级，没有子孩子需要置为false
	public boolean isExpand;

	public DateData dateData;
	public RangeDateData rangeDateData;



	//如果二级子列表，有部分item需要展示title
	public boolean hasSubTitleInChildList = false;

	public LimitData limitData;
	public boolean mutex = false;//互斥：选中时取消兄弟节点的选中
	public int maxLimit = -1;

	public boolean isClickRequest = false;//节点是否属于点击刷新，默认都是非点击刷新

	/**
	 * Back-link used by getFieldId and setSelectDirty. deepCloneData sets it only on copied
	 * children, so a cloned root has null here.
	 */
	public FilterItemData parentData;

	/**
	 * Walks up the parent chain until it finds a non-empty fieldId; returns null when neither this
	 * node nor any ancestor has one.
	 */
	public  String getFieldId(){
		if(!TextUtils.isEmpty(fieldId)){
			return  fieldId;
		}else if(parentData != null){
			return  parentData.getFieldId();
		}
		return null;
	}

	public boolean isSelected() {
		return selected;
	}

	/**
	 * Does nothing when the state is unchanged. This also stops the parent/child recursion below
	 * from looping.
	 */
	public void setSelectDirty(boolean selected){
		if(this.selected != selected){
			setSelected(selected);
			// Deselect path: clears this node's limit and date range and deselects every child
			// recursively. It then lets the parent drop its own selection if no other child is
			// still selected, and empties the parent's limit.
			if(!this.selected){
				//更新limit的值
				if(limitData != null){
					limitData.max = "";
					limitData.min = "";
				}

				if(rangeDateData != null){
					rangeDateData.min = "";
					rangeDateData.max = "";

				}

				if(childSelectorList != null){
					for(FilterItemData child:childSelectorList){
						child.setSelectDirty(false);
					}
				}

				if(parentData != null){
					//父亲节点也要自动排除，是否有选中子节点
					parentData.checkNeedUnSelect();
					if(parentData.limitData != null){
						parentData.limitData.max = "";
						parentData.limitData.min = "";
					}
				}

				return;
			}
			if(parentData != null){
				// Runs only when this node is mutex, and checkNeedResetChildBro also requires the
				// parent to be mutex. Siblings are cleared before the parent's limit is written,
				// because clearing a sibling empties the parent's limit.
				if(mutex){
					//取消兄弟节点的选中
					parentData.checkNeedResetChildBro(this);
				}

				// Both min and max must be non-empty, otherwise the parent's limit is left alone.
				// Each value loses its last two characters, and a value of two characters or fewer
				// becomes empty. Example: min "10000" and max "50000" store "100" and "500".
				if(parentData.limitData != null && !TextUtils.isEmpty(max) && !TextUtils.isEmpty(min)){

					String inputMax = "";
					String inputMin = "";
					if(!TextUtils.isEmpty(max) && max.length()>2){
						inputMax = max.substring(0,max.length()-2);
					}else{
						inputMax = "";
					}

					if(!TextUtils.isEmpty(min) && min.length()>2){
						inputMin = min.substring(0,min.length()-2);
					}else{
						inputMin = "";
					}

					parentData.limitData.max = inputMax;
					parentData.limitData.min = inputMin;
				}

				// The parent is selected last, so the recursion marks ancestors all the way to the
				// root.
				parentData.setSelectDirty(true);
			}
		}
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	/**
	 * Acts only when this node is selected. A node with a null or empty child list is always
	 * cleared, and the change is not passed on up the tree.
	 */
	public void checkNeedUnSelect(){
		if(selected){
			boolean findSelect = false;
			if(childSelectorList != null){
				for(FilterItemData child : childSelectorList){
					if(child != null && child.selected){
						findSelect = true;
						break;
					}
				}
			}

			if (!findSelect) {
				selected = false;
			}
		}
	}

	/**
	 * Each child other than targetData goes through setSelectDirty(false), so its ranges and
	 * subtree are cleared too.
	 */
	public void checkNeedResetChildBro(FilterItemData targetData){
		if(mutex && childSelectorList != null){
			for(FilterItemData child : childSelectorList){
				if(child != targetData){
					child.setSelectDirty(false);
				}
			}
		}
	}

	/**
	 * Marks this node and its whole subtree as click-refresh; nothing here ever sets the flag back
	 * to false.
	 */
	public void setClickRequest(){
		isClickRequest = true;
		if(childSelectorList != null){
			for(FilterItemData child : childSelectorList){
				child.setClickRequest();
			}
		}
	}

	@Override
	public FilterItemData clone(){
		FilterItemData copy = new FilterItemData();
		deepCloneData(copy);
		return copy;
	}

	/**
	 * Strings are shared, while limitData, dateData, rangeDateData and children get their own
	 * clones. Any Throwable is logged and leaves target partly filled.
	 */
	protected  void deepCloneData(FilterItemData target){
		try {
			target.fieldId = fieldId;
			target.setSelected(selected);
			target.title = title;
			target.iconUrl = iconUrl;
			target.subTitle = subTitle;
			target.value = value;
			target.poiLat = poiLat;
			target.poiLon = poiLon;
			target.min = min;
			target.max = max;
			target.childType = childType;
			target.isExpand = isExpand;
			target.hasSubTitleInChildList = hasSubTitleInChildList;
			target.mutex = mutex;
			target.maxLimit = maxLimit;
			if(limitData != null){
				target.limitData = limitData.clone();
			}

			target.isClickRequest = isClickRequest;
			// Each child is copied through its own clone(), so a subclass child keeps its type. An
			// empty list becomes a null childSelectorList on the copy.
			int childCount = childSelectorList == null?0:childSelectorList.size();
			if(childCount >0) {
				target.childSelectorList = new ArrayList<FilterItemData>(childCount);
				for(int i=0;i<childCount;i++){
					FilterItemData childCopy = childSelectorList.get(i).clone();
					childCopy.parentData = target;//添加上父亲的引用
					target.childSelectorList.add(childCopy);
				}
			}
			if(dateData != null){
				target.dateData = dateData.clone();
			}

			if(rangeDateData != null){
				target.rangeDateData = rangeDateData.clone();
			}
		}catch(Throwable e){
			TLog.w(TAG,e);
		}
	}
}
