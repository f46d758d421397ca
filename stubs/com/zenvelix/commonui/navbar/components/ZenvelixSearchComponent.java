/**
 * Stand-in for the title bar kit's search box: a rounded row holding an EditText and a delete
 * icon that shows while there is text. With input disabled the box cannot be edited and a tap on
 * it runs the layout click listener. The title bar adds getView() (written from this module's
 * calls).
 */
package com.zenvelix.commonui.navbar.components;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ZenvelixSearchComponent {

    /** Intent extra with the hint the box shows. */
    public static final String EXTRA_PLACEHOLDER = "placeholder";
    /** Intent extra naming the entry the search was opened from; handed on to the next page. */
    public static final String EXTRA_SOURCE = "source";

    private static final long EXIT_ANIM_MS = 300;

    private final LinearLayout mLayout;
    private final EditText mEditText;
    private final TextView mDeleteIcon;
    private boolean mEnableInput;
    private View.OnClickListener mLayoutClickListener;
    private String mSource;

    public ZenvelixSearchComponent(Context context) {
        float density = context.getResources().getDisplayMetrics().density;

        mLayout = new LinearLayout(context);
        mLayout.setOrientation(LinearLayout.HORIZONTAL);
        mLayout.setGravity(Gravity.CENTER_VERTICAL);
        GradientDrawable box = new GradientDrawable();
        box.setColor(0xFFF2F3F5);
        box.setCornerRadius(18 * density);
        mLayout.setBackground(box);
        int padding = (int) (12 * density + 0.5f);
        mLayout.setPadding(padding, 0, padding / 2, 0);
        mLayout.setMinimumHeight((int) (36 * density + 0.5f));

        mEditText = new EditText(context);
        mEditText.setBackground(null);
        mEditText.setSingleLine(true);
        mEditText.setInputType(InputType.TYPE_CLASS_TEXT);
        mEditText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        mEditText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        mEditText.setTextColor(0xFF333333);
        mEditText.setHintTextColor(0xFF999999);
        mEditText.setPadding(0, 0, 0, 0);
        mLayout.addView(mEditText, new LinearLayout.LayoutParams(0,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1f));

        mDeleteIcon = new TextView(context);
        mDeleteIcon.setText("\u00D7");
        mDeleteIcon.setContentDescription("清除");
        mDeleteIcon.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        mDeleteIcon.setTextColor(0xFF999999);
        mDeleteIcon.setGravity(Gravity.CENTER);
        mDeleteIcon.setPadding(padding / 2, 0, padding / 2, 0);
        mDeleteIcon.setVisibility(View.GONE);
        mDeleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSearchText("");
            }
        });
        mLayout.addView(mDeleteIcon, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));

        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateDeleteIcon();
            }
        });

        View.OnClickListener boxClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mEnableInput && mLayoutClickListener != null) {
                    mLayoutClickListener.onClick(v);
                }
            }
        };
        mLayout.setOnClickListener(boxClick);
        mEditText.setOnClickListener(boxClick);
        setEnableInput(false);
    }

    /** The search box row, for the title bar to add. */
    public View getView() {
        return mLayout;
    }

    public EditText getInputEditText() {
        return mEditText;
    }

    public View getDeleteIcon() {
        return mDeleteIcon;
    }

    /** Reads the hint ("placeholder") and the entry name ("source") from the opening intent. */
    public void parseIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        Bundle extras = intent.getExtras();
        if (extras == null) {
            return;
        }
        Object placeholder = extras.get(EXTRA_PLACEHOLDER);
        if (placeholder != null && !TextUtils.isEmpty(placeholder.toString())) {
            setSearchHintText(placeholder.toString());
        }
        Object source = extras.get(EXTRA_SOURCE);
        mSource = source == null ? null : source.toString();
    }

    /** A new bundle with the extras the next page keeps (the entry name, when there is one). */
    public Bundle getJumpBundle() {
        Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(mSource)) {
            bundle.putString(EXTRA_SOURCE, mSource);
        }
        return bundle;
    }

    /** The hint, or an empty string when there is none. */
    public String getSearchHintText() {
        CharSequence hint = mEditText.getHint();
        return hint == null ? "" : hint.toString();
    }

    public void setSearchHintText(String hint) {
        mEditText.setHint(hint);
    }

    public CharSequence getSearchText() {
        return mEditText.getText().toString();
    }

    public void setSearchText(String text) {
        mEditText.setText(text == null ? "" : text);
    }

    /** Puts the cursor after the last character. */
    public void setSearchSelectionEnd() {
        mEditText.setSelection(mEditText.getText().length());
    }

    /**
     * true: the box can be edited; false: it cannot, and a tap on it runs the layout click
     * listener.
     */
    public void setEnableInput(boolean enable) {
        mEnableInput = enable;
        mEditText.setFocusable(enable);
        mEditText.setFocusableInTouchMode(enable);
        mEditText.setCursorVisible(enable);
        mEditText.setLongClickable(enable);
        if (!enable) {
            mEditText.clearFocus();
        }
        updateDeleteIcon();
    }

    /** True: the box fades out when the page closes. */
    public boolean needAnim() {
        return true;
    }

    /** Fades the box out in 300 ms, reporting to listener. */
    public void runExitAnimations(Animator.AnimatorListener listener) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(mLayout, "alpha", mLayout.getAlpha(), 0f);
        animator.setDuration(EXIT_ANIM_MS);
        if (listener != null) {
            animator.addListener(listener);
        }
        animator.start();
    }

    public void addTextChangeListener(TextWatcher watcher) {
        if (watcher != null) {
            mEditText.addTextChangedListener(watcher);
        }
    }

    public void removeTextChangeListener(TextWatcher watcher) {
        if (watcher != null) {
            mEditText.removeTextChangedListener(watcher);
        }
    }

    public void setDeleteIconClickListener(View.OnClickListener listener) {
        mDeleteIcon.setOnClickListener(listener);
    }

    /** Runs when the box is tapped while input is disabled. */
    public void setLayoutClickListener(View.OnClickListener listener) {
        mLayoutClickListener = listener;
    }

    private void updateDeleteIcon() {
        boolean show = mEnableInput && mEditText.getText().length() > 0;
        mDeleteIcon.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
