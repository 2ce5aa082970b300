/*
 * Drives the search start screen, where three autocomplete inputs take an airport name, an ICAO
 * code or an IATA code, and only one of them is used at a time. Every keystroke goes through the
 * shared TextWatcher callbacks. These pick the active field, hide and disable the other two, and
 * launch a background JSONParse task. That task caches the airport array from a bundled JSON asset
 * on first use, collects the indexes of matching entries, and on the UI thread turns them into
 * suggestions for the active field. A search checks code length, counts the request and opens
 * MainActivity with "type" and "code" extras.
 */
package cymelor.com.airport_info_pro.activities;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import cymelor.com.airport_info_pro.ActivityUtils;
import cymelor.com.airport_info_pro.R;
import cymelor.com.airport_info_pro.Utils;
import cymelor.com.airport_info_pro.prefs.SPreferences;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class StartActivity extends AppCompatActivity implements TextWatcher {

    private final static String LOG_TAG = StartActivity.class.getSimpleName();
    private AutoCompleteTextView aipName, aipIcao, aipIata;
    private TextView searchLine;
    private Button search;
    /**
     * Holds the latest suggestion task. A new one replaces it on each non-empty keystroke because
     * an AsyncTask instance can be executed only once.
     */
    private JSONParse jsonParse;
    /**
     * Holds the airport array parsed from the asset by the first task. Later tasks and
     * onPostExecute reuse it. It is null until that first parse.
     */
    private JSONArray jsonArray = null;
    /**
     * The background task reads these fields instead of its arguments, so they must be set before
     * each execute. requestType is both the search mode and the JSON key read from each entry
     * ("airportName", "airportCode" or "iatacode"). requestAirportChar holds the whole current
     * text of the edited field, not one character.
     */
    private String requestType, requestAirportChar;
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFullScreen();
        removeTitleBar();
        setContentView(R.layout.activity_start);
        jsonParse = new JSONParse();
        initControls();
    }

    private void initControls() {
        aipName = findViewById(R.id.aip_name);
        aipIcao = findViewById(R.id.aip_icao);
        aipIata = findViewById(R.id.aip_iata);
        searchLine = findViewById(R.id.search_line);
        search = findViewById(R.id.search_btn);

        aipName.addTextChangedListener(this);
        aipIcao.addTextChangedListener(this);
        aipIata.addTextChangedListener(this);

    }

    /**
     * Returns without a message when all three inputs are empty. Code lengths (4 for ICAO, 3 for
     * IATA) are checked before whitespace is stripped. The name is upper-cased with Locale.ROOT so
     * the result does not depend on the device language.
     */
    public void startSearch(View v) {
        if (!notEmpty(aipName) && !notEmpty(aipIcao) && !notEmpty(aipIata)) {
            return;
        }

        if (notEmpty(aipIcao) && aipIcao.getText().toString().length() != 4) {
            ActivityUtils.showSnackMessage(this, getString(R.string.wrong_icao_code_length));
            return;
        }

        if (notEmpty(aipIata) && aipIata.getText().toString().length() != 3) {
            ActivityUtils.showSnackMessage(this, getString(R.string.wrong_iata_code_length));
            return;
        }

        Intent i = new Intent(this, MainActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // Name wins over ICAO, and ICAO over IATA, although afterTextChanged normally leaves only
        // one field enabled.
        if (notEmpty(aipName)) {
            i.putExtra("type", "name");
            i.putExtra("code", aipName.getText().toString().toUpperCase(Locale.ROOT));
        } else if (notEmpty(aipIcao)) {
            i.putExtra("type", "icao");
            i.putExtra("code", aipIcao.getText().toString().replaceAll("\\s+", ""));
        } else if (notEmpty(aipIata)) {
            i.putExtra("type", "iata");
            i.putExtra("code", aipIata.getText().toString().replaceAll("\\s+", ""));
        }

        moveToResultActivity(i);
    }

    private void moveToResultActivity(Intent i) {
        // Only searches that passed the checks in startSearch increase the request counter.
        SPreferences.getInstance(getApplicationContext()).increaseRequestTimes();
        startActivity(i);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // One callback serves all three inputs, so s is the text of whichever field changed. The
        // first non-empty field, in name, ICAO, IATA order, sets requestType and stays the only
        // visible input. When all three are empty, for example after onResume clears them, every
        // input is shown again and the label is hidden.
        if (notEmpty(aipName)) {
            requestType = "airportName";
            searchLine.setVisibility(View.VISIBLE);
            searchLine.setText(getString(R.string.airport));
            aipIcao.setVisibility(View.GONE);
            aipIata.setVisibility(View.GONE);
        } else if (notEmpty(aipIcao)) {
            requestType = "airportCode";
            searchLine.setVisibility(View.VISIBLE);
            searchLine.setText(getString(R.string.icao));
            aipName.setVisibility(View.GONE);
            aipIata.setVisibility(View.GONE);
        } else if (notEmpty(aipIata)) {
            requestType = "iatacode";
            searchLine.setVisibility(View.VISIBLE);
            searchLine.setText(getString(R.string.iata));
            aipName.setVisibility(View.GONE);
            aipIcao.setVisibility(View.GONE);
        } else {
            searchLine.setVisibility(View.INVISIBLE);
            aipName.setVisibility(View.VISIBLE);
            aipIcao.setVisibility(View.VISIBLE);
            aipIata.setVisibility(View.VISIBLE);
        }
        requestAirportChar = s.toString();
        // Empty text starts no task. Otherwise the running task is cancelled and a fresh one is
        // started with the new text.
        if (!requestAirportChar.equals("")) {
            cancelTask(jsonParse);
            jsonParse = new JSONParse();
            jsonParse.execute(s.toString());
        }
    }

    private void cancelTask(JSONParse jsonParse) {
        // cancel(false) lets a running doInBackground finish, but AsyncTask then skips
        // onPostExecute, so stale suggestions are dropped.
        if (jsonParse != null)
            jsonParse.cancel(false);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // All inputs are re-enabled first, so clearing the active field frees the others, and then
        // the two unused ones are disabled. The keyboard is hidden as soon as a code reaches its
        // full length: 4 for ICAO or 3 for IATA.
        aipName.setEnabled(true);
        aipIcao.setEnabled(true);
        aipIata.setEnabled(true);
        if (notEmpty(aipName)) {
            aipIcao.setEnabled(false);
            aipIata.setEnabled(false);
        } else if (notEmpty(aipIcao)) {
            aipName.setEnabled(false);
            aipIata.setEnabled(false);
            if (aipIcao.getText().toString().length() == 4) {
                hideSoftKeyboard();
            }
        } else if (notEmpty(aipIata)) {
            aipName.setEnabled(false);
            aipIcao.setEnabled(false);
            if (aipIata.getText().toString().length() == 3) {
                hideSoftKeyboard();
            }
        }
    }

    private boolean notEmpty(EditText e) {
        // Whitespace counts as content, so a field holding only a space is not empty.
        return !e.getText().toString().isEmpty();
    }

    public void hideSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);
        View focusedView = getCurrentFocus();
        // The window token comes from the focused view, so nothing is hidden when no view has
        // focus.
        if (focusedView != null) {
            imm.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
        }
    }

    /**
     * Runs on a worker thread and returns indexes into jsonArray rather than strings.
     * onPostExecute reads the values back from the array on the UI thread.
     */
    private class JSONParse extends AsyncTask<String, String, ArrayList<Integer>> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected ArrayList<Integer> doInBackground(String... strings) {
            // Only the first run parses the asset; later tasks reuse the cached array.
            if (jsonArray == null) {
                String json = Utils.loadJSONFromAsset(getApplicationContext(), "operational_aerodrome_information.json");
                try {
                    JSONObject jsonObj = new JSONObject(json);
                    jsonArray = jsonObj.getJSONArray("airports");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            ArrayList<Integer> positions = new ArrayList<>();
            try {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject c = jsonArray.getJSONObject(i);
                    String requestTypeElement = c.getString(requestType);
                    // The query is upper-cased but the stored values are not, so only values
                    // stored in upper case can match. For example, typing "lo" in ICAO mode keeps
                    // every entry whose airportCode starts with "LO".
                    if (requestTypeElement.startsWith(requestAirportChar.toUpperCase(Locale.ROOT))) {
                        positions.add(i);
                    }
                }
                // Name searches with three or fewer prefix hits also get entries that contain the
                // query anywhere. These go after the prefix hits, and indexes already listed are
                // skipped. For example, two prefix hits plus five further inner hits give seven
                // suggestions in that order.
                if (positions.size() <= 3 && requestType.equals("airportName")) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject c = jsonArray.getJSONObject(i);
                        String requestTypeElement = c.getString(requestType);
                        if (requestTypeElement.contains(requestAirportChar.toUpperCase(Locale.ROOT)) && !positions.contains(i)) {
                            positions.add(i);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return positions;
        }

        @Override
        protected void onPostExecute(ArrayList<Integer> positions) {
            try {
                // With no hits nothing is changed, so the field keeps whatever adapter it had
                // before.
                if (positions.size() != 0) {
                    ArrayList<String> codeList = new ArrayList<>();
                    // Each case reads the same key it matched on and hands the list to the field
                    // that requestType belongs to.
                    switch (requestType) {
                        case "airportName":
                            for (int i = 0; i < positions.size(); i++) {
                                JSONObject c = jsonArray.getJSONObject(positions.get(i));
                                String name = c.getString("airportName");
                                codeList.add(name);
                            }
                            listClickListener(aipName, codeList);
                            break;
                        case "airportCode":
                            for (int i = 0; i < positions.size(); i++) {
                                JSONObject c = jsonArray.getJSONObject(positions.get(i));
                                String code = c.getString("airportCode");
                                codeList.add(code);
                            }
                            listClickListener(aipIcao, codeList);
                            break;
                        case "iatacode":
                            for (int i = 0; i < positions.size(); i++) {
                                JSONObject c = jsonArray.getJSONObject(positions.get(i));
                                String code = c.getString("iatacode");
                                codeList.add(code);
                            }
                            listClickListener(aipIata, codeList);
                            break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void listClickListener(AutoCompleteTextView aip, ArrayList<String> codeList) {
        // Builds a new adapter for every result set. Threshold 1 lets the dropdown open after a
        // single character. Picking any suggestion simulates a tap on the search button, so the
        // chosen text is submitted at once.
        adapter = new ArrayAdapter<>(StartActivity.this, R.layout.autocomplete_layout,
                codeList.toArray(new String[codeList.size()]));
        adapter.setNotifyOnChange(true);
        aip.setThreshold(1);
        aip.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        aip.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                search.performClick();
            }
        });
    }

    @Override
    public void onResume() {
        // Runs on every return to this screen. The storage permission is checked and all three
        // inputs are cleared. setText fires the TextWatcher, which makes every input visible
        // again.
        super.onResume();
        requestStoragePermissions();

        aipName.setText("");
        aipIcao.setText("");
        aipIata.setText("");
    }

    /**
     * setFullScreen and removeTitleBar run before setContentView in onCreate. requestWindowFeature
     * in particular must be called before content is set.
     */
    private void setFullScreen() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    private void removeTitleBar() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /*
    * This method is called inside onResume(). It checks the device's API level
    * and if the API level is bigger than 22, then it calls the checkIfAlreadyHavePermission()
    * method to check if the app already has 'Storage' permission granted.
    */
    private void requestStoragePermissions() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            // If there's no 'Storage' permission granting...
            if (!checkIfAlreadyHavePermission()) {
                // ...then get needed permissions
                requestForSpecificPermission();
            }
        }
    }

    /*
    * This method checks the passed 0 or -1 values to tell if all needed permissions are granted
    */
    public boolean hasAllPermissionsGranted(int[] grantResults) {
        // An empty grantResults array, which Android delivers when the request is interrupted,
        // counts as all granted.
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    /*
    * This method is called to check if the app already has both 'Read from External Storage'
    * and 'Write to External Storage' permissions. It returns true if both are granted,
    * otherwise it returns false.
    */
    private boolean checkIfAlreadyHavePermission() {
        int result1 = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        int result2 = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return result1 == PackageManager.PERMISSION_GRANTED && result2 == PackageManager.PERMISSION_GRANTED;
    }

    /*
    * This method is invoked if the app doesn't have permission. It asks for permission
    * by showing the Runtime permission Dialog.
    */
    private void requestForSpecificPermission() {
        // Request code 101 is the value onRequestPermissionsResult switches on.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, 101);
    }

    /*
    * This method is the native Android Runtime Permissions callback. If the 'requestCode' is 101
    * and not all permissions were granted, it displays a Toast with a message and closes the activity.
    */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        switch (requestCode) {
            case 101:
                if (!hasAllPermissionsGranted(grantResults)) {
                    Toast.makeText(getApplicationContext(), "To use Airport Info PRO you need to grant all needed permissions",
                            Toast.LENGTH_SHORT).show();
                    finish();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
