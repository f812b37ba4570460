// Plain stand-in for MPAndroidChart, written for this project from the app's calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

/**
 * Base of BarChart and LineChart: x axis (labels below) plus left and right y axes around a
 * content area.
 * The zoom and drag settings are held only; the plain chart does not zoom or scroll.
 */
public abstract class BarLineChartBase<T extends ChartData<? extends IDataSet<? extends Entry>>> extends Chart<T> {
    protected final YAxis mAxisLeft = new YAxis();
    protected final YAxis mAxisRight = new YAxis();
    protected boolean mDoubleTapToZoomEnabled = true;
    protected boolean mPinchZoomEnabled = false;
    protected boolean mScaleXEnabled = true;
    protected boolean mScaleYEnabled = true;
    protected boolean mDrawGridBackground = false;
    protected boolean mHighlightPerDragEnabled = true;

    /** Content area (pixels) and axis ranges of the last layout pass. */
    protected float mLeft, mTop, mRight, mBottom;

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarLineChartBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
        mDoubleTapToZoomEnabled = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        mPinchZoomEnabled = enabled;
    }

    public void setScaleXEnabled(boolean enabled) {
        mScaleXEnabled = enabled;
    }

    public void setScaleYEnabled(boolean enabled) {
        mScaleYEnabled = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
        invalidate();
    }

    public void setHighlightPerDragEnabled(boolean enabled) {
        mHighlightPerDragEnabled = enabled;
    }

    /** The plain chart always shows the whole x range, so this only redraws. */
    public void moveViewToX(float xValue) {
        invalidate();
    }

    // ---- layout

    /** Extra x range on each side of the data (half a bar for bar charts). */
    protected float xRangePadding() {
        return 0f;
    }

    /** Lowest and highest y of the data as drawn. */
    protected float dataYMin() {
        return mData.getYMin();
    }

    protected float dataYMax() {
        return mData.getYMax();
    }

    /** Computes the axis ranges, label positions and the content area. */
    protected void prepare() {
        mXAxis.calculate(mData.getXMin() - xRangePadding(), mData.getXMax() + xRangePadding());
        mAxisLeft.calculate(dataYMin(), dataYMax());
        mAxisRight.calculate(dataYMin(), dataYMax());
        float pad = dp(4f);
        mLeft = pad;
        mTop = pad;
        mRight = getWidth() - pad;
        mBottom = getHeight() - pad;
        if (mAxisLeft.isEnabled() && mAxisLeft.isDrawLabelsEnabled()) {
            mLeft += widestLabel(mAxisLeft) + pad;
        }
        if (mAxisRight.isEnabled() && mAxisRight.isDrawLabelsEnabled()) {
            mRight -= widestLabel(mAxisRight) + pad;
        }
        if (mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled()) {
            mBottom -= labelPaint(mXAxis, Paint.Align.CENTER).getFontSpacing() + pad;
        }
        if (mRight <= mLeft) {
            mRight = mLeft + 1f;
        }
        if (mBottom <= mTop) {
            mBottom = mTop + 1f;
        }
    }

    private float widestLabel(AxisBase axis) {
        Paint p = labelPaint(axis, Paint.Align.LEFT);
        float w = 0f;
        for (int i = 0; i < axis.mEntryCount; i++) {
            w = Math.max(w, p.measureText(axis.getFormattedLabel(axis.mEntries[i])));
        }
        return w;
    }

    protected float px(float x) {
        float min = mXAxis.getAxisMinimum();
        float max = mXAxis.getAxisMaximum();
        return mLeft + (x - min) / (max - min) * (mRight - mLeft);
    }

    /**
     * Every set's y values go through the left axis's range. In the library, a set bound to the
     * right axis is mapped with that axis's own range instead.
     */
    protected float py(float y) {
        float min = mAxisLeft.getAxisMinimum();
        float max = mAxisLeft.getAxisMaximum();
        return mBottom - (y - min) / (max - min) * (mBottom - mTop);
    }

    // ---- drawing

    @Override
    protected void drawChart(Canvas canvas) {
        prepare();
        if (mDrawGridBackground) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(mLeft, mTop, mRight, mBottom, mPaint);
        }
        drawYAxis(canvas, mAxisLeft, true);
        drawYAxis(canvas, mAxisRight, false);
        drawXAxis(canvas);
        int save = canvas.save();
        canvas.clipRect(mLeft, mTop, mRight, mBottom);
        drawData(canvas);
        canvas.restoreToCount(save);
        for (int i = 0; i < mData.getDataSetCount(); i++) {
            IDataSet<? extends Entry> set = mData.getDataSetByIndex(i);
            if (!set.isDrawValuesEnabled()) {
                continue;
            }
            for (int j = 0; j < set.getEntryCount(); j++) {
                Entry e = set.getEntryForIndex(j);
                drawValueText(canvas, set, i, e, px(e.getX()), valueTextY(e));
            }
        }
    }

    /** Baseline of an entry's value text: just above its point. */
    protected float valueTextY(Entry e) {
        return py(e.getY()) - dp(4f);
    }

    /** Draws the data sets inside the content area. */
    protected abstract void drawData(Canvas canvas);

    private void drawYAxis(Canvas canvas, YAxis axis, boolean left) {
        if (!axis.isEnabled()) {
            return;
        }
        mPaint.setStyle(Paint.Style.STROKE);
        Paint text = null;
        if (axis.isDrawLabelsEnabled()) {
            text = labelPaint(axis, left ? Paint.Align.RIGHT : Paint.Align.LEFT);
        }
        for (int i = 0; i < axis.mEntryCount; i++) {
            float v = axis.mEntries[i];
            float y = mBottom - (v - axis.getAxisMinimum()) / (axis.getAxisMaximum() - axis.getAxisMinimum()) * (mBottom - mTop);
            // Grid lines come only from the left axis, even when the right axis has them enabled.
            // The library draws grid lines for each enabled axis.
            if (axis.isDrawGridLinesEnabled() && left) {
                mPaint.setColor(axis.getGridColor());
                mPaint.setStrokeWidth(dp(axis.getGridLineWidth()));
                canvas.drawLine(mLeft, y, mRight, y, mPaint);
            }
            if (text != null) {
                float x = left ? mLeft - dp(4f) : mRight + dp(4f);
                canvas.drawText(axis.getFormattedLabel(v), x, y + text.getTextSize() / 3f, text);
            }
        }
        if (axis.isDrawZeroLineEnabled() && axis.getAxisMinimum() <= 0f && axis.getAxisMaximum() >= 0f) {
            float y = mBottom - (0f - axis.getAxisMinimum()) / (axis.getAxisMaximum() - axis.getAxisMinimum()) * (mBottom - mTop);
            mPaint.setColor(axis.getZeroLineColor());
            mPaint.setStrokeWidth(dp(1f));
            canvas.drawLine(mLeft, y, mRight, y, mPaint);
        }
        if (axis.isDrawAxisLineEnabled()) {
            float x = left ? mLeft : mRight;
            mPaint.setColor(axis.getAxisLineColor());
            mPaint.setStrokeWidth(dp(axis.getAxisLineWidth()));
            canvas.drawLine(x, mTop, x, mBottom, mPaint);
        }
    }

    private void drawXAxis(Canvas canvas) {
        if (!mXAxis.isEnabled()) {
            return;
        }
        mPaint.setStyle(Paint.Style.STROKE);
        Paint text = mXAxis.isDrawLabelsEnabled() ? labelPaint(mXAxis, Paint.Align.CENTER) : null;
        for (int i = 0; i < mXAxis.mEntryCount; i++) {
            float v = mXAxis.mEntries[i];
            float x = px(v);
            if (x < mLeft - 1f || x > mRight + 1f) {
                continue;
            }
            if (mXAxis.isDrawGridLinesEnabled()) {
                mPaint.setColor(mXAxis.getGridColor());
                mPaint.setStrokeWidth(dp(mXAxis.getGridLineWidth()));
                canvas.drawLine(x, mTop, x, mBottom, mPaint);
            }
            if (text != null) {
                String label = mXAxis.getFormattedLabel(v);
                float half = text.measureText(label) / 2f;
                if (mXAxis.isAvoidFirstLastClippingEnabled()) {
                    x = Math.max(half, Math.min(getWidth() - half, x));
                }
                canvas.drawText(label, x, mBottom + dp(4f) - text.ascent(), text);
            }
        }
        if (mXAxis.isDrawAxisLineEnabled()) {
            mPaint.setColor(mXAxis.getAxisLineColor());
            mPaint.setStrokeWidth(dp(mXAxis.getAxisLineWidth()));
            canvas.drawLine(mLeft, mBottom, mRight, mBottom, mPaint);
        }
    }

    // ---- highlight and marker

    /** The entry nearest the tap in x (then in y) over all sets. */
    @Override
    protected Highlight getHighlightByTouchPoint(float x, float y) {
        if (getWidth() == 0 || getHeight() == 0) {
            return null;
        }
        // The nearest entry always wins, however far it is from the tap, and a tap hits nothing
        // only before the first layout. The library ignores taps farther than its maximum
        // highlight distance. Bars are picked by their centre in x, not by whether the tap falls
        // inside the bar.
        prepare();
        Highlight best = null;
        float bestDx = Float.MAX_VALUE;
        float bestDy = Float.MAX_VALUE;
        for (int i = 0; i < mData.getDataSetCount(); i++) {
            IDataSet<? extends Entry> set = mData.getDataSetByIndex(i);
            for (int j = 0; j < set.getEntryCount(); j++) {
                Entry e = set.getEntryForIndex(j);
                float dx = Math.abs(px(e.getX()) - x);
                float dy = Math.abs(py(e.getY()) - y);
                if (dx < bestDx || (dx == bestDx && dy < bestDy)) {
                    bestDx = dx;
                    bestDy = dy;
                    best = new Highlight(e.getX(), e.getY(), i);
                }
            }
        }
        return best;
    }

    @Override
    protected float[] getMarkerPosition(Entry e, Highlight h) {
        return new float[]{px(e.getX()), py(e.getY())};
    }
}
