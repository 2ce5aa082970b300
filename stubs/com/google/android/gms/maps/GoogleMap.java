/*
 * Stand-in for the Google Maps SDK (play-services-maps), which needs Google Play services and
 * Google's servers that no machine here has. Only the members that the app calls; the map keeps its
 * type, camera and markers, and its view shows the markers as text.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {

    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_HYBRID = 4;

    private final MapView view;
    private final UiSettings uiSettings = new UiSettings();
    private final List<MarkerOptions> markers = new ArrayList<>();
    private int mapType = MAP_TYPE_NORMAL;
    private boolean buildingsEnabled;
    private CameraPosition camera;

    GoogleMap(MapView view) {
        this.view = view;
    }

    public void setMapType(int type) {
        mapType = type;
    }

    public void setBuildingsEnabled(boolean enabled) {
        buildingsEnabled = enabled;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void animateCamera(CameraUpdate update) {
        camera = update.position;
    }

    /** Keeps the marker and shows every marker's title and position on the map's view. */
    public void addMarker(MarkerOptions options) {
        markers.add(options);
        StringBuilder text = new StringBuilder();
        for (MarkerOptions marker : markers) {
            text.append(marker.getTitle()).append(" (").append(marker.getPosition().latitude)
                    .append(", ").append(marker.getPosition().longitude).append(")\n");
        }
        view.setText(text.toString().trim());
    }

    void release() {
        markers.clear();
        view.setText("");
    }
}
