// Stand-in replacement for PinnedHeaderItemDecoration of the PinnedSectionItemDecoration library (com.oushangfeng.pinnedsectionitemdecoration), written for this project from the app's calls.
package com.oushangfeng.pinnedsectionitemdecoration;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Draws the header of the section that the first visible item belongs to, pinned to the top of
 * the RecyclerView. Headers are the items whose view type is the builder's type. The next header
 * pushes the pinned one up as it arrives. Taps on the pinned header never reach the items under
 * it; with header clicks enabled they click the clickable child view of the header under the
 * finger. With the divider enabled, a 1 px line is drawn under every item.
 */
public class PinnedHeaderItemDecoration extends RecyclerView.ItemDecoration {
    private final int headerType;
    private final boolean divider;
    private final boolean headerClick;
    private final Paint dividerPaint = new Paint();

    private RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;
    private RecyclerView.ViewHolder header;
    private int headerPosition = RecyclerView.NO_POSITION;
    private int headerOffset;
    private RecyclerView attached;

    private final RecyclerView.AdapterDataObserver observer = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            headerPosition = RecyclerView.NO_POSITION;
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            onChanged();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            onChanged();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            onChanged();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            onChanged();
        }
    };

    private PinnedHeaderItemDecoration(Builder b) {
        headerType = b.type;
        divider = b.divider;
        headerClick = b.headerClick;
        // The divider is a fixed 1 px line in this colour in this stub; the library's Builder can
        // also take a divider drawable through setDividerId, which this Builder does not offer.
        dividerPaint.setColor(0xFFE6E6E6);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, divider ? 1 : 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (!divider) return;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            c.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + 1, dividerPaint);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        attachTouch(parent);
        RecyclerView.Adapter<RecyclerView.ViewHolder> a = (RecyclerView.Adapter<RecyclerView.ViewHolder>) parent.getAdapter();
        if (a != adapter) {
            if (adapter != null) adapter.unregisterAdapterDataObserver(observer);
            adapter = a;
            header = null;
            headerPosition = RecyclerView.NO_POSITION;
            if (a != null) a.registerAdapterDataObserver(observer);
        }
        if (a == null || parent.getChildCount() == 0) return;
        int first = parent.getChildAdapterPosition(parent.getChildAt(0));
        if (first == RecyclerView.NO_POSITION) return;
        int pos = first;
        while (pos >= 0 && a.getItemViewType(pos) != headerType) pos--;
        if (pos < 0) {
            headerPosition = RecyclerView.NO_POSITION;
            return;
        }
        if (pos != headerPosition || header == null) bindHeader(parent, a, pos);
        View view = header.itemView;
        int top = parent.getPaddingTop();
        headerOffset = 0;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int p = parent.getChildAdapterPosition(child);
            if (p > pos && p != RecyclerView.NO_POSITION && a.getItemViewType(p) == headerType) {
                headerOffset = Math.min(0, child.getTop() - top - view.getHeight());
                break;
            }
        }
        c.save();
        c.translate(parent.getPaddingLeft(), top + headerOffset);
        view.draw(c);
        c.restore();
    }

    private void bindHeader(RecyclerView parent, RecyclerView.Adapter<RecyclerView.ViewHolder> a, int pos) {
        if (header == null) header = a.createViewHolder(parent, headerType);
        a.bindViewHolder(header, pos);
        headerPosition = pos;
        View view = header.itemView;
        if (view.getLayoutParams() == null) {
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        int width = parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
        int lpHeight = view.getLayoutParams().height;
        int hSpec = lpHeight > 0 ? View.MeasureSpec.makeMeasureSpec(lpHeight, View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), hSpec);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
    }

    /**
     * Watches taps once per RecyclerView. A tap that starts and ends on the drawn header is taken
     * from the items under it (they get a cancel); a drag from there still scrolls the list.
     */
    private void attachTouch(final RecyclerView parent) {
        if (attached == parent) return;
        attached = parent;
        final int slop = ViewConfiguration.get(parent.getContext()).getScaledTouchSlop();
        parent.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
            private boolean tap;
            private float downX, downY;

            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                switch (e.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        tap = inHeader(rv, e);
                        downX = e.getX();
                        downY = e.getY();
                        return false;
                    case MotionEvent.ACTION_MOVE:
                        if (Math.abs(e.getX() - downX) > slop || Math.abs(e.getY() - downY) > slop) tap = false;
                        return false;
                    case MotionEvent.ACTION_UP:
                        if (!tap || !inHeader(rv, e)) return false;
                        tap = false;
                        // This stub clicks the clickable child under the finger by calling its
                        // performClick. The library reports header clicks to a listener set with
                        // setHeaderClickListener, for the view ids given to setClickIds, and this
                        // Builder offers neither method.
                        if (headerClick) {
                            View target = clickableAt(header.itemView, (int) (e.getX() - rv.getPaddingLeft()),
                                    (int) (e.getY() - rv.getPaddingTop() - headerOffset));
                            if (target != null) target.performClick();
                        }
                        return true;
                    default:
                        tap = false;
                        return false;
                }
            }
        });
    }

    private boolean inHeader(RecyclerView rv, MotionEvent e) {
        if (header == null || headerPosition == RecyclerView.NO_POSITION) return false;
        float top = rv.getPaddingTop() + headerOffset;
        return e.getY() >= top && e.getY() < top + header.itemView.getHeight();
    }

    /** Deepest clickable descendant (not the header root itself) containing the point. */
    private static View clickableAt(View v, int x, int y) {
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = g.getChildCount() - 1; i >= 0; i--) {
                View ch = g.getChildAt(i);
                if (ch.getVisibility() != View.VISIBLE || x < ch.getLeft() || x >= ch.getRight() || y < ch.getTop() || y >= ch.getBottom()) continue;
                View hit = clickableAt(ch, x - ch.getLeft(), y - ch.getTop());
                if (hit != null) return hit;
                if (ch.isClickable()) return ch;
            }
        }
        return null;
    }

    public static class Builder {
        private final int type;
        private boolean divider;
        private boolean headerClick = true;

        public Builder(int type) {
            this.type = type;
        }

        public Builder enableDivider(boolean enable) {
            divider = enable;
            return this;
        }

        public Builder disableHeaderClick(boolean disable) {
            headerClick = !disable;
            return this;
        }

        public PinnedHeaderItemDecoration create() {
            return new PinnedHeaderItemDecoration(this);
        }
    }
}
