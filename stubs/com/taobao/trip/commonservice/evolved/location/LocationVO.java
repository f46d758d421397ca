/**
 * Stand-in for the location service's LocationVO: a city with its coordinates (written from this
 * module's calls).
 */
package com.taobao.trip.commonservice.evolved.location;

import java.io.Serializable;

public class LocationVO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String city;
    private double latitude;
    private double longtitude;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongtitude() {
        return longtitude;
    }

    public void setLongtitude(double longtitude) {
        this.longtitude = longtitude;
    }

    @Override
    public String toString() {
        return "LocationVO{" + city + " " + latitude + "," + longtitude + "}";
    }
}
