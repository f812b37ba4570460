// Plain stand-in for MPAndroidChart, written for this project from the app's calls.
package com.github.mikephil.charting.utils;

/** A point with public float coordinates (used as the marker offset). */
public class MPPointF {
    public float x;
    public float y;

    public MPPointF(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
