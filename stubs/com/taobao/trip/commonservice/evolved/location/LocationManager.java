/**
 * Stand-in for the location service's LocationManager. There is no positioning here: the
 * location is the one set in the SharedPreferences file "location" (keys "city", "latitude",
 * "longitude"), and there is none while no city is set (written from this module's calls).
 */
package com.taobao.trip.commonservice.evolved.location;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.taobao.trip.common.util.StaticContext;

public class LocationManager {

    /** Error code given to onLocationFailed when no location is set. */
    public static final int ERROR_NO_LOCATION = 1;

    private static final LocationManager INSTANCE = new LocationManager();

    public static LocationManager getInstance() {
        return INSTANCE;
    }

    /** The set location, or null when no city is set. */
    public LocationVO getLocation() {
        Context context = StaticContext.context();
        if (context == null) {
            return null;
        }
        SharedPreferences sp = context.getSharedPreferences("location", Context.MODE_PRIVATE);
        Object city = sp.getAll().get("city");
        if (city == null || TextUtils.isEmpty(city.toString())) {
            return null;
        }
        LocationVO vo = new LocationVO();
        vo.setCity(city.toString());
        vo.setLatitude(number(sp.getAll().get("latitude")));
        vo.setLongtitude(number(sp.getAll().get("longitude")));
        return vo;
    }

    /** Answers on the main looper: the set location, or a failure when there is none. */
    public void requestSpeculatedLocation(final LocationChangeListener listener) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                LocationVO vo = getLocation();
                if (vo != null) {
                    listener.onLocationChange(vo);
                } else {
                    listener.onLocationFailed(ERROR_NO_LOCATION, "no location is set");
                }
            }
        });
    }

    public String getCurrentCityName() {
        LocationVO vo = getLocation();
        return vo == null ? null : vo.getCity();
    }

    /** The coordinates may be stored as text or as numbers. */
    private static double number(Object value) {
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        if (value != null) {
            try {
                return Double.parseDouble(value.toString().trim());
            } catch (NumberFormatException ignored) {
                // not a number: unknown
            }
        }
        return 0;
    }
}
