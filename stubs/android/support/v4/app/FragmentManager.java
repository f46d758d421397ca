/**
 * Stand-in for the support library's FragmentManager: keeps the fragments of one activity (or of
 * one parent fragment), runs FragmentTransactions and moves every fragment to the state of its
 * host, creating views into their containers and destroying them again (written from this
 * module's calls).
 */
package android.support.v4.app;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import java.util.ArrayList;

public class FragmentManager {

    /** Host of an activity-level manager, null for a child manager. */
    private final FragmentActivity mHostActivity;
    /** Host of a child manager, null for an activity-level manager. */
    private final Fragment mParent;
    /** Fragments added and not detached, in the order they were added. */
    private final ArrayList<Fragment> mAdded = new ArrayList<>();
    /** Every fragment this manager holds: the added ones and the detached ones. */
    private final ArrayList<Fragment> mActive = new ArrayList<>();
    private final ArrayList<FragmentTransaction> mPending = new ArrayList<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mExecPosted;
    private boolean mDestroyed;
    /** The state the fragments here are moved to (that of the activity or parent fragment). */
    int mCurState = Fragment.INITIALIZING;

    private final Runnable mExecCommit = new Runnable() {
        @Override
        public void run() {
            mExecPosted = false;
            executePendingTransactions();
        }
    };

    FragmentManager(FragmentActivity hostActivity, Fragment parent) {
        mHostActivity = hostActivity;
        mParent = parent;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(this);
    }

    /** Runs every committed transaction now; true when there was one. */
    public boolean executePendingTransactions() {
        boolean didSomething = false;
        while (!mPending.isEmpty()) {
            FragmentTransaction transaction = mPending.remove(0);
            execute(transaction);
            didSomething = true;
        }
        return didSomething;
    }

    /** The fragment added with this tag (added ones first, then detached ones), or null. */
    public Fragment findFragmentByTag(String tag) {
        if (tag == null) {
            return null;
        }
        for (int i = mAdded.size() - 1; i >= 0; i--) {
            Fragment f = mAdded.get(i);
            if (tag.equals(f.mTag)) {
                return f;
            }
        }
        for (int i = mActive.size() - 1; i >= 0; i--) {
            Fragment f = mActive.get(i);
            if (tag.equals(f.mTag)) {
                return f;
            }
        }
        return null;
    }

    // ---- used by FragmentTransaction / FragmentActivity / Fragment ----

    FragmentActivity getHostActivity() {
        if (mHostActivity != null) {
            return mHostActivity;
        }
        return mParent != null ? mParent.mActivity : null;
    }

    /** commit(): runs the transaction on the main looper. */
    void enqueue(FragmentTransaction transaction) {
        // A commit after the host is destroyed is dropped here. The support library throws
        // IllegalStateException for it unless state loss is allowed.
        if (mDestroyed) {
            return;
        }
        mPending.add(transaction);
        if (!mExecPosted) {
            mExecPosted = true;
            mHandler.post(mExecCommit);
        }
    }

    /** commitNow(): runs the transaction at once. */
    void executeNow(FragmentTransaction transaction) {
        if (mDestroyed) {
            return;
        }
        execute(transaction);
    }

