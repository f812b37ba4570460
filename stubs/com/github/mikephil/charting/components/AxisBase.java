// Plain stand-in for MPAndroidChart, written for this project from the app's calls.
package com.github.mikephil.charting.components;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.text.DecimalFormat;

/**
 * Axis settings, the axis range the chart last drew, and the label positions (mEntries) that
 * the chart computes before it asks the value formatter for labels.
 */
public abstract class AxisBase extends ComponentBase {
    private static final IAxisValueFormatter DEFAULT_FORMATTER = new IAxisValueFormatter() {
        private final DecimalFormat mFormat = new DecimalFormat("#,##0.##");

        @Override
        public String getFormattedValue(float value, AxisBase axis) {
            return mFormat.format(value);
        }
    };

    /** Label positions in axis values; the first mEntryCount are valid. */
    public float[] mEntries = new float[0];
    public int mEntryCount;

    protected IAxisValueFormatter mAxisValueFormatter;
    protected int mGridColor = Color.GRAY;
    protected float mGridLineWidth = 1f;
    protected int mAxisLineColor = Color.GRAY;
    protected float mAxisLineWidth = 1f;
    protected boolean mDrawGridLines = true;
    protected boolean mDrawAxisLine = true;
    protected boolean mDrawLabels = true;
    protected int mLabelCount = 6;
    protected boolean mForceLabels = false;
    protected float mGranularity = 1f;
    protected boolean mGranularityEnabled = false;
    protected boolean mCustomAxisMin = false;
    protected boolean mCustomAxisMax = false;
    protected float mAxisMinimum = 0f;
    protected float mAxisMaximum = 0f;
    /** Extra space below / above the data range, in percent of the range (ignored for a custom end). */
    protected float mSpacePercentBottom = 0f;
    protected float mSpacePercentTop = 0f;

    // ---- formatter

    /** Never null: without an app formatter a plain number format is used. */
    public IAxisValueFormatter getValueFormatter() {
        return mAxisValueFormatter != null ? mAxisValueFormatter : DEFAULT_FORMATTER;
    }

    public void setValueFormatter(IAxisValueFormatter formatter) {
        mAxisValueFormatter = formatter;
    }

    /** The label for one position, from the value formatter. */
    public String getFormattedLabel(float value) {
        String s = getValueFormatter().getFormattedValue(value, this);
        return s != null ? s : "";
    }

    // ---- lines

    public int getGridColor() {
        return mGridColor;
    }

    public void setGridColor(int color) {
        mGridColor = color;
    }

    public float getGridLineWidth() {
        return mGridLineWidth;
    }

    public int getAxisLineColor() {
        return mAxisLineColor;
    }

    public void setAxisLineColor(int color) {
        mAxisLineColor = color;
    }

    /** Axis line width in dp. */
    public float getAxisLineWidth() {
        return mAxisLineWidth;
    }

    public void setAxisLineWidth(float width) {
        mAxisLineWidth = width;
    }

    public boolean isDrawGridLinesEnabled() {
        return mDrawGridLines;
    }

    public void setDrawGridLines(boolean enabled) {
        mDrawGridLines = enabled;
    }

    public boolean isDrawAxisLineEnabled() {
        return mDrawAxisLine;
    }

    public void setDrawAxisLine(boolean enabled) {
        mDrawAxisLine = enabled;
    }

    public boolean isDrawLabelsEnabled() {
        return mDrawLabels;
    }

    public void setDrawLabels(boolean enabled) {
        mDrawLabels = enabled;
    }

    // ---- labels

    /** With force, exactly count labels from minimum to maximum; otherwise count is a target. */
    public void setLabelCount(int count, boolean force) {
        mLabelCount = Math.max(2, count);
        mForceLabels = force;
    }

    public int getLabelCount() {
        return mLabelCount;
    }

    public boolean isForceLabelsEnabled() {
        return mForceLabels;
    }

    /** Smallest step between labels; labels then fall on multiples of it. */
    public float getGranularity() {
        return mGranularity;
    }

    public void setGranularity(float granularity) {
        mGranularity = granularity;
        mGranularityEnabled = true;
    }

    // ---- range

    public float getAxisMinimum() {
        return mAxisMinimum;
    }

    public void setAxisMinimum(float min) {
        mCustomAxisMin = true;
        mAxisMinimum = min;
    }

    public void resetAxisMinimum() {
        mCustomAxisMin = false;
    }

    public float getAxisMaximum() {
        return mAxisMaximum;
    }

    public void setAxisMaximum(float max) {
        mCustomAxisMax = true;
        mAxisMaximum = max;
    }

    /**
     * Called by the charts: sets the axis range from the data range (custom ends win, the free
     * ends get the space percentages) and computes the label positions.
     */
    public void calculate(float dataMin, float dataMax) {
        float min = mCustomAxisMin ? mAxisMinimum : dataMin;
        float max = mCustomAxisMax ? mAxisMaximum : dataMax;
        float range = Math.abs(max - min);
        if (range == 0f) {
            if (!mCustomAxisMax) {
                max += 1f;
            }
            if (!mCustomAxisMin && max - min < 2f) {
                min -= 1f;
            }
            range = Math.abs(max - min);
        }
        if (!mCustomAxisMin) {
            min -= range * mSpacePercentBottom / 100f;
        }
        if (!mCustomAxisMax) {
            max += range * mSpacePercentTop / 100f;
        }
        if (max <= min) {
            max = min + 1f;
        }
        mAxisMinimum = min;
        mAxisMaximum = max;
        computeEntries();
    }

    protected void computeEntries() {
        float min = mAxisMinimum;
        float max = mAxisMaximum;
        double range = max - min;
        int count = mLabelCount;
        if (!(range > 0) || Double.isInfinite(range)) {
            setEntries(new float[]{min}, 1);
            return;
        }
        if (mForceLabels) {
            float[] e = new float[count];
            double step = range / (count - 1);
            for (int i = 0; i < count; i++) {
                e[i] = (float) (min + i * step);
            }
            setEntries(e, count);
            return;
        }
        double interval = range / count;
        if (mGranularityEnabled && mGranularity > 0f) {
            interval = Math.ceil(interval / mGranularity) * mGranularity;
        } else {
            double p = Math.pow(10, Math.floor(Math.log10(interval)));
            double m = interval / p;
            interval = (m <= 1 ? 1 : m <= 2 ? 2 : m <= 5 ? 5 : 10) * p;
        }
        double first = Math.ceil(min / interval) * interval;
        int n = (int) Math.floor((max - first) / interval + 1e-6) + 1;
        n = Math.max(0, Math.min(n, 100));
        float[] e = new float[n];
        for (int i = 0; i < n; i++) {
            e[i] = (float) (first + i * interval);
        }
        setEntries(e, n);
    }

    protected void setEntries(float[] entries, int count) {
        mEntries = entries;
        mEntryCount = count;
    }
}
