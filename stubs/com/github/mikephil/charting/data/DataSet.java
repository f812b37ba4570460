// Plain stand-in for MPAndroidChart, written for this project from the app's calls.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/** Holds the entry list it is given (not a copy), a label, colours and value-text settings. */
public abstract class DataSet<T extends Entry> implements IDataSet<T> {
    private static final IValueFormatter DEFAULT_VALUE_FORMATTER = new IValueFormatter() {
        private final DecimalFormat mFormat = new DecimalFormat("#,##0.#");

        @Override
        public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
            return mFormat.format(value);
        }
    };

    protected List<T> mValues;
    protected String mLabel;
    protected List<Integer> mColors = new ArrayList<Integer>();
    protected boolean mDrawValues = true;
    protected boolean mDrawIcons = true;
    protected IValueFormatter mValueFormatter;
    protected float mValueTextSize = 9f;
    protected int mValueTextColor = Color.BLACK;

    public DataSet(List<T> values, String label) {
        mValues = values != null ? values : new ArrayList<T>();
        mLabel = label;
        // New sets start with gray here, while MPAndroidChart starts them with a light blue.
        mColors.add(Color.GRAY);
    }

    @Override
    public int getEntryCount() {
        return mValues.size();
    }

    @Override
    public T getEntryForIndex(int index) {
        return mValues.get(index);
    }

    @Override
    public String getLabel() {
        return mLabel;
    }

    /**
     * The bounds are recomputed from the entries on every call, so changed entries count at once;
     * MPAndroidChart caches them until the data is recalculated. An empty list gives 0 here, not
     * the extreme float values the library leaves.
     */
    @Override
    public float getYMin() {
        float m = Float.MAX_VALUE;
        for (T e : mValues) {
            m = Math.min(m, e.getY());
        }
        return mValues.isEmpty() ? 0f : m;
    }

    @Override
    public float getYMax() {
        float m = -Float.MAX_VALUE;
        for (T e : mValues) {
            m = Math.max(m, e.getY());
        }
        return mValues.isEmpty() ? 0f : m;
    }

    @Override
    public float getXMin() {
        float m = Float.MAX_VALUE;
        for (T e : mValues) {
            m = Math.min(m, e.getX());
        }
        return mValues.isEmpty() ? 0f : m;
    }

    @Override
    public float getXMax() {
        float m = -Float.MAX_VALUE;
        for (T e : mValues) {
            m = Math.max(m, e.getX());
        }
        return mValues.isEmpty() ? 0f : m;
    }

    // ---- colours

    @Override
    public int getColor() {
        return getColor(0);
    }

    @Override
    public int getColor(int index) {
        if (mColors == null || mColors.isEmpty()) {
            return Color.GRAY;
        }
        // A negative index is made positive and a null colour gives gray; MPAndroidChart takes
        // only index modulo the colour count.
        Integer c = mColors.get(Math.abs(index) % mColors.size());
        return c != null ? c : Color.GRAY;
    }

    @Override
    public List<Integer> getColors() {
        return mColors;
    }

    /** Keeps the list it is given. */
    public void setColors(List<Integer> colors) {
        mColors = colors != null ? colors : new ArrayList<Integer>();
    }

    public void setColors(int... colors) {
        mColors = new ArrayList<Integer>();
        if (colors != null) {
            for (int c : colors) {
                mColors.add(c);
            }
        }
    }

    /**
     * Lets Kotlin pass an IntArray without the spread operator, as the app does
     * (setColors(intArrayOf(...))); an optional alpha (0-255) replaces the colours' alpha.
     */
    public void setColors(int[] colors, int... alpha) {
        setColors(colors);
        if (alpha != null && alpha.length > 0) {
            for (int i = 0; i < mColors.size(); i++) {
                int c = mColors.get(i);
                mColors.set(i, Color.argb(alpha[0], Color.red(c), Color.green(c), Color.blue(c)));
            }
        }
    }

    public void setColor(int color) {
        mColors = new ArrayList<Integer>();
        mColors.add(color);
    }

    // ---- values and icons

    @Override
    public boolean isDrawValuesEnabled() {
        return mDrawValues;
    }

    @Override
    public void setDrawValues(boolean enabled) {
        mDrawValues = enabled;
    }

    public void setDrawIcons(boolean enabled) {
        mDrawIcons = enabled;
    }

    public boolean isDrawIconsEnabled() {
        return mDrawIcons;
    }

    /** Never null: without an app formatter a plain number format is used. */
    @Override
    public IValueFormatter getValueFormatter() {
        return mValueFormatter != null ? mValueFormatter : DEFAULT_VALUE_FORMATTER;
    }

    @Override
    public void setValueFormatter(IValueFormatter formatter) {
        mValueFormatter = formatter;
    }

    @Override
    public float getValueTextSize() {
        return mValueTextSize;
    }

    @Override
    public void setValueTextSize(float size) {
        mValueTextSize = size;
    }

    @Override
    public int getValueTextColor() {
        return mValueTextColor;
    }

    @Override
    public void setValueTextColor(int color) {
        mValueTextColor = color;
    }
}
