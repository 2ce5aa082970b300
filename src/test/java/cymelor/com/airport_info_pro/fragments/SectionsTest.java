package cymelor.com.airport_info_pro.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import cymelor.com.airport_info_pro.R;
import cymelor.com.airport_info_pro.Screens;
import cymelor.com.airport_info_pro.activities.MainActivity;
import cymelor.com.airport_info_pro.activities.MainActivityTest;

import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.series.DataPoint;
import com.jjoe64.graphview.series.Series;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Each section of the result screen, opened from its menu as the user does, with the bundled data. */
@RunWith(RobolectricTestRunner.class)
public class SectionsTest {

    private MainActivity activity;

    @Test
    public void operationalInformationMergesTheAirportRecordWithPositionAndElevation() {
        open("EGLL", R.id.operational_info);
        Screens.waitFor(() -> text(R.id.country).isShown());
        assertEquals("United Kingdom, GB", value(R.id.aip_country));
        assertEquals("EGLL/LHR", value(R.id.aip_icao_iata));
        assertEquals("LONDON FIR/EGTT", value(R.id.aip_fir));
        assertEquals("51.4706", value(R.id.aip_latitude));
        assertEquals("-0.46194", value(R.id.aip_longitude));
        assertEquals("83 ft", value(R.id.aip_elevation));
        assertEquals("09L, 09R, 27L, 27R", value(R.id.aip_approach));
        assertEquals("Yes", value(R.id.aip_isInternational));

        open("EGPR", R.id.operational_info);
        Screens.waitFor(() -> text(R.id.country).isShown());
        assertEquals("No", value(R.id.aip_isInternational));
    }

    @Test
    public void runwaysListEachRunwayAndShowAnEmptyToraOrLdaAsNotAvailable() {
        open("EGLL", R.id.runways);
        Screens.waitFor(() -> rows(R.id.listViewRunway).size() == 4);
        assertEquals("09L 090° 79 ft 3902 x 50 m Grooved asphalt PCN 83/F/A/W/T 3902 m 3595 m",
                rows(R.id.listViewRunway).get(0));

        open("EDDF", R.id.runways);
        Screens.waitFor(() -> rows(R.id.listViewRunway).size() == 3);
        assertTrue(rows(R.id.listViewRunway).get(2).endsWith("4000 m n/a"));

        // The same section shown again, as when it comes back from the back stack, lists each
        // runway once.
        Fragment runways = MainActivityTest.section(activity);
        activity.getFragmentManager().beginTransaction().detach(runways).commitNow();
        activity.getFragmentManager().beginTransaction().attach(runways).commitNow();
        Screens.waitFor(() -> !rows(R.id.listViewRunway).isEmpty());
        assertEquals(3, rows(R.id.listViewRunway).size());
    }

    @Test
    public void frequenciesListTheAirportsFrequencies() {
        open("EGKK", R.id.frequencies);
        Screens.waitFor(() -> rows(R.id.listViewFrequency).size() == 4);
        assertEquals(Arrays.asList("ATIS 136.525", "Delivery 121.955", "Ground 121.800", "Tower 124.225"),
                rows(R.id.listViewFrequency));
    }

    @Test
    public void theMapMarksTheAirportWithItsNameAtItsCoordinates() {
        activity = MainActivityTest.open("icao", "LSZH");
        // The position lookup waits until the map screen has come up, two seconds at most, and
        // the screen comes up first only if the lookup does not hold the main thread.
        CountDownLatch mapShown = new CountDownLatch(1);
        ShadowPausedAsyncTask.overrideExecutor(task -> new Thread(() -> {
            try {
                mapShown.await(2, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            task.run();
        }).start());
        select(R.id.map);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", value(R.id.mapView));
        mapShown.countDown();
        Screens.waitFor(() -> value(R.id.mapView).length() > 0);
        assertEquals("ZURICH (47.458056, 8.548056)", value(R.id.mapView));

        // Leaving the map releases the map view and its marker.
        TextView map = text(R.id.mapView);
        select(R.id.pbn);
        Screens.waitFor(() -> text(R.id.mapView) == null);
        assertEquals("", map.getText().toString());
    }

    @Test
    public void pbnPercentagesBecomeRunwayCountsAndMissingValuesShowADash() {
        open("EGLL", R.id.pbn);
        Screens.waitFor(() -> text(R.id.instr_runways).isShown());
        assertEquals("4", value(R.id.nb_instr_runways));
        assertEquals("4", value(R.id.nb_instr_vg_runways));
        assertEquals("3", value(R.id.pbn_implementation));
        assertEquals("3", value(R.id.pc_pbn_lnav));
        assertEquals("2", value(R.id.pc_pbn_lnavvnav));
        assertEquals("0", value(R.id.pc_pbn_lpv));
        assertEquals("-", value(R.id.pc_pbn_unknown));
    }

    @Test
    public void safetyShowsTheStrongestGuidanceLevelAndImcOrInformationNotFound() {
        open("EGLL", R.id.safety);
        Screens.waitFor(() -> text(R.id.label_imc).isShown());
        assertEquals("Vertical guidance to all instrument runways", value(R.id.hasInstrument));
        assertEquals("11.83 %", value(R.id.imc));
        assertEquals("no", value(R.id.terrainAbove300m));
        assertEquals("No intersecting runways", value(R.id.hasIntersectingRWYs));

        open("EDDF", R.id.safety);
        Screens.waitFor(() -> text(R.id.label_imc).isShown());
        assertEquals("Vertical guidance to at least one instrument runway", value(R.id.hasInstrument));
        assertEquals("-", value(R.id.imc));
        assertEquals("-", value(R.id.terrainAbove900m));

        ShadowToast.reset();
        open("EGPR", R.id.safety);
        Screens.waitFor(() -> "Information not found".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.INVISIBLE, text(R.id.label_imc).getVisibility());
    }

    @Test
    public void departureGraphsShowEachSeriesByAscendingYearAndATapShowsThePointsValue() {
        open("EGLL", R.id.departure_statistics);
        Screens.waitFor(() -> Screens.show(activity).contains("Domestic connections:"));
        GraphView graph = activity.findViewById(R.id.departures_graph);
        assertTrue(Screens.show(graph).startsWith("Total departures:\n  1/1/13  235300\n  1/1/14  236300\n"
                + "  1/1/15  236700\n  1/1/16  237900\nInternational departures:"));
        assertTrue(Screens.show(activity.findViewById(R.id.connections_graph))
                .contains("Domestic connections:\n  1/1/13  7"));

        // The newest year's total is the series' highest value.
        Series<?> total = graph.getSeries().get(0);
        Screens.tap(graph, new DataPoint(total.getHighestValueX(), total.getHighestValueY()));
        assertTrue(ShadowToast.showedToast("237900"));
    }

    private void open(String icao, int section) {
        activity = MainActivityTest.open("icao", icao);
        select(section);
    }

    private void select(int section) {
        Menu menu = new PopupMenu(activity, null).getMenu();
        activity.onCreateOptionsMenu(menu);
        activity.onOptionsItemSelected(menu.findItem(section));
    }

    private TextView text(int id) {
        return activity.findViewById(id);
    }

    private String value(int id) {
        TextView view = text(id);
        return view == null ? "" : view.getText().toString();
    }

    private List<String> rows(int id) {
        ListView list = activity.findViewById(id);
        List<String> rows = new ArrayList<>();
        for (int i = 0; list != null && list.getAdapter() != null && i < list.getCount(); i++) {
            rows.add(Screens.show(list.getAdapter().getView(i, null, list)).trim().replace('\n', ' '));
        }
        return rows;
    }
}
