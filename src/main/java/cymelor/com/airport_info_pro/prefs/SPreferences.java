/*
 * Keeps a persisted request counter in private SharedPreferences named after the package, reached
 * through one lazily created instance.
 */
package cymelor.com.airport_info_pro.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class SPreferences {

    private SharedPreferences sp;
    private static SPreferences mInstance;
    private static final String REQUEST_TIMES = "request_times";

    /**
     * Synchronized so concurrent first calls create only one instance; the Context from that first
     * call is the one used.
     */
    public static synchronized SPreferences getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new SPreferences(context);
        }
        return mInstance;
    }

    private SPreferences(Context context) {
        sp = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    public void increaseRequestTimes() {
        int i = sp.getInt(REQUEST_TIMES, 0);
        sp.edit().putInt(REQUEST_TIMES, ++i).apply();
    }

    public boolean needToShowAdw() {
        int i = sp.getInt(REQUEST_TIMES, 0);
        // After 20 increments this returns true once and resets the count, so twenty more
        // increments are needed before it returns true again.
        if (i>=20) {
            sp.edit().putInt(REQUEST_TIMES,0).apply();
            return true;
        } else return false;
    }
}
