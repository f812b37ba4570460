// Stand-in replacement for AbstractPanelListNotitleAdapter of the PanelListLibrary library (sysu.zyb.panellistlibrary), written for this project from the app's calls.
package sysu.zyb.panellistlibrary;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Drives a {@link PanelListLayout} without a title row: a left column list (one name per row)
 * beside the content list that the subclass supplies through {@link #getContentAdapter()}. Both
 * lists scroll together vertically; the content scrolls horizontally together with the view given
 * to {@link #setTop} (the caller's own header row). The left column is {@code left} px wide, or
 * {@code titleWidth} px when {@code left} is not set, and its rows take the content rows' height.
 * {@link MyLis} hears the content's first visible row and its top on every scroll, and
 * {@code onS()} whenever the last row is visible (to load more).
 * <p>
 * {@code contentAdapter} and {@code tv_title} are public fields (read as properties by callers);
 * {@code contentAdapter} is filled from {@link #getContentAdapter()} when the layout takes the
 * adapter.
 */
public abstract class AbstractPanelListNotitleAdapter {
    public BaseAdapter contentAdapter;

    protected final Context context;
    protected final PanelListLayout panelList;
    protected final ListView contentListView;
    private final ListView columnListView;
    private final ColumnAdapter columnAdapter;
    private List<String> columnDataList = new ArrayList<>();
    private int titleWidth;
    private int left;
    private MyLis myLis;
    private View top;
    private HorizontalScrollView contentScroll;
    private View scrollSource;

    public interface MyLis {
        /** The last row is visible. */
        void onS();

        /** The content list scrolled: first visible row and that row's top in px. */
        void onScroll(int firstVisible, int top);
    }

    public AbstractPanelListNotitleAdapter(Context context, PanelListLayout pl_root, ListView lv_content) {
        this.context = context;
        this.panelList = pl_root;
        this.contentListView = lv_content;
        this.titleWidth = dp(100);
        columnListView = new ListView(context);
        columnListView.setVerticalScrollBarEnabled(false);
        columnListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        columnAdapter = new ColumnAdapter(context, dp(48));
        columnAdapter.setColumnDataList(columnDataList);
    }

    /** The adapter of the content (right) list; called once, when the layout takes this adapter. */
    protected abstract BaseAdapter getContentAdapter();

    public ListView getColumnListView() {
        return columnListView;
    }

    public ColumnAdapter getColumnAdapter() {
        return columnAdapter;
    }

    public List<String> getColumnDataList() {
        return columnDataList;
    }

    public void setColumnDataList(List<String> columnDataList) {
        this.columnDataList = columnDataList;
        columnAdapter.setColumnDataList(columnDataList);
    }

    public int getTitleWidth() {
        return titleWidth;
    }

    public void setTitleWidth(int titleWidth) {
        this.titleWidth = titleWidth;
        resizeColumn();
    }

    public int getLeft() {
        return left;
    }

    public void setLeft(int left) {
        this.left = left;
        resizeColumn();
    }

    public MyLis getMyLis() {
        return myLis;
    }

    public void setMyLis(MyLis myLis) {
        this.myLis = myLis;
    }

    public void setColumnColor(String color) {
        columnListView.setBackgroundColor(Color.parseColor(color));
    }

    /** The view that scrolls horizontally with the content (usually a HorizontalScrollView header). */
    public void setTop(View top) {
        this.top = top;
        linkHorizontal(top);
    }

    /** Redraws both lists. */
    public void notifyDataSetChanged() {
        if (contentAdapter != null) contentAdapter.notifyDataSetChanged();
        columnAdapter.notifyDataSetChanged();
    }

    /** Width of the left column in px. */
    int columnWidth() {
        return left > 0 ? left : titleWidth;
    }

    /** The header row above the table, built by the layout; none here. */
    View createHeader() {
        return null;
    }

    /** Called by the layout once the table is built: hooks both lists together. */
    void bind(HorizontalScrollView contentScroll) {
        this.contentScroll = contentScroll;
        if (contentAdapter == null) contentAdapter = getContentAdapter();
        contentListView.setAdapter(contentAdapter);
        columnListView.setAdapter(columnAdapter);
        columnListView.setDivider(contentListView.getDivider());
        columnListView.setDividerHeight(contentListView.getDividerHeight());
        View.OnTouchListener mark = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent e) {
                if (e.getActionMasked() == MotionEvent.ACTION_DOWN) scrollSource = v;
                return false;
            }
        };
        contentListView.setOnTouchListener(mark);
        columnListView.setOnTouchListener(mark);
        contentListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                int y = view.getChildCount() > 0 ? view.getChildAt(0).getTop() : 0;
                if (scrollSource != columnListView) columnListView.setSelectionFromTop(first, y);
                if (myLis != null) {
                    myLis.onScroll(first, y);
                    if (total > 0 && first + visible >= total) myLis.onS();
                }
            }
        });
        columnListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                int y = view.getChildCount() > 0 ? view.getChildAt(0).getTop() : 0;
                if (scrollSource == columnListView) contentListView.setSelectionFromTop(first, y);
            }
        });
        contentListView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int l, int t, int r, int b, int ol, int ot, int or, int ob) {
                contentListView.post(new Runnable() {
                    @Override
                    public void run() {
                        onContentLaidOut();
                    }
                });
            }
        });
        if (top != null) linkHorizontal(top);
    }

    /** After each content layout: the column rows take the height of the content rows. */
    void onContentLaidOut() {
        View first = contentListView.getChildAt(0);
        if (first != null && first.getHeight() > 0 && first.getHeight() != columnAdapter.rowHeight) {
            columnAdapter.rowHeight = first.getHeight();
            columnAdapter.notifyDataSetChanged();
        }
    }

    /** Keeps the content's horizontal scroll and {@code header}'s scroll at the same x. */
    void linkHorizontal(final View header) {
        if (contentScroll == null || header == null) return;
        contentScroll.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int x, int y, int oldX, int oldY) {
                if (header.getScrollX() != x) header.scrollTo(x, header.getScrollY());
            }
        });
        header.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int x, int y, int oldX, int oldY) {
                if (contentScroll.getScrollX() != x) contentScroll.scrollTo(x, 0);
            }
        });
    }

    private void resizeColumn() {
        ViewGroup.LayoutParams lp = columnListView.getLayoutParams();
        if (lp != null && lp.width != columnWidth()) {
            lp.width = columnWidth();
            columnListView.setLayoutParams(lp);
        }
    }

    int dp(int value) {
        return Math.round(value * context.getResources().getDisplayMetrics().density);
    }

    /** The left column: one single-line name per row, rows as tall as the content rows. */
    public static class ColumnAdapter extends BaseAdapter {
        private final Context context;
        private List<String> columnDataList = new ArrayList<>();
        int rowHeight;

        ColumnAdapter(Context context, int rowHeight) {
            this.context = context;
            this.rowHeight = rowHeight;
        }

        public List<String> getColumnDataList() {
            return columnDataList;
        }

        public void setColumnDataList(List<String> columnDataList) {
            this.columnDataList = columnDataList != null ? columnDataList : new ArrayList<String>();
        }

        @Override
        public int getCount() {
            return columnDataList.size();
        }

        @Override
        public Object getItem(int position) {
            return columnDataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView tv = (TextView) convertView;
            if (tv == null) {
                tv = new TextView(context);
                tv.setGravity(Gravity.CENTER);
                tv.setSingleLine(true);
                tv.setEllipsize(TextUtils.TruncateAt.END);
                int pad = Math.round(8 * context.getResources().getDisplayMetrics().density);
                tv.setPadding(pad, 0, pad, 0);
            }
            tv.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rowHeight));
            tv.setText(columnDataList.get(position));
            return tv;
        }
    }
}
