/*
 * Stand-in for the Google Maps SDK (play-services-maps), which needs Google Play services and
 * Google's servers that no machine here has. Only the members that the app calls; the map keeps its
 * type, camera and markers, and its view shows the markers as text.
 */
package com.google.android.gms.maps.model;

public class LatLng {

    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
