/*
 * Stand-in for GraphView (com.jjoe64:graphview), which no registry reached here serves. Only the
 * members that the app calls; a graph keeps its series, viewport, label formatter and legend, shows
 * its series' titles and points as text, and a touch taps the point nearest to it.
 */
package com.jjoe64.graphview.helper;

import android.content.Context;

import com.jjoe64.graphview.DefaultLabelFormatter;

import java.text.DateFormat;
import java.util.Date;

/** Writes an x value, a time in milliseconds, as a date in the device's short date format. */
public class DateAsXAxisLabelFormatter extends DefaultLabelFormatter {

    private final DateFormat dateFormat;

    public DateAsXAxisLabelFormatter(Context context) {
        dateFormat = android.text.format.DateFormat.getDateFormat(context);
    }

    @Override
    public String formatLabel(double value, boolean isValueX) {
        if (isValueX) {
            return dateFormat.format(new Date((long) value));
        }
        return super.formatLabel(value, false);
    }
}
