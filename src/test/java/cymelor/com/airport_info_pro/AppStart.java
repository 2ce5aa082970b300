package cymelor.com.airport_info_pro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.PopupMenu;
import android.widget.Toast;

import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.series.DataPointInterface;
import com.jjoe64.graphview.series.Series;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * Starts the app under Robolectric, its Android host, and plays a user (README, "Start the app"):
 * -Dpermissions=grant|refuse, -Dfield=name|icao|iata, -Dtext=..., -Daction=pick|search.
 * After each step it prints what the screen shows. Not one of the tests: surefire runs it only
 * when named with -Dtest=AppStart.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    private int toasts;

    @Test
    public void start() throws Exception {
        String packageName = RuntimeEnvironment.getApplication().getPackageName();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(packageName);
        Activity start = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        print("start screen", start);

        ShadowActivity.PermissionsRequest request = shadowOf(start).getLastRequestedPermission();
        if (request != null) {
            boolean grant = !"refuse".equals(System.getProperty("permissions", "grant"));
            int[] results = new int[request.requestedPermissions.length];
            Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
            if (grant) {
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
            }
            start.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
            print((grant ? "granted " : "refused ") + String.join(", ", request.requestedPermissions), start);
            if (start.isFinishing()) {
                return;
            }
        }

        String field = System.getProperty("field", "icao");
        String text = System.getProperty("text", "EGLL");
        AutoCompleteTextView input = start.findViewById(start.getResources()
                .getIdentifier("aip_" + field, "id", packageName));
        for (char c : text.toCharArray()) {
            input.append(String.valueOf(c));
            Screens.settle(start);
        }
        print("typed \"" + text + "\" into the " + field + " field", start);

        if ("pick".equals(System.getProperty("action", "search")) && input.getAdapter() != null
                && input.getAdapter().getCount() > 0) {
            input.showDropDown();
            Screens.settle(start);
            input.setListSelection(0);
            Screens.settle(start);
            input.performCompletion();
            print("picked the first suggestion", start);
        } else {
            start.findViewById(R.id.search_btn).performClick();
            print("pressed Search", start);
        }

        Intent next = shadowOf(start).getNextStartedActivity();
        while (next != null && next.getComponent() == null) {
            // the permission request that the host answered above
            next = shadowOf(start).getNextStartedActivity();
        }
        if (next == null) {
            return;
        }
        System.out.println("StartActivity started " + next.getComponent().getShortClassName() + " with type="
                + next.getStringExtra("type") + " code=" + next.getStringExtra("code"));
        Activity result = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        print("result screen", result);

        Menu menu = new PopupMenu(result, result.getWindow().getDecorView()).getMenu();
        result.onCreateOptionsMenu(menu);
        for (int i = 0; i < menu.size(); i++) {
            result.onOptionsItemSelected(menu.getItem(i));
            print("section " + menu.getItem(i).getTitle(), result);
            tapGraphs(result, result.getWindow().getDecorView());
        }
    }

    /** Taps the newest point of each graph's first series. */
    private void tapGraphs(Activity activity, View view) {
        if (view instanceof GraphView && !((GraphView) view).getSeries().isEmpty()) {
            Series<?> series = ((GraphView) view).getSeries().get(0);
            DataPointInterface newest = null;
            Iterator<? extends DataPointInterface> points =
                    series.getValues(series.getLowestValueX(), series.getHighestValueX());
            while (points.hasNext()) {
                newest = points.next();
            }
            Screens.tap((GraphView) view, newest);
            print("tapped the newest point of " + series.getTitle(), activity);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                tapGraphs(activity, group.getChildAt(i));
            }
        }
    }

    private void print(String step, Activity activity) {
        Screens.settle(activity);
        StringBuilder out = new StringBuilder("\n== ").append(step).append(" ==\n");
        out.append(activity.getClass().getSimpleName()).append(activity.isFinishing() ? " (closing)" : "").append('\n');
        out.append(Screens.show(activity));
        // Every message since the last step, in order (a tap on a graph shows one for each series
        // that has a point near it).
        List<Toast> shown = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        for (; toasts < shown.size(); toasts++) {
            Object text = ReflectionHelpers.getField(Shadow.extract(shown.get(toasts)), "text");
            out.append("message: ").append(text).append('\n');
        }
        System.out.print(out);
    }
}
