/*
 * Searches the "airports" array of an asset file in the background: data[0] is a Context, data[1]
 * the asset name, data[2] the key to compare and data[3] the search text, which is upper-cased
 * first. The first matching object is returned, or null when nothing matches or any step throws.
 */
package cymelor.com.airport_info_pro.parsers;

import android.content.Context;
import android.os.AsyncTask;

import cymelor.com.airport_info_pro.Utils;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonParser extends AsyncTask<Object, Void, JSONObject> {

    @Override
    protected JSONObject doInBackground(Object... data) {
        String json = Utils.loadJSONFromAsset((Context) data[0], (String) data[1]);
        try {
            JSONArray airports = new JSONObject(json).getJSONArray("airports");
            int searchResult = -1;
            String value;
            for (int i = 0; i < airports.length(); i++) {
                value = airports.getJSONObject(i).getString((String) data[2]);
                // For "airportName" a substring is enough, since contains already covers equals,
                // so "int" matches any name containing "INT"; every other key needs an exact
                // match.
                if (data[2].equals("airportName") ? value.equals(((String) data[3]).toUpperCase(Locale.ROOT))
                        || value.contains(((String) data[3]).toUpperCase(Locale.ROOT)) : value.equals(((String) data[3]).toUpperCase(Locale.ROOT))) {
                    searchResult = i;
                    break;
                }
            }
            return (searchResult!=-1) ? airports.getJSONObject(searchResult) : null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
