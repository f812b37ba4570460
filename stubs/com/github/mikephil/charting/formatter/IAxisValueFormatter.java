// Plain stand-in for MPAndroidChart, written for this project from the app's calls.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

/** Turns an axis value into its label; one method, so Kotlin lambdas convert to it. */
public interface IAxisValueFormatter {
    String getFormattedValue(float value, AxisBase axis);
}
