/*
 * Animates a view's height open or shut and rotates a view about its center, each over 300 ms. The
 * expand and hide methods build an anonymous Animation whose applyTransformation rewrites the
 * layout params height on each frame and requests a new layout pass. A listener then sets the
 * final state when the animation ends. Expand settles on wrap-content, while hide writes back the
 * height it started from and sets the view GONE.
 */
package com.taobao.trip.globalsearch.utils;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.Transformation;

public class AnimUtil {
    public static void startExpandAnim(final View layout, final int startHeight, final int endHeight) {
        // The height change is scaled by the interpolated time. For example, going from 0 to 200
        // with the accelerate curve, half the duration gives 0.25, so the height is 0 + 50 = 50.
        final int extra = endHeight - startHeight;
        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // The last frame is skipped because the end listener replaces the height with
                // wrap-content, so the view settles at its content height rather than exactly at
                // endHeight.
                if (interpolatedTime != 1.0f) {
                    layout.getLayoutParams().height = startHeight + (int) (extra * interpolatedTime);
                    layout.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                layout.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                layout.requestLayout();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        animation.setDuration(300);
        animation.setInterpolator(new AccelerateInterpolator());
        layout.startAnimation(animation);
    }

    public static void startHideAnim(final View layout) {
        ViewGroup.LayoutParams layoutParams = layout.getLayoutParams();
        // This value is kept so the end listener can put the original params height back, even
        // when that is a negative wrap or match flag.
        final int startHeight = layoutParams != null ? layoutParams.height : layout.getHeight();
        // Wrap-content and match-parent are negative flags, so the frames start from the drawn
        // height instead.
        final int fromHeight = startHeight >= 0 ? startHeight : layout.getHeight();
        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                if (interpolatedTime != 1.0f) {
                    // The height shrinks toward zero. For example, with fromHeight 200 and an
                    // interpolated time of 0.25, the height becomes 200 - 50 = 150.
                    layout.getLayoutParams().height = fromHeight - (int) (fromHeight * interpolatedTime);
                    layout.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Restoring the starting height before hiding leaves the params as they were, so a
                // later expand starts from normal layout settings.
                layout.getLayoutParams().height = startHeight;
                layout.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        animation.setDuration(300);
        animation.setInterpolator(new AccelerateInterpolator());
        layout.startAnimation(animation);
    }

    public static void startRotateAnim(View view, float start, float end){
        RotateAnimation animation = new RotateAnimation(start, end, RotateAnimation.RELATIVE_TO_SELF
                , 0.5F, RotateAnimation.RELATIVE_TO_SELF, 0.5F);
        animation.setDuration(300);
        // Both fills keep the rotation applied outside the animation's run, so the view stays at
        // the end angle once it finishes.
        animation.setFillBefore(true);
        animation.setFillAfter(true);
        view.startAnimation(animation);
    }
}
