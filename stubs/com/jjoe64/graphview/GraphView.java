/*
 * Stand-in for GraphView (com.jjoe64:graphview), which no registry reached here serves. Only the
 * members that the app calls; a graph keeps its series, viewport, label formatter and legend, shows
 * its series' titles and points as text, and a touch taps the point nearest to it.
 */
package com.jjoe64.graphview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import com.jjoe64.graphview.series.DataPointInterface;
import com.jjoe64.graphview.series.Series;

import java.util.ArrayList;
import java.util.List;

public class GraphView extends TextView {

    private final Viewport viewport = new Viewport();
    private final GridLabelRenderer gridLabelRenderer = new GridLabelRenderer();
    private final LegendRenderer legendRenderer = new LegendRenderer();
    private final List<Series> series = new ArrayList<>();

    public GraphView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Viewport getViewport() {
        return viewport;
    }

    public GridLabelRenderer getGridLabelRenderer() {
        return gridLabelRenderer;
    }

    public LegendRenderer getLegendRenderer() {
        return legendRenderer;
    }

    /** Keeps the series and writes every series' title and points, x through the label formatter. */
    public void addSeries(Series s) {
        series.add(s);
        StringBuilder text = new StringBuilder();
        for (Series<?> each : series) {
            text.append(each.getTitle()).append(':');
            for (DataPointInterface point : each.getPoints()) {
                text.append("\n  ").append(gridLabelRenderer.format(point.getX(), true))
                        .append("  ").append(gridLabelRenderer.format(point.getY(), false));
            }
            text.append('\n');
        }
        setText(text.toString().trim());
    }

    /**
     * A touch taps the point drawn nearest to it. X spans the viewport's bounds when they are set
     * by hand, else the data's; Y spans the data's.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() != MotionEvent.ACTION_UP) {
            return true;
        }
        double minX = Double.MAX_VALUE, maxX = -Double.MAX_VALUE, minY = Double.MAX_VALUE, maxY = -Double.MAX_VALUE;
        for (Series<?> each : series) {
            for (DataPointInterface point : each.getPoints()) {
                minX = Math.min(minX, point.getX());
                maxX = Math.max(maxX, point.getX());
                minY = Math.min(minY, point.getY());
                maxY = Math.max(maxY, point.getY());
            }
        }
        if (viewport.xAxisBoundsManual) {
            minX = viewport.minX;
            maxX = viewport.maxX;
        }
        Series nearestSeries = null;
        DataPointInterface nearest = null;
        double best = Double.MAX_VALUE;
        for (Series<?> each : series) {
            for (DataPointInterface point : each.getPoints()) {
                double x = (point.getX() - minX) / Math.max(maxX - minX, 1e-9) * getWidth();
                double y = getHeight() - (point.getY() - minY) / Math.max(maxY - minY, 1e-9) * getHeight();
                double distance = Math.hypot(x - event.getX(), y - event.getY());
                if (distance < best) {
                    best = distance;
                    nearestSeries = each;
                    nearest = point;
                }
            }
        }
        if (nearest != null) {
            nearestSeries.tap(nearest);
        }
        return true;
    }
}
