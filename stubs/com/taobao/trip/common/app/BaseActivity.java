/**
 * Stand-in for the app framework's BaseActivity: a FragmentActivity that names itself for
 * tracking and reports itself to RunningPageStack (written from this module's calls).
 */
package com.taobao.trip.common.app;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.taobao.trip.common.app.router.RunningPageStack;
import com.taobao.trip.common.app.track.TrackParams;

public class BaseActivity extends FragmentActivity implements TrackParams {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        RunningPageStack.onPageCreated(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        RunningPageStack.onPageResumed(this);
    }

    @Override
    protected void onDestroy() {
        RunningPageStack.onPageDestroyed(this);
        super.onDestroy();
    }

    @Override
    public String getPageName() {
        return getClass().getSimpleName();
    }

    /** The page's spm "a.b.c.d"; null when the page has none. */
    @Override
    public String getPageSpmCnt() {
        return null;
    }
}
