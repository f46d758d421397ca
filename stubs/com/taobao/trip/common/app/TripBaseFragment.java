/**
 * Stand-in for the app framework's TripBaseFragment: a support Fragment that is a whole page
 * inside TripBaseActivity; it opens other pages (through PageIntents), hears their results in
 * onFragmentResult, and closes its page with popToBack (written from this module's calls).
 */
package com.taobao.trip.common.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.taobao.trip.common.api.FusionMessage;
import com.taobao.trip.common.app.router.PageIntents;
import com.taobao.trip.common.util.TLog;

public class TripBaseFragment extends Fragment {

    public enum Anim {
        none, slide
    }

    private static final String TAG = "TripBaseFragment";

    /** The hosting activity, set when the fragment is created in it. */
    protected Activity mAct;

    /** Set when a result reached onActivityResult; TripBaseActivity reads it. */
    boolean mResultDelivered;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            mAct = (Activity) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getActivity() != null) {
            mAct = getActivity();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getActivity() != null) {
            mAct = getActivity();
        }
    }

    protected String getPageName() {
        return getClass().getSimpleName();
    }

    public void openPage(FusionMessage message) {
        openPage(true, message);
    }

    public void openPage(boolean animated, FusionMessage message) {
        PageIntents.start(host(), PageIntents.forMessage(message), PageIntents.NO_RESULT);
    }

    public void openPage(boolean animated, String pageName, Bundle bundle, Anim anim) {
        PageIntents.start(host(), PageIntents.forUrl(pageName, bundle), PageIntents.NO_RESULT);
        noTransition(anim);
    }

    /** The page's result comes back in onFragmentResult(requestCode, resultCode, data). */
    public void openPageForResult(boolean animated, String pageName, Bundle bundle, Anim anim, int requestCode) {
        PageIntents.start(this, PageIntents.forUrl(pageName, bundle), requestCode);
        noTransition(anim);
    }

    /** Leaves this page: the hosting activity finishes. */
    public void popToBack() {
        Activity activity = host();
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }

    public void toast(String msg, int duration) {
        Activity activity = host();
        if (activity != null) {
            Toast.makeText(activity, msg, duration).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mResultDelivered = true;
        onFragmentResult(requestCode, resultCode, data);
    }

    /** The result of a page opened with openPageForResult. */
    public void onFragmentResult(int requestCode, int resultCode, Intent data) {
        TLog.d(TAG, getPageName() + " result requestCode=" + requestCode + " resultCode=" + resultCode);
    }

    /** The page was opened again with new data (the hosting activity got a new intent). */
    public void onFragmentDataReset(Bundle data) {
        TLog.d(TAG, getPageName() + " data reset " + data);
    }

    /** The page came to the front (the hosting activity resumed). */
    public void onPageResume() {
    }

    private Activity host() {
        Activity activity = getActivity();
        return activity != null ? activity : mAct;
    }

    private void noTransition(Anim anim) {
        Activity activity = host();
        if (anim == Anim.none && activity != null) {
            activity.overridePendingTransition(0, 0);
        }
    }
}
