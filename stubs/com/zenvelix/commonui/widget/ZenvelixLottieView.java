/**
 * Stand-in for the UI kit's ZenvelixLottieView: there is no animation engine here, so it takes
 * what it is asked to play (the animation name, looping, playing) and draws nothing (written from
 * this module's calls).
 */
package com.zenvelix.commonui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class ZenvelixLottieView extends View {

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
    }

    public void loop(boolean loop) {
    }

    public void playAnimation() {
    }

    public void cancelAnimation() {
    }
}
