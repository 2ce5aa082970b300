package cymelor.com.airport_info_pro;

import android.app.Activity;
import android.widget.Toast;

/**
 * Screen-level helpers for activities and their fragments.
 */
public class ActivityUtils {

    /**
     * Shows a short message on the given screen. The fragments call this from worker threads too,
     * so the message is always shown on the UI thread.
     */
    public static void showSnackMessage(final Activity activity, final String message) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
