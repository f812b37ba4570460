// Plain stand-in for MPAndroidChart, written for this project from the app's calls.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.BarEntry;

/** A bar data set as BarChart draws it. */
public interface IBarDataSet extends IDataSet<BarEntry> {
    /** Alpha (0-255) of the dark overlay on a highlighted bar. */
    int getHighLightAlpha();
}
