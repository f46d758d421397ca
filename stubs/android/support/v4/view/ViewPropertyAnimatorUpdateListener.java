/**
 * Stand-in for the support library's ViewPropertyAnimatorUpdateListener: told of each frame of a
 * ViewCompat.animate() animation (written from this module's calls).
 */
package android.support.v4.view;

import android.view.View;

public interface ViewPropertyAnimatorUpdateListener {
    void onAnimationUpdate(View view);
}
