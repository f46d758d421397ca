/**
 * Stand-in for the app framework's UIHelper: progress dialog, toast and alert for an activity
 * (written from this module's calls).
 */
package com.taobao.trip.common.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.widget.Toast;

public class UIHelper {

    private final Activity mActivity;
    private ProgressDialog mProgressDialog;

    public UIHelper(Activity activity) {
        mActivity = activity;
    }

    private boolean usable() {
        return mActivity != null && !mActivity.isFinishing() && !mActivity.isDestroyed();
    }

    public void showProgressDialog(String msg) {
        if (!usable()) {
            return;
        }
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(mActivity);
            mProgressDialog.setIndeterminate(true);
            mProgressDialog.setCancelable(true);
        }
        mProgressDialog.setMessage(msg);
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    public void dismissProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            try {
                mProgressDialog.dismiss();
            } catch (IllegalArgumentException ignored) {
                // the window is already gone with its activity
            }
        }
    }

    public void toast(String msg, int duration) {
        if (mActivity != null) {
            Toast.makeText(mActivity, msg, duration).show();
        }
    }

    /** A dialog with a title, an optional message and up to two buttons; each button closes it. */
    public void alert(String title, String msg, String positive, DialogInterface.OnClickListener positiveListener,
                      String negative, DialogInterface.OnClickListener negativeListener) {
        if (!usable()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        if (title != null) {
            builder.setTitle(title);
        }
        if (msg != null) {
            builder.setMessage(msg);
        }
        if (positive != null) {
            builder.setPositiveButton(positive, positiveListener);
        }
        if (negative != null) {
            builder.setNegativeButton(negative, negativeListener);
        }
        builder.show();
    }
}
