/*
 * Shows one airport on a hybrid Google map with a titled marker. onCreateView reads the code and
 * name from the arguments, starts the embedded MapView by hand and asks for the map. The lifecycle
 * overrides then pass resume, pause, destroy and low-memory events on to the MapView. Once the map
 * is ready, a plain thread looks up the coordinates and posts the camera move and marker to the UI
 * thread.
 */
package cymelor.com.airport_info_pro.fragments;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cymelor.com.airport_info_pro.ActivityUtils;
import cymelor.com.airport_info_pro.R;
import cymelor.com.airport_info_pro.parsers.DBParser;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import org.json.JSONObject;

public class MapInfoFragment extends Fragment{
    TextView aipName;
    /**
     * Set in onMapReady. The runnable posted by setMap reads it later on the UI thread.
     */
    private GoogleMap map;
    MapView mMapView;
    Intent menuIntent;
    private String requestAirportCode;
    private String requestAirportName;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.map_fragment, null);
        final Bundle bundle = getArguments();
        requestAirportCode = bundle.getString("icaoCode");
        requestAirportName = bundle.getString("aipName");
        mMapView = view.findViewById(R.id.mapView);

        // A MapView depends on its host to forward lifecycle calls. onCreate and onResume are
        // called here because the view exists only from this point.
        mMapView.onCreate(savedInstanceState);
        mMapView.onResume();
        initialiseMap(mMapView);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    public void onPause() {
        // The map is paused before the fragment itself is.
        mMapView.onPause();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // Destroyed together with the view, matching onCreateView, where the MapView was created.
        mMapView.onDestroy();
        super.onDestroyView();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mMapView.onLowMemory();
    }

    private void initialiseMap(MapView mapView){
        try {
            // A failure here shows the message, but getMapAsync below still runs.
            MapsInitializer.initialize(getActivity());
        } catch (Exception e){
            showErrorMsg();
            e.printStackTrace();
        }
        mapView.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                //Here after map is ready
                map = googleMap;
                map.setMapType(GoogleMap.MAP_TYPE_HYBRID);
                map.setBuildingsEnabled(true);
                map.getUiSettings().setZoomControlsEnabled(true);
                // setMap blocks on the lookup, so it runs on a plain thread and hands the map
                // changes to the UI thread through a Handler.
                new Thread() {
                    @Override
                    public void run() {
                        setMap();
                    }
                }.start();
            }

            private void setMap(){
                // The literal "null" marks a missing value. It also matches a JSON null read with
                // getString, so null coordinates take the error branch; a failed lookup returns
                // from the catch.
                String latitude = "null";
                String longitude = "null";
                try{
                    DBParser dbParser = new DBParser();
                    // get() blocks this plain thread until the database lookup completes.
                    JSONObject json = dbParser.execute(getActivity().getApplicationContext(), requestAirportCode).get();
                    latitude = json.getString("latitude_deg");
                    longitude = json.getString("longitude_deg");
                } catch (Exception e){
                    showErrorMsg();
                    e.printStackTrace();
                    // The message is shown; the null check below would show it a second time.
                    return;
                }
                if (!latitude.equals("null") && !longitude.equals("null")) {
                    // Example: the strings "51.5" and "-0.12" parse to a LatLng of 51.5 and -0.12.
                    LatLng coordinates = new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude));
                    // The camera centres on the airport at zoom 13, rotated to bearing 45 and
                    // tilted by 20 degrees.
                    CameraUpdate location = CameraUpdateFactory.newCameraPosition(
                            new CameraPosition.Builder().target(coordinates)
                                    .zoom(13)
                                    .bearing(45)
                                    .tilt(20)
                                    .build());

                    // Map changes must run on the main thread, so the animation and marker are
                    // posted there. The marker title is the name from the "aipName" argument.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            map.animateCamera(location);
                            map.addMarker(new MarkerOptions().title(requestAirportName).position(coordinates));
                        }
                    });
                } else {
                    showErrorMsg();
                }
            }
        });
    }

    /**
     * getString needs an attached fragment, so a failure here is only printed.
     */
    private void showErrorMsg(){
        try {
            ActivityUtils.showSnackMessage(getActivity(), getString(R.string.information_not_found));
        } catch (Exception e){
            e.printStackTrace();
        }
    }

}
