package cymelor.com.airport_info_pro.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import cymelor.com.airport_info_pro.R;
import cymelor.com.airport_info_pro.Screens;
import cymelor.com.airport_info_pro.prefs.SPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private Application app;
    private StartActivity activity;
    private AutoCompleteTextView name, icao, iata;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(STORAGE);
        activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        name = activity.findViewById(R.id.aip_name);
        icao = activity.findViewById(R.id.aip_icao);
        iata = activity.findViewById(R.id.aip_iata);
    }

    @Test
    public void aFilledFieldHidesAndDisablesTheOthersAndAFullCodeClosesTheKeyboard() {
        TextView label = activity.findViewById(R.id.search_line);
        icao.setText("EG");
        assertEquals(View.GONE, name.getVisibility());
        assertEquals(View.GONE, iata.getVisibility());
        assertFalse(name.isEnabled() || iata.isEnabled());
        assertEquals(View.VISIBLE, label.getVisibility());
        assertEquals("ICAO code", label.getText().toString());

        icao.setText("");
        assertEquals(View.INVISIBLE, label.getVisibility());
        for (AutoCompleteTextView field : new AutoCompleteTextView[]{name, icao, iata}) {
            assertEquals(View.VISIBLE, field.getVisibility());
            assertTrue(field.isEnabled());
        }

        iata.setText("LH");
        assertEquals("IATA code", label.getText().toString());
        assertEquals(View.GONE, name.getVisibility());
        assertFalse(icao.isEnabled());

        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        shadowOf(activity).setCurrentFocus(iata);
        imm.showSoftInput(iata, 0);
        assertTrue(shadowOf(imm).isSoftInputVisible());
        iata.setText("LHR");
        assertFalse(shadowOf(imm).isSoftInputVisible());
    }

    @Test
    public void suggestionsMatchTheStartOfANameThenAnyPartAndPickingOneSearches() {
        name.setText("london");
        Screens.waitFor(() -> name.getAdapter() != null && name.getAdapter().getCount() == 2);
        assertEquals("LONDON HEATHROW", name.getAdapter().getItem(0));
        assertEquals("LONDON GATWICK", name.getAdapter().getItem(1));

        name.setText("heath");
        Screens.waitFor(() -> name.getAdapter().getCount() == 1);
        assertEquals("LONDON HEATHROW", name.getAdapter().getItem(0));

        name.showDropDown();
        Screens.settle(activity);
        name.setListSelection(0);
        Screens.settle(activity);
        name.performCompletion();
        Intent search = nextSearch();
        assertEquals("name", search.getStringExtra("type"));
        assertEquals("LONDON HEATHROW", search.getStringExtra("code"));
    }

    @Test
    public void onlyASearchWithACodeOfTheRightLengthOpensTheResultAndIsCounted() {
        SPreferences prefs = SPreferences.getInstance(app);
        while (!prefs.needToShowAdw()) {
            prefs.increaseRequestTimes();
        }
        for (int i = 0; i < 19; i++) {
            prefs.increaseRequestTimes();
        }
        View search = activity.findViewById(R.id.search_btn);

        search.performClick();
        assertNull(nextSearch());
        assertNull(ShadowToast.getTextOfLatestToast());

        icao.setText("EGL");
        search.performClick();
        assertEquals("An ICAO code has 4 characters", ShadowToast.getTextOfLatestToast());
        icao.setText("");
        iata.setText("LHRX");
        search.performClick();
        assertEquals("An IATA code has 3 characters", ShadowToast.getTextOfLatestToast());
        assertNull(nextSearch());
        assertFalse(prefs.needToShowAdw());

        iata.setText("LHR");
        search.performClick();
        Intent result = nextSearch();
        assertEquals(MainActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("iata", result.getStringExtra("type"));
        assertEquals("LHR", result.getStringExtra("code"));
        assertTrue(prefs.needToShowAdw());
    }

    @Test
    public void refusingTheStoragePermissionsShowsAMessageAndClosesTheScreen() {
        shadowOf(app).denyPermissions(STORAGE);
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(start).getLastRequestedPermission();
        assertEquals(101, request.requestCode);
        assertEquals(2, request.requestedPermissions.length);

        int granted = PackageManager.PERMISSION_GRANTED;
        start.onRequestPermissionsResult(101, STORAGE, new int[]{granted, granted});
        assertFalse(start.isFinishing());

        start.onRequestPermissionsResult(101, STORAGE, new int[]{granted, PackageManager.PERMISSION_DENIED});
        assertTrue(start.isFinishing());
        assertEquals("To use Airport Info PRO you need to grant all needed permissions",
                ShadowToast.getTextOfLatestToast());
    }

    /** The next screen that StartActivity opened, passing over the host's permission request. */
    private Intent nextSearch() {
        Intent next;
        do {
            next = shadowOf(activity).getNextStartedActivity();
        } while (next != null && next.getComponent() == null);
        return next;
    }
}
