/**
 * Stand-in for the location service's LocationChangeListener (written from this module's calls).
 */
package com.taobao.trip.commonservice.evolved.location;

public interface LocationChangeListener {

    void onLocationChange(LocationVO location);

    void onLocationFailed(int errorCode, String errorMsg);
}
