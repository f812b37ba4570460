// Plain stand-in for MPAndroidChart, written for this project from the app's calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

/** Draws each set as a polyline in its colour, with optional fill below and circles. */
public class LineChart extends BarLineChartBase<LineData> {

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public LineData getLineData() {
        return mData;
    }

    @Override
    protected void drawData(Canvas canvas) {
        for (int i = 0; i < mData.getDataSetCount(); i++) {
            ILineDataSet set = mData.getDataSetByIndex(i);
            int n = set.getEntryCount();
            if (n == 0) {
                continue;
            }
            Path line = new Path();
            // Entries are joined with straight segments only, whereas MPAndroidChart's LineDataSet
            // can also be drawn as cubic or stepped lines.
            for (int j = 0; j < n; j++) {
                Entry e = set.getEntryForIndex(j);
                if (j == 0) {
                    line.moveTo(px(e.getX()), py(e.getY()));
                } else {
                    line.lineTo(px(e.getX()), py(e.getY()));
                }
            }
            if (set.isDrawFilledEnabled()) {
                Path fill = new Path(line);
                // Every filled set is closed down to mBottom, whereas MPAndroidChart's default
                // fill formatter fills to zero when a set has values both above and below it.
                fill.lineTo(px(set.getEntryForIndex(n - 1).getX()), mBottom);
                fill.lineTo(px(set.getEntryForIndex(0).getX()), mBottom);
                fill.close();
                int c = set.getFillColor();
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(Color.argb(set.getFillAlpha(), Color.red(c), Color.green(c), Color.blue(c)));
                canvas.drawPath(fill, mPaint);
            }
            if (set.getLineWidth() > 0f) {
                mPaint.setStyle(Paint.Style.STROKE);
                mPaint.setColor(set.getColor());
                mPaint.setStrokeWidth(dp(set.getLineWidth()));
                canvas.drawPath(line, mPaint);
            }
            if (set.isDrawCirclesEnabled()) {
                float radius = dp(set.getCircleRadius());
                float hole = Math.min(dp(set.getCircleHoleRadius()), radius / 2f);
                mPaint.setStyle(Paint.Style.FILL);
                for (int j = 0; j < n; j++) {
                    Entry e = set.getEntryForIndex(j);
                    mPaint.setColor(set.getCircleColor(j));
                    canvas.drawCircle(px(e.getX()), py(e.getY()), radius, mPaint);
                    if (set.isDrawCircleHoleEnabled()) {
                        mPaint.setColor(set.getCircleColorHole());
                        canvas.drawCircle(px(e.getX()), py(e.getY()), hole, mPaint);
                    }
                }
            }
        }
    }
}
