/*
 * Shows operational details for one aerodrome by combining an AIP record, read from a bundled JSON
 * asset, with elevation and coordinates from the local database. onCreateView reads the ICAO code,
 * binds the views, then starts a worker thread. That thread runs both lookups in turn, builds an
 * OperationalAerodromeInfoModel and posts it to the main thread. setData fills the value views,
 * formats the coordinates and only then reveals the labels; a failure at any stage shows a
 * snackbar message instead.
 */
package cymelor.com.airport_info_pro.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import cymelor.com.airport_info_pro.ActivityUtils;
import cymelor.com.airport_info_pro.R;
import cymelor.com.airport_info_pro.models.OperationalAerodromeInfoModel;
import cymelor.com.airport_info_pro.parsers.DBParser;
import cymelor.com.airport_info_pro.parsers.JsonParser;

import java.text.DecimalFormat;

import org.json.JSONObject;

public class OperationalInfoFragment extends Fragment {
    /**
     * Caption views, made visible by showLabelItems only after every value view has been filled.
     */
    private TextView country, icaoIata, fir, latitude,
            longitude, elevation, approach, international;
    /**
     * Value views filled from the model by setData; each one pairs with the caption field of the
     * same name in initViews.
     */
    private TextView aipApproach, aipCountry, aipIcaoIata, aipFir, aipLatitude,
            aipLongitude, aipElevation, aipInternational;
    private ProgressBar progressBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.operational_info_fragment, null);
        // Requires the creator to have set an arguments bundle; the code is passed unchanged to
        // both lookups.
        String icaoCode = getArguments().getString("icaoCode");
        initViews(view);
        parseData(icaoCode);
        return view;
    }

    private void initViews(View v) {
        country = v.findViewById(R.id.country);
        aipCountry = v.findViewById(R.id.aip_country);
        icaoIata = v.findViewById(R.id.icao_iata);
        aipIcaoIata = v.findViewById(R.id.aip_icao_iata);
        fir = v.findViewById(R.id.fir);
        aipFir = v.findViewById(R.id.aip_fir);
        latitude = v.findViewById(R.id.latitude);
        aipLatitude = v.findViewById(R.id.aip_latitude);
        longitude = v.findViewById(R.id.longitude);
        aipLongitude = v.findViewById(R.id.aip_longitude);
        elevation = v.findViewById(R.id.elevation);
        aipElevation = v.findViewById(R.id.aip_elevation);
        approach = v.findViewById(R.id.approach);
        aipApproach = v.findViewById(R.id.aip_approach);
        international = v.findViewById(R.id.isInternational);
        aipInternational = v.findViewById(R.id.aip_isInternational);
        progressBar = v.findViewById(R.id.progressBar);
    }

    private void parseData(final String icaoCode) {
        new Thread() {
            @Override
            public void run() {
                JSONObject o = null, dbO = null;
                try {
                    // parse aip data
                    JsonParser asyncTask = new JsonParser();
                    // get() waits on this worker thread, so the AIP lookup finishes before the
                    // database lookup begins.
                    o = asyncTask.execute(getActivity(), "operational_aerodrome_information.json", "airportCode", icaoCode).get();

                    // parse db data
                    DBParser dbParser = new DBParser();
                    dbO = dbParser.execute(getActivity().getApplicationContext(), icaoCode).get();
                } catch (Exception e) {
                    e.printStackTrace();
                    showErrorMsg();
                    // A failure in either lookup leaves dbO null, so the next block throws no
                    // later than its first dbO call and the message is shown a second time.
                    dbO = null;
                }

                OperationalAerodromeInfoModel info = null;
                try {
                    // info is assigned before the three setters, so if the database record lacks
                    // one of these keys, or dbO is null, the model still reaches setData with only
                    // the AIP fields filled.
                    info = new OperationalAerodromeInfoModel(o);
                    info.setElevation(dbO.getString("elevation_ft"));
                    info.setLatitude(dbO.getString("latitude_deg"));
                    info.setLongitude(dbO.getString("longitude_deg"));
                } catch (Exception e) {
                    e.printStackTrace();
                    showErrorMsg();
                }

                if (info != null) {
                    final OperationalAerodromeInfoModel finalInfoModel = info;
                    // Views may only be touched on the main thread, so the model is posted to its
                    // Looper rather than applied here.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            setData(finalInfoModel);
                        }
                    });
                }
            }
        }.start();
    }

    private void showErrorMsg() {
        try {
            // getString throws IllegalStateException once the fragment is detached, and this also
            // runs from the worker thread, so a failure here is only logged.
            ActivityUtils.showSnackMessage(getActivity(), getString(R.string.information_not_found));
        } catch (Exception e1) {
            e1.printStackTrace();
        }

    }

    private void setData(OperationalAerodromeInfoModel model) {
        // Keeps at most five decimals with no trailing zeros, using the device locale's separator:
        // "45.123456789" shows as 45.12346 and "12.5" stays 12.5.
        DecimalFormat df = new DecimalFormat("#.#####");

        // Hidden before the try, so the spinner goes away even when a field below throws.
        progressBar.setVisibility(View.INVISIBLE);
        try {
            aipCountry.setText(model.getCountryName() + ", " + model.getCountryCode());
            aipIcaoIata.setText(model.getAirportCode() + "/" + model.getIatacode());
            aipFir.setText(model.getFirName() + "/" + model.getFirCode());
            aipLatitude.setText(String.valueOf(df.format(Double.valueOf(model.getLatitude()))));
            aipLongitude.setText(String.valueOf(df.format(Double.valueOf(model.getLongitude()))));
            aipElevation.setText(model.getElevation() + " " + getString(R.string.ft));
            aipApproach.setText(model.getProc_runways());
            // Only the exact lowercase string "true" gives Yes; any other text gives No, and a
            // null value throws into the catch.
            if (model.getIs_international().equals("true"))
                aipInternational.setText(R.string.yes);
            else
                aipInternational.setText(R.string.no);
            // Reached only when every setText above succeeded, so the captions are revealed only
            // together with a fully filled form.
            showLabelItems();
        } catch (Exception e) {
            e.printStackTrace();
            showErrorMsg();
        }


    }

    private void showLabelItems() {
        country.setVisibility(View.VISIBLE);
        icaoIata.setVisibility(View.VISIBLE);
        fir.setVisibility(View.VISIBLE);
        latitude.setVisibility(View.VISIBLE);
        longitude.setVisibility(View.VISIBLE);
        elevation.setVisibility(View.VISIBLE);
        approach.setVisibility(View.VISIBLE);
        international.setVisibility(View.VISIBLE);
    }
}
