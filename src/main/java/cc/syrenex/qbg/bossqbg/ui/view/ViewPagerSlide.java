/*
 * ViewPager whose paging can be switched off and whose height can be set per page. Heights for
 * pages 0 to 5 are fixed in the two-argument constructor as values passed through ViewUtils.toPx.
 * resetHeight looks one up and applies it through RelativeLayout params, so the pager must sit in
 * a RelativeLayout or the cast fails.
 */
package cc.syrenex.qbg.bossqbg.ui.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import cc.syrenex.qbg.bossqbg.util.ViewUtils;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class ViewPagerSlide extends ViewPager {
    private int height = 0;
    private boolean isCanScroll = true;
    private boolean canTouch = true;

    /**
     * Keyed by page index. The one-argument constructor leaves it empty, so resetHeight then does
     * nothing.
     */
    private HashMap<Integer, Integer> mChildrenViews = new LinkedHashMap<>();

    public ViewPagerSlide(Context context) {
        super(context);
    }

    public ViewPagerSlide(Context context, AttributeSet attrs) {
        super(context, attrs);

        height = ViewUtils.toPx(context, 1980);
        mChildrenViews.put(0, ViewUtils.toPx(context, 700));
        mChildrenViews.put(1, ViewUtils.toPx(context, 1980));
        mChildrenViews.put(2, ViewUtils.toPx(context, 1400));
        mChildrenViews.put(3, ViewUtils.toPx(context, 700));
        mChildrenViews.put(4, ViewUtils.toPx(context, 700));
        mChildrenViews.put(5, ViewUtils.toPx(context, 1980));

    }

    public void setCanTouch(boolean canTouch) {
        this.canTouch = canTouch;
    }

    public void setScanScroll(boolean isCanScroll) {
        this.isCanScroll = isCanScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        // With scrolling off the pager never intercepts, so child views keep receiving their touch
        // events.
        return isCanScroll && super.onInterceptTouchEvent(ev);
    }

    public void resetHeight(int current) {
        // current must be a page index below the map size; larger values leave the height
        // unchanged.
        if (mChildrenViews.size() > current) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
            if (layoutParams == null) {
                // When no params exist yet, the default height (the 1980 value) is used instead of
                // the per-page one.
                layoutParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, height);
            } else {
                layoutParams.height = mChildrenViews.get(current);
            }
            setLayoutParams(layoutParams);
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // With scrolling off this returns false, so the pager neither pages nor consumes the
        // touch.
        return isCanScroll && super.onTouchEvent(ev);
    }
}
