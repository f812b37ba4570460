// Plain stand-in for MPAndroidChart, written for this project from the app's calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

/** Draws each entry as a plain bar (stacked entries as stacked parts) from y = 0. */
public class BarChart extends BarLineChartBase<BarData> {
    private boolean mDrawBarShadow = false;
    private boolean mDrawValueAboveBar = true;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Held only; the plain chart draws no shadows. */
    public void setDrawBarShadow(boolean enabled) {
        mDrawBarShadow = enabled;
    }

    /** Values go above the bar top when true, just inside it when false. */
    public void setDrawValueAboveBar(boolean enabled) {
        mDrawValueAboveBar = enabled;
    }

    /** Places the sets' bars side by side (see BarData.groupBars) and redraws. */
    public void groupBars(float fromX, float groupSpace, float barSpace) {
        if (mData != null) {
            mData.groupBars(fromX, groupSpace, barSpace);
            notifyDataSetChanged();
        }
    }

    @Override
    protected float xRangePadding() {
        return mData.getBarWidth() / 2f;
    }

    @Override
    protected float dataYMin() {
        return Math.min(0f, super.dataYMin());
    }

    @Override
    protected float dataYMax() {
        return Math.max(0f, super.dataYMax());
    }

    @Override
    protected float valueTextY(Entry e) {
        return mDrawValueAboveBar ? super.valueTextY(e) : py(e.getY()) + dp(12f);
    }

    @Override
    protected void drawData(Canvas canvas) {
        float half = mData.getBarWidth() / 2f;
        float zero = Math.max(mAxisLeft.getAxisMinimum(), Math.min(mAxisLeft.getAxisMaximum(), 0f));
        mPaint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < mData.getDataSetCount(); i++) {
            IBarDataSet set = mData.getDataSetByIndex(i);
            for (int j = 0; j < set.getEntryCount(); j++) {
                BarEntry e = set.getEntryForIndex(j);
                float l = px(e.getX() - half);
                float r = px(e.getX() + half);
                float[] parts = e.getYVals();
                if (parts == null) {
                    mPaint.setColor(set.getColor(j));
                    bar(canvas, l, r, zero, e.getY());
                } else {
                    // Each part, negative ones included, starts where the previous part ended. The
                    // library instead stacks negative parts downward from zero, apart from the
                    // positive ones.
                    float base = 0f;
                    for (int k = 0; k < parts.length; k++) {
                        mPaint.setColor(set.getColor(k));
                        bar(canvas, l, r, base, base + parts[k]);
                        base += parts[k];
                    }
                }
                if (mHighlight != null && mHighlight.getDataSetIndex() == i && mHighlight.getX() == e.getX()) {
                    // Always black, using only the set's highlight alpha. The library fills the
                    // highlight with the set's own highlight color.
                    mPaint.setColor(Color.argb(set.getHighLightAlpha(), 0, 0, 0));
                    bar(canvas, l, r, zero, e.getY());
                }
            }
        }
    }

    private void bar(Canvas canvas, float l, float r, float y0, float y1) {
        float a = py(y0);
        float b = py(y1);
        canvas.drawRect(l, Math.min(a, b), r, Math.max(a, b), mPaint);
    }
}
