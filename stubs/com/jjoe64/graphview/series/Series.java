/*
 * Stand-in for GraphView (com.jjoe64:graphview), which no registry reached here serves. Only the
 * members that the app calls; a graph keeps its series, viewport, label formatter and legend, shows
 * its series' titles and points as text, and a touch taps the point nearest to it.
 */
package com.jjoe64.graphview.series;

import java.util.List;

public interface Series<E extends DataPointInterface> {
    String getTitle();

    List<E> getPoints();

    /** Hands a tapped point of this series to its tap listener, if it has one. */
    void tap(DataPointInterface point);
}