    private void execute(FragmentTransaction transaction) {
        if (mDestroyed) {
            return;
        }
        for (FragmentTransaction.Op op : transaction.mOps) {
            Fragment f = op.fragment;
            switch (op.cmd) {
                case FragmentTransaction.OP_ADD:
                    addFragment(f, op.containerId, op.tag);
                    break;
                case FragmentTransaction.OP_REPLACE:
                    for (Fragment old : new ArrayList<>(mAdded)) {
                        if (old != f && old.mContainerId == op.containerId) {
                            removeFragment(old);
                        }
                    }
                    addFragment(f, op.containerId, op.tag);
                    break;
                case FragmentTransaction.OP_REMOVE:
                    removeFragment(f);
                    break;
                case FragmentTransaction.OP_DETACH:
                    if (f.mFragmentManager == this && !f.mDetached) {
                        f.mDetached = true;
                        f.mAdded = false;
                        mAdded.remove(f);
                        moveToState(f);
                    }
                    break;
                case FragmentTransaction.OP_ATTACH:
                    if (f.mFragmentManager == this && f.mDetached) {
                        f.mDetached = false;
                        f.mAdded = true;
                        mAdded.add(f);
                        moveToState(f);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    private void addFragment(Fragment f, int containerId, String tag) {
        if (f.mFragmentManager != null && f.mFragmentManager != this) {
            throw new IllegalStateException("Fragment already added to another FragmentManager: " + f);
        }
        // A second add of a fragment that is already added does nothing here. The support library
        // throws IllegalStateException for an add like that.
        if (mAdded.contains(f)) {
            return;
        }
        f.mFragmentManager = this;
        if (containerId != 0) {
            f.mContainerId = containerId;
        }
        if (tag != null) {
            f.mTag = tag;
        }
        f.mDetached = false;
        f.mAdded = true;
        mAdded.add(f);
        if (!mActive.contains(f)) {
            mActive.add(f);
        }
        moveToState(f);
    }

    private void removeFragment(Fragment f) {
        if (f.mFragmentManager != this) {
            return;
        }
        mAdded.remove(f);
        mActive.remove(f);
        f.mAdded = false;
        f.mDetached = false;
        moveToState(f);
    }

    /** Moves every fragment here to state (the host's new state). */
    void dispatchState(int state) {
        mCurState = state;
        for (Fragment f : new ArrayList<>(mActive)) {
            moveToState(f);
        }
    }

    /** The host is gone: every fragment is destroyed and nothing more runs here. */
    void dispatchDestroy() {
        dispatchState(Fragment.INITIALIZING);
        mDestroyed = true;
        mPending.clear();
        mHandler.removeCallbacks(mExecCommit);
        mAdded.clear();
        mActive.clear();
    }

    void dispatchConfigurationChanged(Configuration newConfig) {
        for (Fragment f : new ArrayList<>(mAdded)) {
            f.onConfigurationChanged(newConfig);
            if (f.mChildFragmentManager != null) {
                f.mChildFragmentManager.dispatchConfigurationChanged(newConfig);
            }
        }
    }

    void dispatchLowMemory() {
        for (Fragment f : new ArrayList<>(mAdded)) {
            f.onLowMemory();
            if (f.mChildFragmentManager != null) {
                f.mChildFragmentManager.dispatchLowMemory();
            }
        }
    }

    /** The state f should be in now. */
    private int targetState(Fragment f) {
        if (f.mFragmentManager != this || mDestroyed || getHostActivity() == null) {
            return Fragment.INITIALIZING;
        }
        if (f.mDetached) {
            return Math.min(mCurState, Fragment.CREATED);
        }
        if (!f.mAdded) {
            return Fragment.INITIALIZING;
        }
        return mCurState;
    }

    /**
     * Steps f up or down one state at a time until it is where it should be; the target is looked
     * at again after each step, since the callbacks may add, remove or destroy things.
     */
    private void moveToState(Fragment f) {
        int target;
        while (f.mState != (target = targetState(f))) {
            if (f.mState < target) {
                stepUp(f);
            } else {
                stepDown(f);
            }
        }
    }

    /**
     * Callbacks are called directly. The support library throws SuperNotCalledException when an
     * override such as onCreate, onStart or onResume skips the super call; this stub never does.
     */
    private void stepUp(Fragment f) {
        switch (f.mState) {
            case Fragment.INITIALIZING: {
                f.mActivity = getHostActivity();
                f.onAttach((Context) f.mActivity);
                f.onCreate(null);
                f.mState = Fragment.CREATED;
                if (f.mChildFragmentManager != null) {
                    f.mChildFragmentManager.dispatchState(Fragment.CREATED);
                }
                break;
            }
            case Fragment.CREATED: {
                ViewGroup container = null;
                if (f.mContainerId != 0) {
                    container = findContainer(f.mContainerId);
                    if (container == null) {
                        throw new IllegalArgumentException("No view found for id 0x"
                                + Integer.toHexString(f.mContainerId) + " for fragment " + f);
                    }
                }
                f.mContainer = container;
                LayoutInflater inflater = f.mActivity.getLayoutInflater();
                // Saved state is always null here, so nothing comes back after a recreation. The
                // support library hands the saved state to these callbacks.
                Bundle saved = null;
                View view = f.onCreateView(inflater, container, saved);
                f.mView = view;
                if (view != null && container != null) {
                    ViewParent oldParent = view.getParent();
                    if (oldParent instanceof ViewGroup) {
                        ((ViewGroup) oldParent).removeView(view);
                    }
                    container.addView(view);
                }
                // Set before onViewCreated, so child fragments added from there get their views at once.
                f.mState = Fragment.ACTIVITY_CREATED;
                if (f.mChildFragmentManager != null) {
                    f.mChildFragmentManager.mCurState = Fragment.ACTIVITY_CREATED;
                }
                if (view != null) {
                    f.onViewCreated(view, saved);
                }
                f.onActivityCreated(saved);
                if (f.mChildFragmentManager != null) {
                    f.mChildFragmentManager.dispatchState(f.mState);
                }
                break;
            }
            case Fragment.ACTIVITY_CREATED:
                f.onStart();
                f.mState = Fragment.STARTED;
                if (f.mChildFragmentManager != null) {
                    f.mChildFragmentManager.dispatchState(Fragment.STARTED);
                }
                break;
            case Fragment.STARTED:
                f.onResume();
                f.mState = Fragment.RESUMED;
                if (f.mChildFragmentManager != null) {
                    f.mChildFragmentManager.dispatchState(Fragment.RESUMED);
                }
                break;
            default:
                break;
        }
    }

    private void stepDown(Fragment f) {
        switch (f.mState) {
            case Fragment.RESUMED:
                if (f.mChildFragmentManager != null) {
                    f.mChildFragmentManager.dispatchState(Fragment.STARTED);
                }
                f.onPause();
                f.mState = Fragment.STARTED;
                break;
            case Fragment.STARTED:
                if (f.mChildFragmentManager != null) {
                    f.mChildFragmentManager.dispatchState(Fragment.ACTIVITY_CREATED);
                }
                f.onStop();
                f.mState = Fragment.ACTIVITY_CREATED;
                break;
            case Fragment.ACTIVITY_CREATED:
                if (f.mChildFragmentManager != null) {
                    f.mChildFragmentManager.dispatchState(Fragment.CREATED);
                }
                f.onDestroyView();
                if (f.mView != null && f.mContainer != null && f.mView.getParent() == f.mContainer) {
                    f.mContainer.removeView(f.mView);
                }
                f.mView = null;
                f.mContainer = null;
                f.mState = Fragment.CREATED;
                break;
            case Fragment.CREATED:
                if (f.mChildFragmentManager != null) {
                    f.mChildFragmentManager.dispatchDestroy();
                    f.mChildFragmentManager = null;
                }
                f.onDestroy();
                f.mState = Fragment.INITIALIZING;
                f.onDetach();
                f.mActivity = null;
                f.mFragmentManager = null;
                mActive.remove(f);
                mAdded.remove(f);
                f.mAdded = false;
                break;
            default:
                break;
        }
    }

    /** Container views of the activity are looked up in it, those of a child manager in the parent's view. */
    private ViewGroup findContainer(int id) {
        View found = null;
        if (mHostActivity != null) {
            found = mHostActivity.findViewById(id);
        } else if (mParent != null && mParent.mView != null) {
            found = mParent.mView.findViewById(id);
        }
        return found instanceof ViewGroup ? (ViewGroup) found : null;
    }
}
