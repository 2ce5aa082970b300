/*
 * Shows an airport's yearly departure and connection figures as two line graphs. onCreateView
 * reads the ICAO code from the fragment arguments and starts JSONParse. The task's background step
 * scans a bundled JSON asset for that airport's records and returns six point lists in a fixed
 * order. onPostExecute, back on the UI thread, turns the lists into styled series, fixes both
 * graphs' x range and legends, and hides the progress bar. Any failure there ends in a snackbar
 * message instead of graphs. The graph and progress bar fields must be bound before the task
 * starts, because the task's callbacks use them.
 */
package cymelor.com.airport_info_pro.fragments;

import android.app.Fragment;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import cymelor.com.airport_info_pro.ActivityUtils;
import cymelor.com.airport_info_pro.R;
import cymelor.com.airport_info_pro.Utils;

import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.LegendRenderer;
import com.jjoe64.graphview.helper.DateAsXAxisLabelFormatter;
import com.jjoe64.graphview.series.DataPoint;
import com.jjoe64.graphview.series.DataPointInterface;
import com.jjoe64.graphview.series.LineGraphSeries;
import com.jjoe64.graphview.series.OnDataPointTapListener;
import com.jjoe64.graphview.series.Series;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class DepartureInfoFragment extends Fragment {

    /**
     * Each instance keeps its own airport code, the one its background task matches against.
     */
    private String requestAirport;
    /**
     * Parsed asset root. It is written on the background thread, and only doInBackground reads it.
     */
    JSONObject obj = null;
    /**
     * Shown by onPreExecute and hidden by onPostExecute on both the success path and the failure
     * path.
     */
    ProgressBar progressBar;
    /**
     * Holds the total, international and domestic departure series; connectionsGraph holds the
     * three matching connection series.
     */
    GraphView departuresGraph;
    GraphView connectionsGraph;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.departure_fragment_chart, null);
        final Bundle bundle = getArguments();
        // The code comes from the arguments under "icaoCode". doInBackground upper-cases it before
        // comparing, so "abcd" and "ABCD" select the same records.
        requestAirport = bundle.getString("icaoCode");
        progressBar = view.findViewById(R.id.pBar);

        departuresGraph = view.findViewById(R.id.departures_graph);
        connectionsGraph = view.findViewById(R.id.connections_graph);

        // Started only after the views are bound, because execute runs onPreExecute at once on
        // this thread and that touches progressBar.
        new JSONParse().execute();
        return view;
    }

    /**
     * Wrapped in try because getString needs an attached fragment, for example when the task
     * finishes after the user has left; a failure is then only printed.
     */
    private void showErrorMsg() {
        try {
            ActivityUtils.showSnackMessage(getActivity(), getString(R.string.information_not_found));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs the asset scan off the UI thread. The result holds six point lists in this order:
     * total, international and domestic departures, then total, international and domestic
     * connections. onPostExecute reads them by index 0 to 5, so the two orders must stay in step.
     */
    private class JSONParse extends AsyncTask<String, String, LinkedList<ArrayList<DataPoint>>> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected LinkedList<ArrayList<DataPoint>> doInBackground(String... args) {
            // The asset name is fixed, so every instance scans the same file and filters it by
            // airport below.
            String json = Utils.loadJSONFromAsset(getActivity(),
                    "airport_departure_statistics_sort.json");
            // Stays empty if parsing fails before the six lists are added. onPostExecute treats
            // that as an error because get(0) then throws.
            LinkedList<ArrayList<DataPoint>> allDepartures = new LinkedList<>();
            try {
                obj = new JSONObject(json);

                ArrayList<DataPoint> departuresArrayList = new ArrayList<>();
                ArrayList<DataPoint> internationalDeparturesArrayList = new ArrayList<>();
                ArrayList<DataPoint> domesticDeparturesArrayList = new ArrayList<>();

                ArrayList<DataPoint> connectionsArrayList = new ArrayList<>();
                ArrayList<DataPoint> internationalConnectionsArrayList = new ArrayList<>();
                ArrayList<DataPoint> domesticConnectionsArrayList = new ArrayList<>();

                // Records for all airports share one "airports" array, and each record carries one
                // Year with its six counts.
                JSONArray jsonArray = obj.getJSONArray("airports");

                // One Calendar is reused for every matching record. Only year, month and day are
                // set, so each date keeps the current time of day; every point shifts by the same
                // amount and their order does not change.
                Calendar cal = Calendar.getInstance();

                for (int i = 0; i < jsonArray.length(); i++) {
                    // The match is exact on the file side: a record's "Airport" value must already
                    // be upper case to be selected.
                    if (jsonArray.getJSONObject(i).getString("Airport").equals(requestAirport.toUpperCase(Locale.ROOT))) {
                        // getInt throws if a key is missing or not a number. One bad matching
                        // record therefore sends the whole scan to the catch, and no graph is
                        // drawn.
                        int year = jsonArray.getJSONObject(i).getInt("Year");
                        int departures = jsonArray.getJSONObject(i).getInt("Departures");
                        int international = jsonArray.getJSONObject(i).getInt("International");
                        int domestic = jsonArray.getJSONObject(i).getInt("Domestic");

                        int connections = jsonArray.getJSONObject(i).getInt("Connections");
                        int internationalConnections = jsonArray.getJSONObject(i).getInt("InternationalConnections");
                        int domesticConnections = jsonArray.getJSONObject(i).getInt("DomesticConnections");

                        // Example: a record with Year 2010 becomes a point at 1 January 2010, at
                        // the current time of day. All six values of that record share this x
                        // value.
                        cal.set(Calendar.YEAR, year);
                        cal.set(Calendar.MONTH, Calendar.JANUARY);
                        cal.set(Calendar.DAY_OF_MONTH, 1);

                        // getTime returns a new Date on each call, so reusing cal does not alter
                        // points already added.
                        Date d = cal.getTime();
                        departuresArrayList.add(new DataPoint(d, departures));
                        internationalDeparturesArrayList.add(new DataPoint(d, international));
                        domesticDeparturesArrayList.add(new DataPoint(d, domestic));

                        connectionsArrayList.add(new DataPoint(d, connections));
                        internationalConnectionsArrayList.add(new DataPoint(d, internationalConnections));
                        domesticConnectionsArrayList.add(new DataPoint(d, domesticConnections));
                    }
                }
                // These six adds come after the loop, so the result has either all six lists or
                // none. The lists are empty when no record matches.
                allDepartures.add(departuresArrayList);
                allDepartures.add(internationalDeparturesArrayList);
                allDepartures.add(domesticDeparturesArrayList);

                allDepartures.add(connectionsArrayList);
                allDepartures.add(internationalConnectionsArrayList);
                allDepartures.add(domesticConnectionsArrayList);

            } catch (Exception e) {
                e.printStackTrace();
            }
            return allDepartures;

        }

        @Override
        protected void onPostExecute(LinkedList<ArrayList<DataPoint>> allDepartures) {
            try {
                // With an empty result, get(0) throws and control jumps to the catch at the end.
                // With no matching records, every list is empty and drawing continues.
                ArrayList<DataPoint> departuresArrayList = allDepartures.get(0);
                ArrayList<DataPoint> internationalDeparturesArrayList = allDepartures.get(1);
                ArrayList<DataPoint> domesticDeparturesArrayList = allDepartures.get(2);

                ArrayList<DataPoint> connectionsArrayList = allDepartures.get(3);
                ArrayList<DataPoint> internationalConnectionsArrayList = allDepartures.get(4);
                ArrayList<DataPoint> domesticConnectionsArrayList = allDepartures.get(5);

                // Each list is reversed before it is copied into an array of its size. GraphView
                // series expect x values in ascending order, so this relies on the asset listing
                // an airport's years newest first. For example, file order 2015, 2014, 2013
                // becomes 2013, 2014, 2015.
                DataPoint[] departures = new DataPoint[departuresArrayList.size()];
                Collections.reverse(departuresArrayList);
                departuresArrayList.toArray(departures);

                DataPoint[] internationalDepartures = new DataPoint[internationalDeparturesArrayList.size()];
                Collections.reverse(internationalDeparturesArrayList);
                internationalDeparturesArrayList.toArray(internationalDepartures);

                DataPoint[] domesticDepartures = new DataPoint[domesticDeparturesArrayList.size()];
                Collections.reverse(domesticDeparturesArrayList);
                domesticDeparturesArrayList.toArray(domesticDepartures);

                DataPoint[] connections = new DataPoint[connectionsArrayList.size()];
                Collections.reverse(connectionsArrayList);
                connectionsArrayList.toArray(connections);

                DataPoint[] internationalConnections = new DataPoint[internationalConnectionsArrayList.size()];
                Collections.reverse(internationalConnectionsArrayList);
                internationalConnectionsArrayList.toArray(internationalConnections);

                DataPoint[] domesticConnections = new DataPoint[domesticConnectionsArrayList.size()];
                Collections.reverse(domesticConnectionsArrayList);
                domesticConnectionsArrayList.toArray(domesticConnections);

                LineGraphSeries<DataPoint> departuresSeries = new LineGraphSeries<>(departures);
                LineGraphSeries<DataPoint> internationalDeparturesSeries = new LineGraphSeries<>(internationalDepartures);
                LineGraphSeries<DataPoint> domesticDeparturesSeries = new LineGraphSeries<>(domesticDepartures);

                LineGraphSeries<DataPoint> connectionsSeries = new LineGraphSeries<>(connections);
                LineGraphSeries<DataPoint> internationalConnectionsSeries = new LineGraphSeries<>(internationalConnections);
                LineGraphSeries<DataPoint> domesticConnectionsSeries = new LineGraphSeries<>(domesticConnections);

                // Colors One, Two and Three mark total, international and domestic in both graphs,
                // so each category keeps its color across graphs. Every series draws its points
                // with radius 10 and a line thickness of 8.
                departuresSeries.setColor(ContextCompat.getColor(getActivity(), R.color.colorGraphOne));
                departuresSeries.setTitle(getString(R.string.total_departures));
                departuresSeries.setDrawDataPoints(true);
                departuresSeries.setDataPointsRadius(10);
                departuresSeries.setThickness(8);
                // Each of the six tap listeners shows the tapped point's y value rounded to a
                // whole number; for example, 1234.0 is shown as "1234".
                departuresSeries.setOnDataPointTapListener(new OnDataPointTapListener() {
                    @Override
                    public void onTap(Series series, DataPointInterface dataPoint) {
                        Toast.makeText(getActivity(), String.valueOf(Math.round(dataPoint.getY())), Toast.LENGTH_SHORT).show();
                    }
                });

                internationalDeparturesSeries.setColor(ContextCompat.getColor(getActivity(), R.color.colorGraphTwo));
                internationalDeparturesSeries.setTitle(getString(R.string.international_departures));
                internationalDeparturesSeries.setDrawDataPoints(true);
                internationalDeparturesSeries.setDataPointsRadius(10);
                internationalDeparturesSeries.setThickness(8);
                internationalDeparturesSeries.setOnDataPointTapListener(new OnDataPointTapListener() {
                    @Override
                    public void onTap(Series series, DataPointInterface dataPoint) {
                        Toast.makeText(getActivity(), String.valueOf(Math.round(dataPoint.getY())), Toast.LENGTH_SHORT).show();
                    }
                });

                domesticDeparturesSeries.setColor(ContextCompat.getColor(getActivity(), R.color.colorGraphThree));
                domesticDeparturesSeries.setTitle(getString(R.string.domestic_departures));
                domesticDeparturesSeries.setDrawDataPoints(true);
                domesticDeparturesSeries.setDataPointsRadius(10);
                domesticDeparturesSeries.setThickness(8);
                domesticDeparturesSeries.setOnDataPointTapListener(new OnDataPointTapListener() {
                    @Override
                    public void onTap(Series series, DataPointInterface dataPoint) {
                        Toast.makeText(getActivity(), String.valueOf(Math.round(dataPoint.getY())), Toast.LENGTH_SHORT).show();
                    }
                });

                connectionsSeries.setColor(ContextCompat.getColor(getActivity(), R.color.colorGraphOne));
                connectionsSeries.setTitle(getString(R.string.total_connections));
                connectionsSeries.setDrawDataPoints(true);
                connectionsSeries.setDataPointsRadius(10);
                connectionsSeries.setThickness(8);
                connectionsSeries.setOnDataPointTapListener(new OnDataPointTapListener() {
                    @Override
                    public void onTap(Series series, DataPointInterface dataPoint) {
                        Toast.makeText(getActivity(), String.valueOf(Math.round(dataPoint.getY())), Toast.LENGTH_SHORT).show();
                    }
                });

                internationalConnectionsSeries.setColor(ContextCompat.getColor(getActivity(), R.color.colorGraphTwo));
                internationalConnectionsSeries.setTitle(getString(R.string.international_connections));
                internationalConnectionsSeries.setDrawDataPoints(true);
                internationalConnectionsSeries.setDataPointsRadius(10);
                internationalConnectionsSeries.setThickness(8);
                internationalConnectionsSeries.setOnDataPointTapListener(new OnDataPointTapListener() {
                    @Override
                    public void onTap(Series series, DataPointInterface dataPoint) {
                        Toast.makeText(getActivity(), String.valueOf(Math.round(dataPoint.getY())), Toast.LENGTH_SHORT).show();
                    }
                });

                domesticConnectionsSeries.setColor(ContextCompat.getColor(getActivity(), R.color.colorGraphThree));
                // Each connections series has a title of its own, so the legend names all three.
                domesticConnectionsSeries.setTitle(getString(R.string.domestic_connections));
                domesticConnectionsSeries.setDrawDataPoints(true);
                domesticConnectionsSeries.setDataPointsRadius(10);
                domesticConnectionsSeries.setThickness(8);
                domesticConnectionsSeries.setOnDataPointTapListener(new OnDataPointTapListener() {
                    @Override
                    public void onTap(Series series, DataPointInterface dataPoint) {
                        Toast.makeText(getActivity(), String.valueOf(Math.round(dataPoint.getY())), Toast.LENGTH_SHORT).show();
                    }
                });

                // Both graphs allow scrolling and pinch zoom on both axes.
                departuresGraph.getViewport().setScrollable(true);
                departuresGraph.getViewport().setScrollableY(true);
                departuresGraph.getViewport().setScalable(true);
                departuresGraph.getViewport().setScalableY(true);

                connectionsGraph.getViewport().setScrollable(true);
                connectionsGraph.getViewport().setScrollableY(true);
                connectionsGraph.getViewport().setScalable(true);
                connectionsGraph.getViewport().setScalableY(true);

                // The date formatter turns the millisecond x values back into date labels, and
                // each graph shows three labels along x.
                departuresGraph.getGridLabelRenderer().setLabelFormatter(new DateAsXAxisLabelFormatter(getActivity()));
                departuresGraph.getGridLabelRenderer().setNumHorizontalLabels(3);

                connectionsGraph.getGridLabelRenderer().setLabelFormatter(new DateAsXAxisLabelFormatter(getActivity()));
                connectionsGraph.getGridLabelRenderer().setNumHorizontalLabels(3);

                // A fresh Calendar builds the visible x window: 1 January 2003 to 1 January 2016,
                // both at the current time of day.
                Calendar cal = Calendar.getInstance();
                cal.set(Calendar.YEAR, 2003);
                cal.set(Calendar.MONTH, Calendar.JANUARY);
                cal.set(Calendar.DAY_OF_MONTH, 1);
                Date d1 = cal.getTime();

                departuresGraph.getViewport().setMinX(d1.getTime());
                connectionsGraph.getViewport().setMinX(d1.getTime());

                // Reusing cal changes only year, month and day here, so d2 keeps the same time of
                // day as d1.
                cal.set(Calendar.YEAR, 2016);
                cal.set(Calendar.MONTH, Calendar.JANUARY);
                cal.set(Calendar.DAY_OF_MONTH, 1);
                Date d2 = cal.getTime();

                departuresGraph.getViewport().setMaxX(d2.getTime());
                connectionsGraph.getViewport().setMaxX(d2.getTime());

                // These calls make both graphs keep the window set above instead of fitting it to
                // the data; points outside it are reached by scrolling.
                departuresGraph.getViewport().setXAxisBoundsManual(true);
                connectionsGraph.getViewport().setXAxisBoundsManual(true);

                // Series are added after the viewport and label setup. Their titles feed the
                // legends enabled below.
                departuresGraph.addSeries(departuresSeries);
                departuresGraph.addSeries(internationalDeparturesSeries);
                departuresGraph.addSeries(domesticDeparturesSeries);

                connectionsGraph.addSeries(connectionsSeries);
                connectionsGraph.addSeries(internationalConnectionsSeries);
                connectionsGraph.addSeries(domesticConnectionsSeries);

                // Both legends sit at the top, with white text on the primary color.
                departuresGraph.getLegendRenderer().setVisible(true);
                departuresGraph.getLegendRenderer().setBackgroundColor(getActivity().getApplicationContext().getResources().getColor(R.color.colorPrimary));
                departuresGraph.getLegendRenderer().setTextColor(getActivity().getApplicationContext().getResources().getColor(R.color.colorWhite));
                departuresGraph.getLegendRenderer().setAlign(LegendRenderer.LegendAlign.TOP);

                connectionsGraph.getLegendRenderer().setVisible(true);
                connectionsGraph.getLegendRenderer().setBackgroundColor(getActivity().getApplicationContext().getResources().getColor(R.color.colorPrimary));
                connectionsGraph.getLegendRenderer().setTextColor(getActivity().getApplicationContext().getResources().getColor(R.color.colorWhite));
                connectionsGraph.getLegendRenderer().setAlign(LegendRenderer.LegendAlign.TOP);

                // Hidden only after every setup step has succeeded; the catch hides it on the
                // failure path.
                progressBar.setVisibility(View.INVISIBLE);
            } catch (Exception e) {
                // Any exception raised above, including a short result list, ends here with the
                // "not found" message instead of graphs.
                progressBar.setVisibility(View.INVISIBLE);
                showErrorMsg();
            }

        }

    }

}
