/*
 * Base row holder that receives typed data from BaseDataAdapter and keeps a reference to that
 * adapter. It also offers a helper that shows text only when the text is non-empty.
 */
package com.taobao.trip.globalsearch.components.base;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

/*

  1. extends BaseViewHolder<BaseHolderData>
  2. pass itemView and data in BaseDataAdapter#onBindContentViewHolder
  3. make some TrackArgs with data

 */
public abstract class BaseViewHolder<T extends BaseHolderData> extends RecyclerView.ViewHolder {

    /**
     * Set by BaseDataAdapter right after creation; stays null for holders built any other way.
     */
    protected RecyclerView.Adapter adapter;

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
    }

    public abstract void onBindViewHolder(int position, T data);


    protected void bindTextData(TextView textView, String text) {
        bindTextData(textView, text, View.GONE);
    }

    /**
     * Null or empty text hides the view with the given visibility (View.GONE or View.INVISIBLE)
     * and leaves the previous text in place.
     */
    protected void bindTextData(TextView textView, String text, int goneOrInvisible) {
        if (!TextUtils.isEmpty(text)) {
            textView.setText(text);
            textView.setVisibility(View.VISIBLE);
        } else {
            textView.setVisibility(goneOrInvisible);
        }
    }

}
