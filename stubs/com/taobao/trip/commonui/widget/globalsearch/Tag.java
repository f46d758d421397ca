/**
 * Stand-in for the app framework's Tag: the bean behind one TagView of a TagListView (written
 * from this module's calls).
 */
package com.taobao.trip.commonui.widget.globalsearch;

public class Tag {

    private int mId;
    private String mTitle;
    private Object mData;
    private boolean mChecked;
    private boolean mCheckEnable;
    private int mBackgroundResId;

    public Tag() {
    }

    public int getId() {
        return mId;
    }

    public void setId(int id) {
        mId = id;
    }

    String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public Object getData() {
        return mData;
    }

    public void setData(Object data) {
        mData = data;
    }

    boolean isChecked() {
        return mChecked;
    }

    public void setChecked(boolean checked) {
        mChecked = checked;
    }

    boolean isCheckEnable() {
        return mCheckEnable;
    }

    /** Whether a click may toggle the tag's checked state. */
    public void setCheckEnable(boolean checkEnable) {
        mCheckEnable = checkEnable;
    }

    int getBackgroundResId() {
        return mBackgroundResId;
    }

    public void setBackgroundResId(int backgroundResId) {
        mBackgroundResId = backgroundResId;
    }
}
