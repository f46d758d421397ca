/**
 * Stand-in for the app framework's TrackParams: a page that names itself and its spm for
 * tracking (written from this module's calls).
 */
package com.taobao.trip.common.app.track;

public interface TrackParams {

    String getPageName();

    String getPageSpmCnt();
}
