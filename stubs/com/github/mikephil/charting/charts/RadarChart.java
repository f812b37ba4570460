// Plain stand-in for MPAndroidChart, written for this project from the app's calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.RadarData;
import com.github.mikephil.charting.data.RadarDataSet;

/**
 * Draws a web with one spoke per entry index (x labels from the x axis formatter, called with
 * the index) and one polygon per data set, filled if asked.
 */
public class RadarChart extends PieRadarChartBase<RadarData> {
    private final YAxis mYAxis = new YAxis();

    public RadarChart(Context context) {
        super(context);
    }

    public RadarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RadarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public YAxis getYAxis() {
        return mYAxis;
    }

    @Override
    protected void drawChart(Canvas canvas) {
        int n = 0;
        for (RadarDataSet set : mData.getDataSets()) {
            n = Math.max(n, set.getEntryCount());
        }
        if (n == 0) {
            return;
        }
        Paint text = labelPaint(mXAxis, Paint.Align.CENTER);
        float labelSpace = mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled() ? text.getFontSpacing() + dp(4f) : 0f;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(getWidth(), getHeight()) / 2f - dp(4f) - labelSpace;
        if (radius <= 0f) {
            return;
        }
        mYAxis.calculate(mData.getYMin(), mData.getYMax());
        float min = mYAxis.getAxisMinimum();
        float range = mYAxis.getAxisMaximum() - min;
        double step = 2 * Math.PI / n;

        // web: spokes and one ring per y label position
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(dp(1f));
        // The web always uses these fixed light grey 1dp lines, whereas MPAndroidChart sets them
        // through setWebColor, setWebLineWidth and setWebAlpha.
        mPaint.setColor(Color.rgb(200, 200, 200));
        for (int i = 0; i < n; i++) {
            double a = -Math.PI / 2 + i * step;
            canvas.drawLine(cx, cy, cx + radius * (float) Math.cos(a), cy + radius * (float) Math.sin(a), mPaint);
        }
        for (int k = 0; k < mYAxis.mEntryCount; k++) {
            canvas.drawPath(polygon(cx, cy, n, step, (mYAxis.mEntries[k] - min) / range * radius, null), mPaint);
        }

        // Each set gets only its outline and fill and no value text is written, whereas
        // MPAndroidChart draws each entry's value when the set's draw-values flag is on.
        for (RadarDataSet set : mData.getDataSets()) {
            float[] r = new float[n];
            for (int i = 0; i < set.getEntryCount(); i++) {
                r[i] = Math.max(0f, (set.getEntryForIndex(i).getY() - min) / range * radius);
            }
            Path p = polygon(cx, cy, set.getEntryCount(), step, 0f, r);
            if (set.isDrawFilledEnabled()) {
                int c = set.getFillColor();
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(Color.argb(set.getFillAlpha(), Color.red(c), Color.green(c), Color.blue(c)));
                canvas.drawPath(p, mPaint);
            }
            if (set.getLineWidth() > 0f) {
                mPaint.setStyle(Paint.Style.STROKE);
                mPaint.setStrokeWidth(dp(set.getLineWidth()));
                mPaint.setColor(set.getColor());
                canvas.drawPath(p, mPaint);
            }
        }

        if (labelSpace > 0f) {
            mXAxis.mEntries = new float[n];
            for (int i = 0; i < n; i++) {
                mXAxis.mEntries[i] = i;
            }
            mXAxis.mEntryCount = n;
            text = labelPaint(mXAxis, Paint.Align.CENTER);
            float r = radius + labelSpace / 2f + dp(2f);
            for (int i = 0; i < n; i++) {
                double a = -Math.PI / 2 + i * step;
                canvas.drawText(mXAxis.getFormattedLabel(i), cx + r * (float) Math.cos(a),
                        cy + r * (float) Math.sin(a) + text.getTextSize() / 3f, text);
            }
        }
        if (mYAxis.isEnabled() && mYAxis.isDrawLabelsEnabled()) {
            text = labelPaint(mYAxis, Paint.Align.LEFT);
            for (int k = 0; k < mYAxis.mEntryCount; k++) {
                float v = mYAxis.mEntries[k];
                canvas.drawText(mYAxis.getFormattedLabel(v), cx + dp(2f), cy - (v - min) / range * radius, text);
            }
        }
    }

    /** A closed polygon about the centre, with one radius for all corners or one per corner. */
    private static Path polygon(float cx, float cy, int n, double step, float radius, float[] radii) {
        Path p = new Path();
        for (int i = 0; i < n; i++) {
            float r = radii != null ? radii[i] : radius;
            double a = -Math.PI / 2 + i * step;
            float x = cx + r * (float) Math.cos(a);
            float y = cy + r * (float) Math.sin(a);
            if (i == 0) {
                p.moveTo(x, y);
            } else {
                p.lineTo(x, y);
            }
        }
        p.close();
        return p;
    }
}
