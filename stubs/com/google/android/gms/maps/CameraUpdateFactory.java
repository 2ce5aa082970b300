/*
 * Stand-in for the Google Maps SDK (play-services-maps), which needs Google Play services and
 * Google's servers that no machine here has. Only the members that the app calls; the map keeps its
 * type, camera and markers, and its view shows the markers as text.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public class CameraUpdateFactory {

    public static CameraUpdate newCameraPosition(CameraPosition position) {
        return new CameraUpdate(position);
    }
}
