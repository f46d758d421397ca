/**
 * Stand-in for the app framework's TripBaseActivity: an activity that shows one TripBaseFragment,
 * the one its manifest entry names in
 * {@code <meta-data android:name="fragment" android:value="fully.qualified.FragmentClass"/>},
 * with the intent extras as the fragment's arguments. Results, new intents, resume and back are
 * passed on to that fragment (written from this module's calls).
 */
package com.taobao.trip.common.app;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.taobao.trip.common.util.TLog;

public class TripBaseActivity extends BaseActivity {

    /** The name of the manifest meta-data that names the fragment class. */
    public static final String META_FRAGMENT = "fragment";

    private static final String TAG = "TripBaseActivity";

    private TripBaseFragment mFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(View.generateViewId());
        setContentView(container);

        String fragmentClass = fragmentClassName();
        if (fragmentClass == null) {
            TLog.w(TAG, getClass().getName() + " names no fragment in its manifest meta-data \"" + META_FRAGMENT + "\"");
            return;
        }
        TripBaseFragment fragment;
        try {
            fragment = (TripBaseFragment) Class.forName(fragmentClass).newInstance();
        } catch (Exception e) {
            throw new IllegalStateException("cannot create fragment " + fragmentClass, e);
        }
        Bundle extras = getIntent() != null ? getIntent().getExtras() : null;
        fragment.setArguments(extras != null ? new Bundle(extras) : new Bundle());
        fragment.mAct = this;
        mFragment = fragment;
        getSupportFragmentManager().beginTransaction().replace(container.getId(), fragment).commitNow();
    }

    private String fragmentClassName() {
        try {
            ActivityInfo info = getPackageManager().getActivityInfo(getComponentName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                String name = info.metaData.getString(META_FRAGMENT);
                if (name != null && name.startsWith(".")) {
                    name = getPackageName() + name;
                }
                return name;
            }
        } catch (PackageManager.NameNotFoundException e) {
            TLog.w(TAG, e);
        }
        return null;
    }

    @Override
    public String getPageName() {
        return mFragment != null ? mFragment.getPageName() : super.getPageName();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mFragment != null) {
            mFragment.onPageResume();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (mFragment != null) {
            Bundle extras = intent != null ? intent.getExtras() : null;
            mFragment.onFragmentDataReset(extras != null ? extras : new Bundle());
        }
    }

    /**
     * Results of pages the fragment opened through itself reach it in its onActivityResult;
     * results of pages opened from this activity are handed to the fragment's onFragmentResult.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mFragment != null) {
            mFragment.mResultDelivered = false;
        }
        super.onActivityResult(requestCode, resultCode, data);
        if (mFragment != null && !mFragment.mResultDelivered) {
            mFragment.onFragmentResult(requestCode, resultCode, data);
        }
    }

    /** Back leaves the fragment's page. */
    @Override
    public void onBackPressed() {
        if (mFragment != null) {
            mFragment.popToBack();
        } else {
            super.onBackPressed();
        }
    }
}
