/*
 * Stand-in for GraphView (com.jjoe64:graphview), which no registry reached here serves. Only the
 * members that the app calls; a graph keeps its series, viewport, label formatter and legend, shows
 * its series' titles and points as text, and a touch taps the point nearest to it.
 */
package com.jjoe64.graphview.series;

import java.util.Arrays;
import java.util.List;

public class LineGraphSeries<E extends DataPointInterface> implements Series<E> {

    private final List<E> points;
    private String title;
    private int color, thickness;
    private float dataPointsRadius;
    private boolean drawDataPoints;
    private OnDataPointTapListener tapListener;

    public LineGraphSeries(E[] points) {
        this.points = Arrays.asList(points);
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDrawDataPoints(boolean drawDataPoints) {
        this.drawDataPoints = drawDataPoints;
    }

    public void setDataPointsRadius(float radius) {
        this.dataPointsRadius = radius;
    }

    public void setThickness(int thickness) {
        this.thickness = thickness;
    }

    public void setOnDataPointTapListener(OnDataPointTapListener listener) {
        this.tapListener = listener;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public List<E> getPoints() {
        return points;
    }

    @Override
    public void tap(DataPointInterface point) {
        if (tapListener != null) {
            tapListener.onTap(this, point);
        }
    }
}
