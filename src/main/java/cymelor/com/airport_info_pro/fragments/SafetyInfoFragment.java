/*
 * Shows the safety characteristics of one international airport, read from a bundled JSON asset.
 * onCreateView stores the ICAO code, binds the views and runs JSONParse. Its background step finds
 * the airport's record. Its main-thread step turns the flags into sentences, formats the IMC share
 * and fills the text views before revealing their captions. An unlisted airport or a malformed
 * record ends in a snackbar message with the spinner hidden.
 */
package cymelor.com.airport_info_pro.fragments;

import android.app.Fragment;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import cymelor.com.airport_info_pro.ActivityUtils;
import cymelor.com.airport_info_pro.R;
import cymelor.com.airport_info_pro.Utils;

import java.text.DecimalFormat;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class SafetyInfoFragment extends Fragment {
    /**
     * Each instance keeps its own code. The background task reads it later, and a newer fragment
     * does not replace it.
     */
    private String requestAirport;

    /**
     * Value views and their label* captions, in matching order; the captions are revealed only by
     * showLabelItems.
     */
    TextView hasInstrument, imc, terrainAbove300m, terrainAbove600m, terrainAbove900m, hasIntersectingRWYs,
            labelHasInstrument, labelImc, labelTerrainAbove300m, labelTerrainAbove600m, labelTerrainAbove900m,
            labelHasIntersectingRWYs;
    ProgressBar progressBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.safety_fragment, null);
        requestAirport = getArguments().getString("icaoCode");
        initViews(view);
        // No parameters are passed; doInBackground reads requestAirport, which is set just above.
        new JSONParse().execute();
        return view;
    }

    private void initViews(View v) {
        hasInstrument = v.findViewById(R.id.hasInstrument);
        imc = v.findViewById(R.id.imc);
        terrainAbove300m = v.findViewById(R.id.terrainAbove300m);
        terrainAbove600m = v.findViewById(R.id.terrainAbove600m);
        terrainAbove900m = v.findViewById(R.id.terrainAbove900m);
        hasIntersectingRWYs = v.findViewById(R.id.hasIntersectingRWYs);
        labelHasInstrument = v.findViewById(R.id.label_hasInstrument);
        labelImc = v.findViewById(R.id.label_imc);
        labelTerrainAbove300m = v.findViewById(R.id.label_terrainAbove300m);
        labelTerrainAbove600m = v.findViewById(R.id.label_terrainAbove600m);
        labelTerrainAbove900m = v.findViewById(R.id.label_terrainAbove900m);
        labelHasIntersectingRWYs = v.findViewById(R.id.label_hasIntersectingRWYs);
        progressBar = v.findViewById(R.id.progressBar);
    }

    //parse json data
    private class JSONParse extends AsyncTask<String, Void, JSONObject> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected JSONObject doInBackground(String... params) {
            JSONObject air = null;
            String json = Utils.loadJSONFromAsset(getActivity(), "international_airport_safety_characteristics.json");
            try {
                JSONObject jObjFile = new JSONObject(json);
                JSONArray jRecords = jObjFile.getJSONArray("airports");
                int index = -1;
                // Linear search for the first record whose airportCode equals the upper-cased
                // request, so "abcd" matches "ABCD"; a null requestAirport throws and is caught.
                for (int i = 0; i < jRecords.length(); i++) {
                    JSONObject jObj = jRecords.getJSONObject(i);
                    if (jObj.getString("airportCode").equals(requestAirport.toUpperCase(Locale.ROOT))) {
                        index = i;
                        break;
                    }
                }
                // airport not listed: leave null so the error message is shown
                if (index >= 0)
                    air = jRecords.getJSONObject(index);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return air;
        }

        @Override
        protected void onPostExecute(JSONObject air) {
            // air is null when the airport is not listed or the asset failed to parse; the first
            // getBoolean then throws, and the catch hides the spinner and shows the message.
            try {
                boolean vg = false, instrument = false, intersectingRW = false;
                double imcValue = 0;
                String t300 = "-", t600 = "-", t900 = "-";

                // The four flags are required: a missing key throws JSONException and nothing is
                // filled.
                vg = air.getBoolean("hasFullInstrumentVG");
                boolean instVg = air.getBoolean("hasInstrumentVG");
                instrument = air.getBoolean("hasInstrument");
                // isNull is true for a missing key or a JSON null, so absent optional values keep
                // their defaults of 0 and "-".
                if (!air.isNull("IMC")) {
                    imcValue = air.getDouble("IMC");
                }
                if (!air.isNull("TerrainAbove300m"))
                    t300 = air.getString("TerrainAbove300m");
                if (!air.isNull("TerrainAbove600m"))
                    t600 = air.getString("TerrainAbove600m");
                if (!air.isNull("TerrainAbove900m"))
                    t900 = air.getString("TerrainAbove900m");
                intersectingRW = air.getBoolean("hasIntersectingRWYs");

                String vgExp = "", intExp = "";
                // Checked from strongest to weakest, so exactly one sentence is chosen: with
                // hasFullInstrumentVG false and hasInstrumentVG true, the at-least-one sentence is
                // shown whatever hasInstrument says.
                if (vg) {
                    vgExp = getString(R.string.vertical_guidance_to_all_rw);
                } else if (instVg) {
                    vgExp = getString(R.string.vertical_guidance_at_least_one);
                } else if (instrument) {
                    vgExp = getString(R.string.one_instrument_rw);
                } else {
                    vgExp = getString(R.string.no_instrument_rw);
                }

                if (intersectingRW) {
                    intExp = getString(R.string.has_intersecting_rw);
                } else {
                    intExp = getString(R.string.no_intersecting_rw);
                }
                // Up to two decimals without trailing zeros, using the device locale's separator:
                // 37.5 shows as "37.5 %" and 40.0 as "40 %".
                DecimalFormat df = new DecimalFormat("#.##");
                progressBar.setVisibility(View.INVISIBLE);
                hasInstrument.setText(vgExp);
                // 0 doubles as no data, so a missing IMC and a recorded 0 both show "-".
                if (imcValue == 0)
                    imc.setText("-");
                else {
                    imc.setText(df.format(imcValue) + " %");
                }
                // Terrain values are shown as the asset spells them, or "-" when absent.
                terrainAbove300m.setText(t300);
                terrainAbove600m.setText(t600);
                terrainAbove900m.setText(t900);
                hasIntersectingRWYs.setText(intExp);
                // The captions appear only after all six values are set.
                showLabelItems();
            } catch (Exception e) {
                progressBar.setVisibility(View.INVISIBLE);
                showErrorMsg();
                e.printStackTrace();
            }
        }
    }

    private void showErrorMsg() {
        try {
            // getString throws IllegalStateException when the fragment is detached, so the failure
            // is only logged.
            ActivityUtils.showSnackMessage(getActivity(), getString(R.string.information_not_found));
        } catch (Exception e1) {
            e1.printStackTrace();
        }

    }

    private void showLabelItems() {
        labelHasInstrument.setVisibility(View.VISIBLE);
        labelImc.setVisibility(View.VISIBLE);
        labelTerrainAbove300m.setVisibility(View.VISIBLE);
        labelTerrainAbove600m.setVisibility(View.VISIBLE);
        labelTerrainAbove900m.setVisibility(View.VISIBLE);
        labelHasIntersectingRWYs.setVisibility(View.VISIBLE);
    }
}
