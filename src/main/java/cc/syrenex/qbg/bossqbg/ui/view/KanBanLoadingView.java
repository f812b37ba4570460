/*
 * Circular loading indicator that draws a ring with two opposite-phase waves filling the lower
 * part of the circle, and animates them while shown. Sizes, paints and paths are rebuilt from the
 * measured size in each onMeasure. showLoading starts a single-thread scheduled executor that
 * posts NextFrameAction to the UI thread every 50 ms; each frame rebuilds both paths with the wave
 * shifted and invalidates, so onDraw paints them. dissMissLoading and a detach shut the executor
 * down, and a detach that stopped running frames sets resumeOnAttach so the next attach restarts
 * them.
 */
package cc.syrenex.qbg.bossqbg.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import cc.syrenex.qbg.bossqbg.R;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class KanBanLoadingView extends View {

    int width;
    int height;
    Paint paint;
    Paint paint2;
    Paint paint3;
    Path path;
    Path path1;
    RectF rectF;
    /**
     * Phase offset of the wave in pixels, advanced by 5 each frame and wrapped in NextFrameAction.
     */
    int w = 0;
    Canvas canvas;
    int waveAmplitude;//振幅
    int highLevel;//预设的高度
    double startTime;
    int waveRange;//一个波的范围

    public KanBanLoadingView(Context context) {
        super(context);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // setElevation exists only from API 21, so older versions get no elevation.
            setElevation(14);
        }
    }

    public KanBanLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setElevation(14);
        }
    }

    public KanBanLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setElevation(14);
        }
    }

    private void init() {
        // Runs from onMeasure, so the measured sizes are set. Each measure pass replaces the
        // paints and empty paths, so the wave shape is gone until the next frame.
        width = getMeasuredWidth();
        height = getMeasuredHeight();

        waveRange = width;
        // Inset by 10 px on each side so the arc and waves stay inside the 10 px ring stroke drawn
        // in onDraw.
        rectF = new RectF(10, 10, width - 10, height - 10);
        paint = new Paint();
        paint2 = new Paint();
        paint3 = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(getResources().getColor(R.color.mainGreen));
        paint3.setAntiAlias(true);
        paint3.setColor(0x990ECDAA);
        paint2.setAntiAlias(true);
        paint2.setStyle(Paint.Style.STROKE);
        paint2.setStrokeWidth(10);
        paint2.setColor(getResources().getColor(R.color.tabUnSelectColor));
        path = new Path();
        path1 = new Path();
        startTime = System.currentTimeMillis();
        waveAmplitude = 20;
        // Wave baseline is half the height plus the amplitude. For example, height 200 gives 120,
        // so the wave swings between 100 and 140 in the lower half.
        highLevel = (int) (height * 0.5 + waveAmplitude);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        init();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Fills the segment from 17.5° to 162.5°, clockwise from the right and so below the
        // centre. useCenter is false, so it is cut by a chord; the wave paths are drawn over it.
        canvas.drawArc(rectF, 17.5f, 145, false, paint);
        canvas.drawPath(path, paint);
        canvas.drawPath(path1, paint3);
        // The radius comes from width only; with a 10 px stroke, width/2 - 5 puts the ring's outer
        // edge on the view's left and right edges.
        canvas.drawCircle(width / 2, height / 2,
                width / 2 - 5, paint2);

    }

    private ScheduledExecutorService executorService;
    private NextFrameAction nextFrameAction = new NextFrameAction();

    public void showLoading() {
        // An explicit show clears the flag, so an earlier detach cannot cause a second start on
        // attach.
        resumeOnAttach = false;
        setVisibility(VISIBLE);
        post(new Runnable() {
            @Override
            public void run() {
                // The view may have been hidden or detached before this post ran; in that case no
                // executor is started.
                if (getVisibility() != VISIBLE || getWindowToken() == null)
                    return;
                if (executorService == null)
                    executorService = new ScheduledThreadPoolExecutor(1);
                // The first frame comes after 20 ms, then one every 50 ms; the executor thread
                // only posts each frame to the UI thread.
                executorService.scheduleAtFixedRate(new Runnable() {
                    @Override
                    public void run() {
                        post(nextFrameAction);
                    }
                }, 20, 50, TimeUnit.MILLISECONDS);
            }
        });
    }

    public void dissMissLoading() {
        setVisibility(GONE);
        if (executorService != null) {
            // shutdownNow cancels the periodic task. Clearing the field lets a later showLoading
            // create a new executor, because a shut-down one rejects new tasks.
            executorService.shutdownNow();
            executorService = null;
        }
    }

    // Set when the frames were stopped by a detach, so a re-attach while still shown restarts them.
    private boolean resumeOnAttach;

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // showLoading clears the flag again, so one detach leads to at most one restart.
        if (resumeOnAttach && getVisibility() == VISIBLE)
            showLoading();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (executorService != null) {
            executorService.shutdownNow();
            executorService = null;
            // Set only when frames were running, so a view dismissed before it was detached stays
            // stopped.
            resumeOnAttach = true;
        }
    }


    protected class NextFrameAction implements Runnable {

        @Override
        public void run() {
            // Not measured yet: there is no path to draw into.
            if (path == null)
                return;
            path.reset();
            path1.reset();
            path.addArc(rectF, 17.5f, 145);
            path1.addArc(rectF, 17.5f, 145);
            w += 5;
            // Wraps at twice the usable width, where the cosine argument (w+i)/(width-5)·π has
            // moved by 2π, so the wave continues without a jump. For example, width 200 wraps at
            // 390, after 78 frames.
            if (w >= (width - 5) * 2) {
                w = 0;
            }
            // The arc ends at its left point (162.5°). The lines run from there to the wave at x =
            // 15, then across to x = width - 16, and close() joins back to the arc's start on the
            // right. The result is a filled shape under the wave.
            for (int i = 15; i < width - 15; i++) {
                path.lineTo(i, (float) (highLevel + waveAmplitude * Math.cos((float) (w + i) / (width - 5) * Math.PI)));//初相判断
                // Same baseline with the cosine negated, half a period out of phase, so the
                // translucent wave crests where the first one dips.
                path1.lineTo(i, (float) (highLevel - waveAmplitude * Math.cos((float) (w + i) / (width - 5) * Math.PI)));
            }
            path.close();
            path1.close();
            // This runs on the UI thread, posted by the executor, so invalidate is safe here.
            invalidate();
        }

    }


}
