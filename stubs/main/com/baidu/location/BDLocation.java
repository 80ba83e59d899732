package com.baidu.location;

/** Stand-in for Baidu Location SDK's location (not served by any registry): a latitude/longitude pair. */
public class BDLocation {

    private double latitude;
    private double longitude;

    public BDLocation() {
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
