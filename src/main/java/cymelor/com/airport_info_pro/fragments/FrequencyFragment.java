/*
 * Lists an airport's frequency entries in a ListView. onCreateView reads the ICAO code from the
 * arguments and binds the list and progress bar. parseData then fetches the entries on a plain
 * thread and posts the result to the UI thread. Each element of the "frequencyStates" array
 * becomes one text row.
 */
package cymelor.com.airport_info_pro.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cymelor.com.airport_info_pro.ActivityUtils;
import cymelor.com.airport_info_pro.R;
import cymelor.com.airport_info_pro.parsers.JsonParser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class FrequencyFragment extends Fragment{
    private ListView listView;
    TextView aipName;
    ProgressBar progressBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.frequency_fragment, null);
        final Bundle bundle = getArguments();
        String requestAirportCode = bundle.getString("icaoCode");
        listView = view.findViewById(R.id.listViewFrequency);
        progressBar = view.findViewById(R.id.pBar);
        parseData(requestAirportCode);
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Log.e("FrequencyFragment ", "onDetach");
    }

    /**
     * The lookup runs on a new thread because get() waits for the parser's result. Views are
     * touched only inside runnables posted to the main looper.
     */
    private void parseData(String requestAirportCode){
        new Thread(){
            public void run(){
                final ArrayList<String> resultArray = new ArrayList();
                try {
                    JsonParser parse = new JsonParser();
                    Activity activity = getActivity();
                    JSONObject json = parse.execute(activity, "frequency-stats.json", "airportCode", requestAirportCode).get();
                    JSONArray jarray = json.getJSONArray("frequencyStates");
                    if (jarray != null) {
                        int len = jarray.length();
                        for (int i = 0; i < len; i++) {
                            // Each element is turned into text with toString, so a JSON object
                            // element appears as its JSON text.
                            resultArray.add(jarray.get(i).toString());
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    // The catch does not return, so this error post is followed by the update
                    // below. That update shows whatever entries were gathered before the failure,
                    // possibly none.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            progressBar.setVisibility(View.INVISIBLE);
                            showErrorMsg();
                        }
                    });
                }
                // This post is queued after any error post, so the progress bar ends up hidden in
                // both cases.
                new Handler(Looper.getMainLooper()).post(new Runnable() {    //update UI
                    @Override
                    public void run()
                    {
                        progressBar.setVisibility(View.INVISIBLE);
                        try {
                            ArrayAdapter arrayAdapter = new ArrayAdapter(getActivity(), R.layout.frequency_item, resultArray);
                            listView.setAdapter(arrayAdapter);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });
            }
        }.start();
    }

    /**
     * getString needs an attached fragment, so this runs inside try and only prints a failure.
     */
    private void showErrorMsg(){
        try {
            ActivityUtils.showSnackMessage(getActivity(), getString(R.string.information_not_found));
        } catch (Exception e){
            e.printStackTrace();
        }
    }
}
