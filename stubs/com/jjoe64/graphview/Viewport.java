/*
 * Stand-in for GraphView (com.jjoe64:graphview), which no registry reached here serves. Only the
 * members that the app calls; a graph keeps its series, viewport, label formatter and legend, shows
 * its series' titles and points as text, and a touch taps the point nearest to it.
 */
package com.jjoe64.graphview;

public class Viewport {

    double minX, maxX;
    boolean xAxisBoundsManual;
    private boolean scrollable, scrollableY, scalable, scalableY;

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    public void setScrollableY(boolean scrollableY) {
        this.scrollableY = scrollableY;
    }

    public void setScalable(boolean scalable) {
        this.scalable = scalable;
    }

    public void setScalableY(boolean scalableY) {
        this.scalableY = scalableY;
    }

    public void setMinX(double minX) {
        this.minX = minX;
    }

    public void setMaxX(double maxX) {
        this.maxX = maxX;
    }

    public void setXAxisBoundsManual(boolean manual) {
        this.xAxisBoundsManual = manual;
    }
}
