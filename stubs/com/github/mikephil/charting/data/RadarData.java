// Plain stand-in for MPAndroidChart, written for this project from the app's calls.
package com.github.mikephil.charting.data;

import java.util.Arrays;
import java.util.List;

/** The polygons of a RadarChart. */
public class RadarData extends ChartData<RadarDataSet> {
    public RadarData(RadarDataSet... dataSets) {
        super(Arrays.asList(dataSets));
    }

    public RadarData(List<? extends RadarDataSet> dataSets) {
        super(dataSets);
    }
}
