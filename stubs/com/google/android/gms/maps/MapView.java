/*
 * Stand-in for the Google Maps SDK (play-services-maps), which needs Google Play services and
 * Google's servers that no machine here has. Only the members that the app calls; the map keeps its
 * type, camera and markers, and its view shows the markers as text.
 */
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.TextView;

public class MapView extends TextView {

    private final GoogleMap map = new GoogleMap(this);

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The text view has no state of its own to restore or resume. */
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    /** Releases the map: its markers, and what the view shows of them. */
    public void onDestroy() {
        map.release();
    }

    /** The text view keeps no cache that it could free. */
    public void onLowMemory() {
    }

    /** Hands the map to the callback on the main thread, after the caller has returned. */
    public void getMapAsync(final OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(map);
            }
        });
    }
}
