package cymelor.com.airport_info_pro.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Fragment;
import android.content.Intent;
import android.view.Menu;
import android.widget.PopupMenu;
import android.widget.TextView;

import cymelor.com.airport_info_pro.R;
import cymelor.com.airport_info_pro.Screens;
import cymelor.com.airport_info_pro.fragments.DepartureInfoFragment;
import cymelor.com.airport_info_pro.fragments.FrequencyFragment;
import cymelor.com.airport_info_pro.fragments.MapInfoFragment;
import cymelor.com.airport_info_pro.fragments.OperationalInfoFragment;
import cymelor.com.airport_info_pro.fragments.PbnInfoFragment;
import cymelor.com.airport_info_pro.fragments.RunwayFragment;
import cymelor.com.airport_info_pro.fragments.SafetyInfoFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void findsTheAirportByItsNameOrAPartOfItIcaoOrIataAndOpensOnOperationalInformation() {
        String[][] searches = {{"name", "LONDON HEATHROW", "EGLL"}, {"name", "GATWICK", "EGKK"},
                {"icao", "EGLL", "EGLL"}, {"iata", "LHR", "EGLL"}};
        for (String[] search : searches) {
            MainActivity activity = open(search[0], search[1]);
            Fragment section = section(activity);
            assertTrue(section instanceof OperationalInfoFragment);
            assertEquals(search[2], section.getArguments().getString("icaoCode"));
            String name = section.getArguments().getString("aipName");
            assertEquals(search[2].equals("EGLL") ? "LONDON HEATHROW" : "LONDON GATWICK", name);
            assertEquals(name, ((TextView) activity.findViewById(R.id.aip_title)).getText().toString());
        }
    }

    @Test
    public void anUnknownAirportShowsInformationNotFoundAndNoSection() {
        MainActivity activity = start("icao", "ZZZZ");
        Screens.waitFor(() -> "Information not found".equals(ShadowToast.getTextOfLatestToast()));
        Screens.settle(activity);
        assertNull(activity.getFragmentManager().findFragmentById(R.id.container));
        assertFalse(activity.onCreateOptionsMenu(new PopupMenu(activity, null).getMenu()));
    }

    @Test
    public void eachMenuItemPutsItsSectionIntoTheContainer() {
        MainActivity activity = open("icao", "EGKK");
        Menu menu = new PopupMenu(activity, null).getMenu();
        assertTrue(activity.onCreateOptionsMenu(menu));
        Class<?>[] sections = {OperationalInfoFragment.class, RunwayFragment.class, FrequencyFragment.class,
                MapInfoFragment.class, PbnInfoFragment.class, SafetyInfoFragment.class, DepartureInfoFragment.class};
        assertEquals(sections.length, menu.size());
        for (int i = 0; i < sections.length; i++) {
            activity.onOptionsItemSelected(menu.getItem(i));
            Class<?> expected = sections[i];
            Screens.waitFor(() -> expected.isInstance(section(activity)));
            assertEquals("EGKK", section(activity).getArguments().getString("icaoCode"));
            assertEquals("LONDON GATWICK", section(activity).getArguments().getString("aipName"));
        }
    }

    /** The result screen for a search, once it shows its first section. */
    public static MainActivity open(String type, String code) {
        MainActivity activity = start(type, code);
        Screens.waitFor(() -> section(activity) != null);
        return activity;
    }

    private static MainActivity start(String type, String code) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("type", type).putExtra("code", code);
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    public static Fragment section(MainActivity activity) {
        return activity.getFragmentManager().findFragmentById(R.id.container);
    }
}
