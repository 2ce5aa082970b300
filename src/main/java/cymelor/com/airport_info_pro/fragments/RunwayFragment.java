/*
 * Lists the runways of one airport from a bundled JSON asset. onCreateView binds a list and a
 * spinner, then runs getRunwayData with the ICAO code. Its background step finds the airport's
 * runway array. Its post step turns each entry into a RunwayElementModel on a separate thread,
 * then hands the finished list to a RunwayAdapter on the main thread. A parse failure at either
 * stage shows a snackbar message and installs no new adapter.
 */
package cymelor.com.airport_info_pro.fragments;

import android.app.Fragment;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;

import cymelor.com.airport_info_pro.ActivityUtils;
import cymelor.com.airport_info_pro.R;
import cymelor.com.airport_info_pro.Utils;
import cymelor.com.airport_info_pro.adapters.RunwayAdapter;
import cymelor.com.airport_info_pro.models.RunwayElementModel;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class RunwayFragment extends Fragment {
    private ListView listView;
    private ProgressBar progressBar;
    /**
     * The rows shown. Each run appends to a new list on a worker thread and only hands it to this
     * field and the adapter afterwards on the UI thread, so running the task again on the same
     * instance adds no duplicate rows.
     */
    private ArrayList<RunwayElementModel> runwayElements = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.runway_fragment, null);
        String icaoCode = getArguments().getString("icaoCode");
        initViews(view);
        // Started after initViews, since onPreExecute and onPostExecute use the spinner and list
        // bound there.
        new getRunwayData().execute(icaoCode);
        return view;
    }

    private void initViews(View v) {
        listView = v.findViewById(R.id.listViewRunway);
        progressBar = v.findViewById(R.id.pBar);
    }

    private class getRunwayData extends AsyncTask<String, Void, JSONArray> {

        /**
         * The asset holds an "airports" array of objects keyed by upper-case code, and the first
         * object with the key wins, so "abcd" looks up "ABCD". An unlisted airport returns the
         * empty array, not null, so no message is shown and the list gets zero rows; only a parse
         * error or a null code returns null.
         */
        @Override
        protected JSONArray doInBackground(String... icaoCode) {
            String json = Utils.loadJSONFromAsset(getActivity(), "runway-stats.json");
            JSONArray runwayArray = new JSONArray();
            try {
                JSONObject aerodromeArray = new JSONObject(json);
                JSONArray array = (JSONArray) aerodromeArray.get("airports");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject jsonObject = (JSONObject) array.get(i);

                    // The has() check and the lookup below both upper-case the code.
                    if (jsonObject.has(icaoCode[0].toUpperCase(Locale.ROOT))) {
                        runwayArray = jsonObject.getJSONArray(icaoCode[0].toUpperCase(Locale.ROOT));
                        return runwayArray;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            return runwayArray;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the main thread before doInBackground, so the spinner shows while the asset
            // is read.
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected void onPostExecute(final JSONArray jsonArray) {
            // Hidden before the rows are built, so the spinner is gone while the row thread still
            // runs.
            progressBar.setVisibility(View.INVISIBLE);
            if (jsonArray != null) {
                // Filled only by the thread below and handed to the main thread after the loop
                // ends, so the shown list never sees a partial fill.
                final ArrayList<RunwayElementModel> rows = new ArrayList<>();
                new Thread() {
                    @Override
                    public void run() {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsObj = null;
                            try {
                                jsObj = jsonArray.getJSONObject(i);
                                // getString throws if any of the nine keys is missing, which
                                // abandons the whole list rather than skipping the bad entry.
                                rows.add(new RunwayElementModel(jsObj.getString("rwy"),
                                        jsObj.getString("direction"),
                                        jsObj.getString("elevation"),
                                        jsObj.getString("dimension"),
                                        jsObj.getString("surface"),
                                        jsObj.getString("strength"),
                                        jsObj.getString("tora"),
                                        jsObj.getString("lda"),
                                        jsObj.getString("operations")));
                            } catch (Exception e) {
                                e.printStackTrace();
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        showErrorMsg();
                                    }
                                });
                                // Returning here skips the adapter post, so the list keeps
                                // whatever it showed before.
                                return;
                            }

                        }
                        new Handler(Looper.getMainLooper())
                                .post(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {

                                            runwayElements = rows;
                                            // Wrapped in a try because the fragment may have been
                                            // detached while the rows were being built.
                                            RunwayAdapter mAdapter = new RunwayAdapter(getActivity(), runwayElements);
                                            listView.setAdapter(mAdapter);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                    }
                                });
                    }
                }.start();
            } else
                showErrorMsg();
        }
    }

    private void showErrorMsg() {
        try {
            ActivityUtils.showSnackMessage(getActivity(), getString(R.string.information_not_found));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
