/**
 * Stand-in for the support library's FragmentActivity: an Activity that owns a FragmentManager,
 * moves its fragments along with its own lifecycle (created in onCreate, views made in onStart,
 * resumed after onResume, paused, stopped and destroyed with it) and hands the results of
 * activities its fragments started back to those fragments (written from this module's calls).
 */
package android.support.v4.app;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.SparseArray;

public class FragmentActivity extends Activity {

    private final FragmentManager mFragments = new FragmentManager(this, null);
    /** Fragments waiting for a result, by request index (the high 16 bits of the request code, minus 1). */
    private final SparseArray<Fragment> mPendingFragmentResults = new SparseArray<>();
    private int mNextRequestIndex;

    public FragmentManager getSupportFragmentManager() {
        return mFragments;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFragments.dispatchState(Fragment.CREATED);
    }

    @Override
    protected void onStart() {
        super.onStart();
        mFragments.dispatchState(Fragment.ACTIVITY_CREATED);
        mFragments.dispatchState(Fragment.STARTED);
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        mFragments.dispatchState(Fragment.RESUMED);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mFragments.dispatchState(Fragment.STARTED);
    }

    @Override
    protected void onStop() {
        super.onStop();
        mFragments.dispatchState(Fragment.ACTIVITY_CREATED);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mFragments.dispatchDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mFragments.dispatchConfigurationChanged(newConfig);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mFragments.dispatchLowMemory();
    }

    /**
     * Starts an activity for fragment. With a request code, the code sent out carries a request
     * index in its high 16 bits, so that onActivityResult can give the result to the fragment.
     */
    public void startActivityFromFragment(Fragment fragment, Intent intent, int requestCode) {
        if (requestCode == -1) {
            startActivityForResult(intent, -1);
            return;
        }
        if ((requestCode & 0xffff0000) != 0) {
            throw new IllegalArgumentException("Can only use lower 16 bits for requestCode");
        }
        int index = allocateRequestIndex();
        mPendingFragmentResults.put(index, fragment);
        startActivityForResult(intent, ((index + 1) << 16) + (requestCode & 0xffff));
    }

    /**
     * Results of requests a fragment started go to that fragment's onActivityResult with its own
     * request code; all others go to the activity as usual.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        int requestIndex = requestCode >>> 16;
        if (requestIndex != 0) {
            requestIndex--;
            Fragment fragment = mPendingFragmentResults.get(requestIndex);
            mPendingFragmentResults.remove(requestIndex);
            if (fragment != null) {
                fragment.onActivityResult(requestCode & 0xffff, resultCode, data);
            }
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private int allocateRequestIndex() {
        // This stub keeps at most 0x7ffe pending requests, while the support library allows
        // 0xfffe.
        for (int tries = 0; tries < 0x7ffe; tries++) {
            int index = mNextRequestIndex;
            mNextRequestIndex = (mNextRequestIndex + 1) % 0x7ffe;
            if (mPendingFragmentResults.indexOfKey(index) < 0) {
                return index;
            }
        }
        throw new IllegalStateException("Too many pending Fragment activity results.");
    }
}
