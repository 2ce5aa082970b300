/*
 * Stand-in for GraphView (com.jjoe64:graphview), which no registry reached here serves. Only the
 * members that the app calls; a graph keeps its series, viewport, label formatter and legend, shows
 * its series' titles and points as text, and a touch taps the point nearest to it.
 */
package com.jjoe64.graphview;

public class LegendRenderer {

    public enum LegendAlign {
        TOP
    }

    private boolean visible;
    private int backgroundColor, textColor;
    private LegendAlign align;

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setAlign(LegendAlign align) {
        this.align = align;
    }
}
