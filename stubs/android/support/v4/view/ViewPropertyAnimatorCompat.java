/**
 * Stand-in for the support library's ViewPropertyAnimatorCompat: a thin wrapper over the
 * framework's ViewPropertyAnimator of one view (written from this module's calls).
 */
package android.support.v4.view;

import android.animation.ValueAnimator;
import android.view.View;

public final class ViewPropertyAnimatorCompat {

    private final View mView;

    ViewPropertyAnimatorCompat(View view) {
        mView = view;
    }

    public ViewPropertyAnimatorCompat setDuration(long duration) {
        mView.animate().setDuration(duration);
        return this;
    }

    /** Animates the view's alpha to value. */
    public ViewPropertyAnimatorCompat alpha(float value) {
        mView.animate().alpha(value);
        return this;
    }

    /** Animates the view's alpha by value. */
    public ViewPropertyAnimatorCompat alphaBy(float value) {
        mView.animate().alphaBy(value);
        return this;
    }

    /** listener is told of every frame of the animation, with the animated view; null removes it. */
    public ViewPropertyAnimatorCompat setUpdateListener(final ViewPropertyAnimatorUpdateListener listener) {
        if (listener == null) {
            mView.animate().setUpdateListener(null);
        } else {
            mView.animate().setUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    listener.onAnimationUpdate(mView);
                }
            });
        }
        return this;
    }
}
