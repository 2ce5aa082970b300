package cymelor.com.airport_info_pro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;

import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.LabelFormatter;
import com.jjoe64.graphview.Viewport;
import com.jjoe64.graphview.series.DataPointInterface;
import com.jjoe64.graphview.series.Series;

import java.time.Duration;
import java.util.Iterator;
import java.util.function.BooleanSupplier;

/**
 * Test helper: runs the paused main looper while the app's threads and AsyncTasks work, and reads
 * what a screen shows.
 */
public final class Screens {

    private Screens() {
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            step();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("the screen did not reach the expected state");
            }
        }
    }

    /** Runs the main looper until what the activity shows has stayed the same for a while. */
    public static void settle(Activity activity) {
        long end = System.currentTimeMillis() + 10_000;
        String last = null;
        int same = 0;
        while (same < 8 && System.currentTimeMillis() < end) {
            step();
            String now = show(activity);
            same = now.equals(last) ? same + 1 : 0;
            last = now;
        }
    }

    private static void step() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Taps a graph where it draws the given point. The graph is drawn first, as the screen would,
     * because a graph finds tapped points among those it has drawn.
     */
    public static void tap(GraphView graph, DataPointInterface point) {
        graph.draw(new Canvas(Bitmap.createBitmap(graph.getWidth(), graph.getHeight(), Bitmap.Config.ARGB_8888)));
        Viewport viewport = graph.getViewport();
        float x = (float) (graph.getGraphContentLeft() + graph.getGraphContentWidth()
                * (point.getX() - viewport.getMinX(false)) / (viewport.getMaxX(false) - viewport.getMinX(false)));
        float y = (float) (graph.getGraphContentTop() + graph.getGraphContentHeight()
                * (viewport.getMaxY(false) - point.getY()) / (viewport.getMaxY(false) - viewport.getMinY(false)));
        long now = SystemClock.uptimeMillis();
        graph.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        graph.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }

    /**
     * Every visible text of the activity's window, a line each, with list rows, suggestions and
     * graphs.
     */
    public static String show(Activity activity) {
        return show(activity.getWindow().getDecorView());
    }

    public static String show(View view) {
        StringBuilder out = new StringBuilder();
        show(view, out);
        return out.toString();
    }

    private static void show(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof AdapterView) {
            Adapter adapter = ((AdapterView<?>) view).getAdapter();
            for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
                String row = show(adapter.getView(i, null, (ViewGroup) view));
                out.append("  row: ").append(row.trim().replace("\n", " | ")).append('\n');
            }
            return;
        }
        if (view instanceof GraphView) {
            // Each series' title, then its points: the date as the graph labels it, and the value.
            LabelFormatter labels = ((GraphView) view).getGridLabelRenderer().getLabelFormatter();
            for (Series<?> series : ((GraphView) view).getSeries()) {
                out.append(series.getTitle()).append(":\n");
                Iterator<? extends DataPointInterface> points =
                        series.getValues(series.getLowestValueX(), series.getHighestValueX());
                while (points.hasNext()) {
                    DataPointInterface point = points.next();
                    out.append("  ").append(labels.formatLabel(point.getX(), true)).append("  ")
                            .append(Math.round(point.getY())).append('\n');
                }
            }
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            if (view instanceof EditText) {
                out.append('[').append(text.getHint()).append(text.isEnabled() ? "" : ", disabled")
                        .append("] ");
            }
            if (text.getText().length() > 0 || view instanceof EditText) {
                out.append(text.getText()).append('\n');
            }
            if (view instanceof AutoCompleteTextView && ((AutoCompleteTextView) view).getAdapter() != null) {
                Adapter adapter = ((AutoCompleteTextView) view).getAdapter();
                for (int i = 0; i < adapter.getCount(); i++) {
                    out.append("  suggestion: ").append(adapter.getItem(i)).append('\n');
                }
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                show(group.getChildAt(i), out);
            }
        }
    }
}
