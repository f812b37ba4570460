// Plain stand-in for MPAndroidChart, written for this project from the app's calls. It draws the plainest form only.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.ComponentBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * Base of the plain charts: a View that holds the data, x axis, legend, description, marker and
 * highlight, and draws its data in the plainest form (or the no-data text when it has none).
 * No zooming, dragging or animation: animateX just redraws.
 */
public abstract class Chart<T extends ChartData<? extends IDataSet<? extends Entry>>> extends View {
    protected T mData;
    protected final XAxis mXAxis = new XAxis();
    protected final Legend mLegend = new Legend();
    protected final Description mDescription = new Description();
    protected final ViewPortHandler mViewPortHandler = new ViewPortHandler();
    protected MarkerView mMarker;
    protected Highlight mHighlight;
    protected String mNoDataText = "No chart data available.";
    protected boolean mHighlightPerTapEnabled = true;
    protected final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Chart(Context context) {
        super(context);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Chart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    // ---- data

    public void setData(T data) {
        mData = data;
        mHighlight = null;
        notifyDataSetChanged();
    }

    public T getData() {
        return mData;
    }

    /** Removes the data; the chart then shows the no-data text. */
    public void clear() {
        mData = null;
        mHighlight = null;
        invalidate();
    }

    public boolean isEmpty() {
        return mData == null || mData.getEntryCount() <= 0;
    }

    /** Values are read when drawing, so this only redraws. */
    public void notifyDataSetChanged() {
        invalidate();
    }

    public void animateX(int durationMillis) {
        invalidate();
    }

    public void setNoDataText(String text) {
        mNoDataText = text;
        invalidate();
    }

    public String getNoDataText() {
        return mNoDataText;
    }

    // ---- components

    public XAxis getXAxis() {
        return mXAxis;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public Description getDescription() {
        return mDescription;
    }

    public ViewPortHandler getViewPortHandler() {
        return mViewPortHandler;
    }

    public void setMarker(MarkerView marker) {
        mMarker = marker;
    }

    public MarkerView getMarker() {
        return mMarker;
    }

    // ---- highlight

    public void setHighlightPerTapEnabled(boolean enabled) {
        mHighlightPerTapEnabled = enabled;
    }

    public boolean isHighlightPerTapEnabled() {
        return mHighlightPerTapEnabled;
    }

    /** Highlights the entry at x in the given set; a negative index (or no match) clears it. */
    public void highlightValue(float x, int dataSetIndex) {
        Highlight h = null;
        if (mData != null && dataSetIndex >= 0) {
            IDataSet<? extends Entry> set = mData.getDataSetByIndex(dataSetIndex);
            if (set != null) {
                for (int i = 0; i < set.getEntryCount(); i++) {
                    Entry e = set.getEntryForIndex(i);
                    if (e.getX() == x) {
                        h = new Highlight(x, e.getY(), dataSetIndex);
                        break;
                    }
                }
            }
        }
        setHighlight(h);
    }

    protected void setHighlight(Highlight h) {
        mHighlight = h;
        Entry e = entryFor(h);
        if (e != null && mMarker != null) {
            mMarker.refreshContent(e, h);
        }
        invalidate();
    }

    protected Entry entryFor(Highlight h) {
        if (h == null || mData == null) {
            return null;
        }
        IDataSet<? extends Entry> set = mData.getDataSetByIndex(h.getDataSetIndex());
        if (set == null) {
            return null;
        }
        Entry match = null;
        for (int i = 0; i < set.getEntryCount(); i++) {
            Entry e = set.getEntryForIndex(i);
            if (e.getX() == h.getX()) {
                if (e.getY() == h.getY()) {
                    return e;
                }
                if (match == null) {
                    match = e;
                }
            }
        }
        return match;
    }

    /** The value nearest a tap, or null; charts without tap selection keep the default. */
    protected Highlight getHighlightByTouchPoint(float x, float y) {
        return null;
    }

    /** Pixel position of a highlighted entry for the marker, or null to draw no marker. */
    protected float[] getMarkerPosition(Entry e, Highlight h) {
        return null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        if (event.getActionMasked() == MotionEvent.ACTION_UP && mHighlightPerTapEnabled && !isEmpty()) {
            Highlight h = getHighlightByTouchPoint(event.getX(), event.getY());
            if (h != null && mHighlight != null && h.getX() == mHighlight.getX()
                    && h.getY() == mHighlight.getY() && h.getDataSetIndex() == mHighlight.getDataSetIndex()) {
                h = null; // a second tap on the same value clears it
            }
            setHighlight(h);
        }
        return true;
    }

    // ---- drawing

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isEmpty()) {
            if (mNoDataText != null && mNoDataText.length() > 0) {
                mTextPaint.setColor(Color.GRAY);
                mTextPaint.setTextSize(dp(12f));
                mTextPaint.setTypeface(null);
                mTextPaint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(mNoDataText, getWidth() / 2f, getHeight() / 2f, mTextPaint);
            }
            return;
        }
        drawChart(canvas);
        Entry e = entryFor(mHighlight);
        if (mMarker != null && e != null) {
            float[] pos = getMarkerPosition(e, mHighlight);
            if (pos != null) {
                mMarker.draw(canvas, pos[0], pos[1]);
            }
        }
    }

    /** Draws the data (only called when there is some). */
    protected abstract void drawChart(Canvas canvas);

    protected float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    /** mTextPaint set up for a component's labels. */
    protected Paint labelPaint(ComponentBase c, Paint.Align align) {
        mTextPaint.setColor(c.getTextColor());
        mTextPaint.setTextSize(dp(c.getTextSize()));
        mTextPaint.setTypeface(c.getTypeface());
        mTextPaint.setTextAlign(align);
        return mTextPaint;
    }

    /** Draws one entry's value, from its set's value formatter, centred at a pixel position. */
    protected void drawValueText(Canvas canvas, IDataSet<? extends Entry> set, int dataSetIndex,
                                 Entry e, float px, float py) {
        String s = set.getValueFormatter().getFormattedValue(e.getY(), e, dataSetIndex, mViewPortHandler);
        if (s == null || s.length() == 0) {
            return;
        }
        mTextPaint.setColor(set.getValueTextColor());
        mTextPaint.setTextSize(dp(set.getValueTextSize()));
        mTextPaint.setTypeface(null);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(s, px, py, mTextPaint);
    }
}
