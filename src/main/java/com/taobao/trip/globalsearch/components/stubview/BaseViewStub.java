package com.taobao.trip.globalsearch.components.stubview;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A part of a card that is inflated only when it is first bound with data. Settings made before
 * that are kept by the subclass and applied in onViewCreated; binding null hides the part.
 */
public abstract class BaseViewStub<T> extends FrameLayout {

    private View mStubView;

    public BaseViewStub(Context context) {
        super(context);
    }

    public BaseViewStub(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseViewStub(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public abstract int getLayoutResource();

    protected abstract void onViewCreated(@NonNull View stubView);

    protected abstract void onBindData(@NonNull T data);

    public void bindData(T data) {
        // Null hides the stub but keeps any inflated view, so a later bind shows it again without
        // inflating.
        if (data == null) {
            setVisibility(GONE);
            return;
        }
        if (mStubView == null) {
            // Inflated once per instance. onViewCreated runs right after this and always before
            // the first onBindData.
            mStubView = LayoutInflater.from(getContext()).inflate(getLayoutResource(), this, false);
            addView(mStubView);
            onViewCreated(mStubView);
        }
        // Restores visibility after an earlier null bind.
        setVisibility(VISIBLE);
        onBindData(data);
    }

    protected void bindTextData(TextView textView, String text) {
        bindTextData(textView, text, View.GONE);
    }

    /**
     * goneOrInvisible is View.GONE or View.INVISIBLE; INVISIBLE keeps the view's space.
     */
    protected void bindTextData(TextView textView, String text, int goneOrInvisible) {
        // Null or empty text hides the view without clearing it, so the old text stays behind the
        // hidden view.
        if (!TextUtils.isEmpty(text)) {
            textView.setText(text);
            textView.setVisibility(View.VISIBLE);
        } else {
            textView.setVisibility(goneOrInvisible);
        }
    }
}
