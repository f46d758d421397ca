/**
 * Stand-in for the app framework's SearchboxView: a search row (written from this module's calls).
 * From left to right: an optional left frame holding one view (such as a back arrow), a rounded
 * box with the EditText and a voice button, and a "取消" view. The "取消" view shows while the
 * EditText has focus, or always when its listener was set with alwaysShow. Text changes, editor
 * actions and focus changes of the EditText go to the SearchTextChangedListener.
 */
package com.taobao.trip.commonui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SearchboxView extends LinearLayout {

    /** Background styles of the row. */
    public enum BackgorundType {
        BULE
    }

    /** Gets the EditText's text changes, editor actions and focus changes. */
    public interface SearchTextChangedListener {
        void afterTextChanged(String text);

        boolean onEditorAction(TextView v, int actionId, KeyEvent event);

        void onFocusChange(View v, boolean hasFocus);
    }

    private static final int BLUE = 0xFF00A1EC;
    private static final long FADE_MS = 200;

    private final FrameLayout mLeftFrame;
    private final EditText mEditText;
    private final ImageView mVoiceView;
    private final TextView mRightView;
    private View mLeftChild;
    private View.OnClickListener mLeftChildClickListener;
    private SearchTextChangedListener mListener;
    private boolean mRightAlwaysShown;
    private boolean mUseAnimation = true;

    public SearchboxView(Context context) {
        this(context, null);
    }

    public SearchboxView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchboxView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setMinimumHeight(dp(48));
        setPadding(dp(8), dp(6), 0, dp(6));
        // The row itself can hold focus, so the EditText can really give it up.
        setFocusable(true);
        setFocusableInTouchMode(true);

        mLeftFrame = new FrameLayout(context);
        mLeftFrame.setVisibility(GONE);
        addView(mLeftFrame, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));

        LinearLayout box = new LinearLayout(context);
        box.setOrientation(HORIZONTAL);
        box.setGravity(Gravity.CENTER_VERTICAL);
        GradientDrawable boxBackground = new GradientDrawable();
        boxBackground.setColor(Color.WHITE);
        boxBackground.setCornerRadius(dp(16));
        box.setBackground(boxBackground);
        box.setPadding(dp(12), 0, dp(8), 0);
        box.setMinimumHeight(dp(32));
        addView(box, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));

        mEditText = new EditText(context);
        mEditText.setBackground(null);
        mEditText.setSingleLine(true);
        mEditText.setInputType(InputType.TYPE_CLASS_TEXT);
        mEditText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        mEditText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        mEditText.setTextColor(0xFF333333);
        mEditText.setHintTextColor(0xFF999999);
        mEditText.setPadding(0, 0, 0, 0);
        box.addView(mEditText, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));

        mVoiceView = new ImageView(context);
        mVoiceView.setImageResource(android.R.drawable.ic_btn_speak_now);
        mVoiceView.setContentDescription("语音");
        mVoiceView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        box.addView(mVoiceView, new LayoutParams(dp(24), dp(24)));

        mRightView = new TextView(context);
        mRightView.setText("取消");
        mRightView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        mRightView.setTextColor(0xFF333333);
        mRightView.setGravity(Gravity.CENTER);
        mRightView.setPadding(dp(12), 0, dp(12), 0);
        mRightView.setVisibility(GONE);
        addView(mRightView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));

        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (mListener != null) {
                    mListener.afterTextChanged(s.toString());
                }
            }
        });
        mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                return mListener != null && mListener.onEditorAction(v, actionId, event);
            }
        });
        mEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                updateRightView();
                if (mListener != null) {
                    mListener.onFocusChange(v, hasFocus);
                }
            }
        });
    }

    public EditText getSearchEditText() {
        return mEditText;
    }

    public View getSearchVoiceView() {
        return mVoiceView;
    }

    public String getSearchText() {
        return mEditText.getText().toString();
    }

    /** Replaces the text (the listener hears it) and puts the cursor at its end. */
    public void setSearchText(String text) {
        mEditText.setText(text);
        mEditText.setSelection(mEditText.getText().length());
    }

    public void setSearchEditHint(String hint) {
        mEditText.setHint(hint);
    }

    /** Whether the EditText has focus. */
    public boolean getFocused() {
        return mEditText.hasFocus();
    }

    /** Focuses the EditText and asks for the keyboard. */
    public void requestSearchEditFouced() {
        mEditText.requestFocus();
        InputMethodManager imm = inputMethodManager();
        if (imm != null) {
            imm.showSoftInput(mEditText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /** Hides the keyboard and moves focus from the EditText to this row. */
    public void requestSearchEditUnFouced() {
        InputMethodManager imm = inputMethodManager();
        if (imm != null) {
            imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
        }
        mEditText.clearFocus();
        if (mEditText.hasFocus()) {
            requestFocus();
        }
    }

    public void setBackground(BackgorundType type) {
        if (type == BackgorundType.BULE) {
            super.setBackground(new ColorDrawable(BLUE));
            mRightView.setTextColor(Color.WHITE);
        }
    }

    public void setShowVoice(boolean show) {
        mVoiceView.setVisibility(show ? VISIBLE : GONE);
    }

    /** Whether the "取消" view fades in when it appears. */
    public void setUseAnimation(boolean useAnimation) {
        mUseAnimation = useAnimation;
    }

    public void setLeftFrameVisiable(boolean visible) {
        mLeftFrame.setVisibility(visible ? VISIBLE : GONE);
    }

    /** Puts the view in the left frame, widthDp wide and centred. */
    public void setLeftFrameChildView(View view, float widthDp) {
        mLeftFrame.removeAllViews();
        mLeftChild = view;
        if (view == null) {
            return;
        }
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        int width = (int) (widthDp * getResources().getDisplayMetrics().density + 0.5f);
        mLeftFrame.addView(view, new FrameLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        if (mLeftChildClickListener != null) {
            view.setOnClickListener(mLeftChildClickListener);
        }
    }

    /** Click on the left frame's view (kept for a view put there later). */
    public void setLeftFrameChildOnClickListener(View.OnClickListener listener) {
        mLeftChildClickListener = listener;
        if (mLeftChild != null) {
            mLeftChild.setOnClickListener(listener);
        }
    }

    /** Click on "取消", which shows while the EditText has focus. */
    public void setRightViewOnClickListener(View.OnClickListener listener) {
        setRightViewOnClickListener(listener, false);
    }

    /** Click on "取消"; with alwaysShow it stays visible, else it shows while the EditText has focus. */
    public void setRightViewOnClickListener(View.OnClickListener listener, boolean alwaysShow) {
        mRightView.setOnClickListener(listener);
        mRightAlwaysShown = alwaysShow;
        updateRightView();
    }

    public void setSearchTextChangedListener(SearchTextChangedListener listener) {
        mListener = listener;
    }

    private void updateRightView() {
        boolean show = mRightAlwaysShown || mEditText.hasFocus();
        if (show == (mRightView.getVisibility() == VISIBLE)) {
            return;
        }
        mRightView.setVisibility(show ? VISIBLE : GONE);
        if (show && mUseAnimation) {
            mRightView.setAlpha(0f);
            mRightView.animate().alpha(1f).setDuration(FADE_MS).start();
        } else {
            mRightView.animate().cancel();
            mRightView.setAlpha(1f);
        }
    }

    private InputMethodManager inputMethodManager() {
        return (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
