// Plain stand-in for MPAndroidChart, written for this project from the app's calls.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.List;

/** A line series; the plain LineChart draws it as a polyline whatever the mode. */
public class LineDataSet extends LineRadarDataSet<Entry> implements ILineDataSet {

    /** How the line is drawn (only LINEAR, a polyline, is used). */
    public enum Mode {
        LINEAR
    }

    private Mode mMode = Mode.LINEAR;
    /** Empty means the circles take the line colour. */
    private List<Integer> mCircleColors = new ArrayList<Integer>();
    private boolean mDrawCircles = true;
    private boolean mDrawCircleHole = true;
    private int mCircleColorHole = Color.WHITE;
    private float mCircleRadius = 4f;
    private float mCircleHoleRadius = 2f;

    public LineDataSet(List<Entry> values, String label) {
        super(values, label);
    }

    @Override
    public Mode getMode() {
        return mMode;
    }

    public void setMode(Mode mode) {
        mMode = mode != null ? mode : Mode.LINEAR;
    }

    public void setCircleColors(int... colors) {
        mCircleColors = new ArrayList<Integer>();
        if (colors != null) {
            for (int c : colors) {
                mCircleColors.add(c);
            }
        }
    }

    public void setCircleColors(List<Integer> colors) {
        mCircleColors = colors != null ? colors : new ArrayList<Integer>();
    }

    @Override
    public int getCircleColor(int index) {
        if (mCircleColors == null || mCircleColors.isEmpty()) {
            return getColor();
        }
        Integer c = mCircleColors.get(Math.abs(index) % mCircleColors.size());
        return c != null ? c : getColor();
    }

    @Override
    public boolean isDrawCirclesEnabled() {
        return mDrawCircles;
    }

    public void setDrawCircles(boolean enabled) {
        mDrawCircles = enabled;
    }

    @Override
    public boolean isDrawCircleHoleEnabled() {
        return mDrawCircleHole;
    }

    public void setDrawCircleHole(boolean enabled) {
        mDrawCircleHole = enabled;
    }

    @Override
    public int getCircleColorHole() {
        return mCircleColorHole;
    }

    public void setCircleColorHole(int color) {
        mCircleColorHole = color;
    }

    /** Circle radius in dp. */
    @Override
    public float getCircleRadius() {
        return mCircleRadius;
    }

    /** Hole radius in dp (drawn no larger than the circle). */
    @Override
    public float getCircleHoleRadius() {
        return mCircleHoleRadius;
    }

    public void setCircleHoleRadius(float radius) {
        mCircleHoleRadius = radius;
    }
}
