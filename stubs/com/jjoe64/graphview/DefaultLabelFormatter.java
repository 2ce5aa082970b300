/*
 * Stand-in for GraphView (com.jjoe64:graphview), which no registry reached here serves. Only the
 * members that the app calls; a graph keeps its series, viewport, label formatter and legend, shows
 * its series' titles and points as text, and a touch taps the point nearest to it.
 */
package com.jjoe64.graphview;

/** Writes whole numbers without a fraction, other values as they are. */
public class DefaultLabelFormatter implements LabelFormatter {

    @Override
    public String formatLabel(double value, boolean isValueX) {
        return value == Math.rint(value) ? String.valueOf((long) value) : String.valueOf(value);
    }
}
