/*
 * Looks up one airport in the bundled aip_database.json asset off the main thread: data[0] must be
 * a Context and data[1] the ident string. The task yields the first airport object whose "ident"
 * matches, or null.
 */
package cymelor.com.airport_info_pro.parsers;

import android.content.Context;
import android.os.AsyncTask;

import cymelor.com.airport_info_pro.Utils;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class DBParser extends AsyncTask<Object, Void, JSONObject> {

    @Override
    protected JSONObject doInBackground(Object... data) {
        String json = Utils.loadJSONFromAsset((Context) data[0], "aip_database.json");
        try {
            JSONArray airports = new JSONObject(json).getJSONArray("airports");
            int searchResult = -1;
            for (int i = 0; i < airports.length(); i++) {
                // Locale.ROOT keeps the upper-casing independent of the device language; the match
                // is exact, so stored idents must be upper case.
                if (airports.getJSONObject(i).getString("ident").equals(((String) data[1]).toUpperCase(Locale.ROOT))) {
                    searchResult = i;
                    break;
                }
            }
            // an unknown ident throws here and ends up as null
            return airports.getJSONObject(searchResult);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
