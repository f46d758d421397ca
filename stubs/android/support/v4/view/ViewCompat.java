/**
 * Stand-in for the support library's ViewCompat: the one helper this module calls, animate(View),
 * which wraps the framework's View.animate() (written from this module's calls).
 */
package android.support.v4.view;

import android.view.View;

public class ViewCompat {

    protected ViewCompat() {
    }

    /** An animator of view's properties; the animation starts on the next frame, as View.animate()'s does. */
    public static ViewPropertyAnimatorCompat animate(View view) {
        // A new wrapper on each call; the support library reuses one per view.
        return new ViewPropertyAnimatorCompat(view);
    }
}
