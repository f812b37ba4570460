// Plain stand-in for MPAndroidChart, written for this project from the app's calls.
package com.github.mikephil.charting.components;

import android.graphics.Color;

/** A y axis (left or right of bar/line charts, or the value axis of a radar chart). */
public class YAxis extends AxisBase {

    /** Where the y labels go (only outside the chart area). */
    public enum YAxisLabelPosition {
        OUTSIDE_CHART
    }

    private YAxisLabelPosition mLabelPosition = YAxisLabelPosition.OUTSIDE_CHART;
    private boolean mDrawZeroLine = false;
    private int mZeroLineColor = Color.GRAY;

    public YAxis() {
        mSpacePercentTop = 10f;
        mSpacePercentBottom = 10f;
    }

    public YAxisLabelPosition getLabelPosition() {
        return mLabelPosition;
    }

    public void setPosition(YAxisLabelPosition position) {
        mLabelPosition = position != null ? position : YAxisLabelPosition.OUTSIDE_CHART;
    }

    /** Space above the highest value, in percent of the value range. */
    public float getSpaceTop() {
        return mSpacePercentTop;
    }

    public void setSpaceTop(float percent) {
        mSpacePercentTop = percent;
    }

    public boolean isDrawZeroLineEnabled() {
        return mDrawZeroLine;
    }

    public void setDrawZeroLine(boolean enabled) {
        mDrawZeroLine = enabled;
    }

    public int getZeroLineColor() {
        return mZeroLineColor;
    }

    /** true fixes the axis minimum at 0; false lets the data decide it again. */
    public void setStartAtZero(boolean startAtZero) {
        if (startAtZero) {
            setAxisMinimum(0f);
        } else {
            resetAxisMinimum();
        }
    }
}
