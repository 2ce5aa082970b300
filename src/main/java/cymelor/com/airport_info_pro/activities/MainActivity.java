package cymelor.com.airport_info_pro.activities;

import android.app.Fragment;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import cymelor.com.airport_info_pro.ActivityUtils;
import cymelor.com.airport_info_pro.R;
import cymelor.com.airport_info_pro.fragments.DepartureInfoFragment;
import cymelor.com.airport_info_pro.fragments.FrequencyFragment;
import cymelor.com.airport_info_pro.fragments.MapInfoFragment;
import cymelor.com.airport_info_pro.fragments.OperationalInfoFragment;
import cymelor.com.airport_info_pro.fragments.PbnInfoFragment;
import cymelor.com.airport_info_pro.fragments.RunwayFragment;
import cymelor.com.airport_info_pro.fragments.SafetyInfoFragment;
import cymelor.com.airport_info_pro.parsers.JsonParser;

import org.json.JSONObject;

/**
 * Result screen. StartActivity sends the search as the extras "type" (name, icao or iata) and
 * "code"; the airport is looked up in the background, and each section of the options menu puts
 * its fragment, given "icaoCode" and "aipName", into the one container.
 */
public class MainActivity extends AppCompatActivity {

    private TextView aipTitle;
    private String icaoCode, aipName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        aipTitle = findViewById(R.id.aip_title);
        findAirport(getIntent().getStringExtra("type"), getIntent().getStringExtra("code"));
    }

    /**
     * The type names the JSON key that the code is matched against. An unknown type leaves the key
     * null, so the parser fails and the airport is not found.
     */
    private void findAirport(String type, String code) {
        String field = null;
        if ("name".equals(type)) {
            field = "airportName";
        } else if ("icao".equals(type)) {
            field = "airportCode";
        } else if ("iata".equals(type)) {
            field = "iatacode";
        }
        new JsonParser() {
            @Override
            protected void onPostExecute(JSONObject airport) {
                showAirport(airport);
            }
        }.execute(getApplicationContext(), "operational_aerodrome_information.json", field, code);
    }

    private void showAirport(JSONObject airport) {
        try {
            icaoCode = airport.getString("airportCode");
            aipName = airport.getString("airportName");
        } catch (Exception e) {
            // A null record (airport not found) or one without these keys shows no section.
            e.printStackTrace();
            icaoCode = null;
            ActivityUtils.showSnackMessage(this, getString(R.string.information_not_found));
            return;
        }
        aipTitle.setText(aipName);
        invalidateOptionsMenu();
        showSection(new OperationalInfoFragment());
    }

    private void showSection(Fragment fragment) {
        Bundle bundle = new Bundle();
        bundle.putString("icaoCode", icaoCode);
        bundle.putString("aipName", aipName);
        fragment.setArguments(bundle);
        getFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The sections are offered only once an airport has been found.
        if (icaoCode == null) {
            return false;
        }
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.operational_info) {
            showSection(new OperationalInfoFragment());
        } else if (id == R.id.runways) {
            showSection(new RunwayFragment());
        } else if (id == R.id.frequencies) {
            showSection(new FrequencyFragment());
        } else if (id == R.id.map) {
            showSection(new MapInfoFragment());
        } else if (id == R.id.pbn) {
            showSection(new PbnInfoFragment());
        } else if (id == R.id.safety) {
            showSection(new SafetyInfoFragment());
        } else if (id == R.id.departure_statistics) {
            showSection(new DepartureInfoFragment());
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }
}
