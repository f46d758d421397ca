/**
 * Stand-in for the UI kit's ZenvelixLottieView: there is no animation engine here, so it only
 * records what it was asked to play (the animation name, looping, playing) and draws nothing
 * (written from this module's calls).
 */
package com.zenvelix.commonui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class ZenvelixLottieView extends View {

    private String mAnimationName;
    private boolean mCacheAnimation;
    private boolean mLoop;
    private boolean mPlaying;

    public ZenvelixLottieView(Context context) {
        super(context);
    }

    public ZenvelixLottieView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZenvelixLottieView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAnimation(String animationName, boolean cache) {
        mAnimationName = animationName;
        mCacheAnimation = cache;
    }

    public void loop(boolean loop) {
        mLoop = loop;
    }

    public void playAnimation() {
        mPlaying = mAnimationName != null;
        invalidate();
    }

    public void cancelAnimation() {
        mPlaying = false;
        invalidate();
    }

    public boolean isAnimating() {
        return mPlaying;
    }

    public boolean isLooping() {
        return mLoop;
    }

    public String getAnimationName() {
        return mAnimationName;
    }

    public boolean isCacheAnimation() {
        return mCacheAnimation;
    }

    @Override
    protected void onDetachedFromWindow() {
        mPlaying = false;
        super.onDetachedFromWindow();
    }
}
