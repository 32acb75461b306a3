/*
 * Labels for the direction of list movement inferred between two scroll events.
 */
package com.netease.movie.extend;

public enum ScrollDistanceCalculator$ScrollDirection {
    UP, DOWN, UNKNOWN
}
