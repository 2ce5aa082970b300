/*
 * Stand-in for GraphView (com.jjoe64:graphview), which no registry reached here serves. Only the
 * members that the app calls; a graph keeps its series, viewport, label formatter and legend, shows
 * its series' titles and points as text, and a touch taps the point nearest to it.
 */
package com.jjoe64.graphview;

public class GridLabelRenderer {

    private LabelFormatter labelFormatter = new DefaultLabelFormatter();
    private int numHorizontalLabels;

    public void setLabelFormatter(LabelFormatter labelFormatter) {
        this.labelFormatter = labelFormatter;
    }

    public void setNumHorizontalLabels(int numHorizontalLabels) {
        this.numHorizontalLabels = numHorizontalLabels;
    }

    /** A value as the label formatter writes it. */
    String format(double value, boolean isValueX) {
        return labelFormatter.formatLabel(value, isValueX);
    }
}
