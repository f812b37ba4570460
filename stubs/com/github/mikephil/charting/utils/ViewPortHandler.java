// Plain stand-in for MPAndroidChart, written for this project from the app's calls.
package com.github.mikephil.charting.utils;

import android.graphics.Matrix;
import android.view.View;

/** Holds the touch matrix the app hands in; the plain charts do not zoom or scroll by it. */
public class ViewPortHandler {
    protected final Matrix mMatrixTouch = new Matrix();

    /** Stores a copy of the matrix, invalidates the chart if asked, and returns the stored matrix. */
    public Matrix refresh(Matrix newMatrix, View chart, boolean invalidate) {
        if (newMatrix != null) {
            mMatrixTouch.set(newMatrix);
        }
        if (invalidate && chart != null) {
            chart.invalidate();
        }
        return mMatrixTouch;
    }

    public Matrix getMatrixTouch() {
        return mMatrixTouch;
    }
}
