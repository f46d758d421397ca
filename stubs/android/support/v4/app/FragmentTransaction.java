/**
 * Stand-in for the support library's FragmentTransaction: a list of add / replace / remove /
 * detach / attach operations that its FragmentManager runs in order, on the main looper after
 * commit() or at once with commitNow() (written from this module's calls).
 */
package android.support.v4.app;

import java.util.ArrayList;

public class FragmentTransaction {

    static final int OP_ADD = 1;
    static final int OP_REPLACE = 2;
    static final int OP_REMOVE = 3;
    static final int OP_DETACH = 4;
    static final int OP_ATTACH = 5;

    static final class Op {
        final int cmd;
        final Fragment fragment;
        final int containerId;
        final String tag;

        Op(int cmd, Fragment fragment, int containerId, String tag) {
            this.cmd = cmd;
            this.fragment = fragment;
            this.containerId = containerId;
            this.tag = tag;
        }
    }

    private final FragmentManager mManager;
    final ArrayList<Op> mOps = new ArrayList<>();
    private boolean mCommitted;

    FragmentTransaction(FragmentManager manager) {
        mManager = manager;
    }

    /** Adds a fragment without a container: its view is created but placed nowhere. */
    public FragmentTransaction add(Fragment fragment, String tag) {
        return addOp(OP_ADD, fragment, 0, tag);
    }

    /** Adds a fragment whose view goes into the container view with this id. */
    public FragmentTransaction add(int containerViewId, Fragment fragment) {
        return addOp(OP_ADD, fragment, containerViewId, null);
    }

    public FragmentTransaction add(int containerViewId, Fragment fragment, String tag) {
        return addOp(OP_ADD, fragment, containerViewId, tag);
    }

    /** Removes the fragments added into this container, then adds fragment there. */
    public FragmentTransaction replace(int containerViewId, Fragment fragment) {
        return replace(containerViewId, fragment, null);
    }

    public FragmentTransaction replace(int containerViewId, Fragment fragment, String tag) {
        if (containerViewId == 0) {
            throw new IllegalArgumentException("Must use non-zero containerViewId");
        }
        return addOp(OP_REPLACE, fragment, containerViewId, tag);
    }

    /** Removes and destroys the fragment (and its view). */
    public FragmentTransaction remove(Fragment fragment) {
        return addOp(OP_REMOVE, fragment, 0, null);
    }

    /** Destroys the fragment's view but keeps the fragment in its manager. */
    public FragmentTransaction detach(Fragment fragment) {
        return addOp(OP_DETACH, fragment, 0, null);
    }

    /** Brings a detached fragment back, creating its view again. */
    public FragmentTransaction attach(Fragment fragment) {
        return addOp(OP_ATTACH, fragment, 0, null);
    }

    public boolean isEmpty() {
        return mOps.isEmpty();
    }

    /** Runs the operations on the main looper. */
    public int commit() {
        markCommitted();
        mManager.enqueue(this);
        return -1;
    }

    public int commitAllowingStateLoss() {
        return commit();
    }

    /** Runs the operations at once. */
    public void commitNow() {
        markCommitted();
        mManager.executeNow(this);
    }

    public void commitNowAllowingStateLoss() {
        commitNow();
    }

    /**
     * For add and replace, the support library throws IllegalStateException when the fragment
     * already has another tag or container id; this stub does not check.
     */
    private FragmentTransaction addOp(int cmd, Fragment fragment, int containerId, String tag) {
        if (fragment == null) {
            throw new NullPointerException("fragment is null");
        }
        mOps.add(new Op(cmd, fragment, containerId, tag));
        return this;
    }

    private void markCommitted() {
        if (mCommitted) {
            throw new IllegalStateException("commit already called");
        }
        mCommitted = true;
    }
}
