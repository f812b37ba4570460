// Stand-in replacement for AbstractPanelListAdapter of the PanelListLibrary library (sysu.zyb.panellistlibrary), written for this project from the app's calls.
package sysu.zyb.panellistlibrary;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The panel table with a title row: the title cell ({@code tv_title}, {@code titleWidth} px wide,
 * above the left column) and one header cell per entry of the row data list, scrolling
 * horizontally with the content. The header cells share the content list's width equally
 * ({@code setCount} cells, or one per row entry).
 * <p>
 * A tap on a header cell goes to the {@link OnTopRowClickNewlistener} if one is set (it decides
 * the new state and calls {@link #iniSelect}); otherwise the cell's selection is toggled here and
 * the {@link OnTopRowClicklistener} hears the position and the new state.
 */
public abstract class AbstractPanelListAdapter extends AbstractPanelListNotitleAdapter {
    public TextView tv_title;

    private final List<TextView> rowCells = new ArrayList<>();
    private List<String> rowDataList = new ArrayList<>();
    private LinearLayout rowLayout;
    private HorizontalScrollView rowScroll;
    private int count;
    private int rowColor = Color.TRANSPARENT;
    private TitleClick titleClick;
    private OnTopRowClickNewlistener topRowClickNew;
    private OnTopRowClicklistener topRowClick;

    public interface MyLis extends AbstractPanelListNotitleAdapter.MyLis {
    }

    public interface TitleClick {
        void onClick(TextView tv);
    }

    public interface OnTopRowClickNewlistener {
        void onTopRowClick(int pos, TextView tv);
    }

    public interface OnTopRowClicklistener {
        void onTopRowClick(int pos, boolean select);
    }

    public AbstractPanelListAdapter(Context context, PanelListLayout pl_root, ListView lv_content) {
        super(context, pl_root, lv_content);
        tv_title = new TextView(context);
        tv_title.setGravity(Gravity.CENTER);
        tv_title.setSingleLine(true);
        tv_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (titleClick != null) titleClick.onClick(tv_title);
            }
        });
    }

    public String getTitle() {
        return tv_title.getText().toString();
    }

    public void setTitle(String title) {
        tv_title.setText(title);
    }

    public void setTitleColor(String color) {
        tv_title.setBackgroundColor(Color.parseColor(color));
    }

    public void setRowColor(String color) {
        rowColor = Color.parseColor(color);
        if (rowScroll != null) rowScroll.setBackgroundColor(rowColor);
    }

    public List<String> getRowDataList() {
        return rowDataList;
    }

    public void setRowDataList(List<String> rowDataList) {
        this.rowDataList = rowDataList != null ? rowDataList : new ArrayList<String>();
        fillRow();
    }

    /** Number of header cells that share the content width (0: one per row entry). */
    public void setCount(int count) {
        this.count = count;
    }

    public void setTitleClick(TitleClick titleClick) {
        this.titleClick = titleClick;
    }

    public void setOnTopRowClickNewlistener(OnTopRowClickNewlistener listener) {
        this.topRowClickNew = listener;
    }

    public void setOnTopRowClicklistener(OnTopRowClicklistener listener) {
        this.topRowClick = listener;
    }

    /** Marks header cell {@code pos} as (un)selected; every other cell is unselected and gets its plain label back. */
    public void iniSelect(int pos, boolean select) {
        for (int i = 0; i < rowCells.size(); i++) {
            TextView cell = rowCells.get(i);
            cell.setSelected(i == pos && select);
            if (i != pos) cell.setText(rowDataList.get(i));
        }
    }

    @Override
    int columnWidth() {
        return getTitleWidth();
    }

    @Override
    View createHeader() {
        LinearLayout header = new LinearLayout(context);
        header.setOrientation(LinearLayout.HORIZONTAL);
        if (tv_title.getParent() != null) ((ViewGroup) tv_title.getParent()).removeView(tv_title);
        header.addView(tv_title, new LinearLayout.LayoutParams(getTitleWidth(), ViewGroup.LayoutParams.MATCH_PARENT));
        rowScroll = new HorizontalScrollView(context);
        rowScroll.setHorizontalScrollBarEnabled(false);
        rowScroll.setBackgroundColor(rowColor);
        rowLayout = new LinearLayout(context);
        rowLayout.setOrientation(LinearLayout.HORIZONTAL);
        rowScroll.addView(rowLayout);
        header.addView(rowScroll, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        fillRow();
        return header;
    }

    @Override
    void bind(HorizontalScrollView contentScroll) {
        super.bind(contentScroll);
        linkHorizontal(rowScroll);
    }

    /** Besides the row heights, the header cells take equal shares of the content width. */
    @Override
    void onContentLaidOut() {
        super.onContentLaidOut();
        int n = count > 0 ? count : rowCells.size();
        int width = n > 0 ? contentListView.getWidth() / n : 0;
        for (TextView cell : rowCells) {
            ViewGroup.LayoutParams lp = cell.getLayoutParams();
            if (width > 0 && lp.width != width) {
                lp.width = width;
                cell.setLayoutParams(lp);
            }
        }
    }

    private void fillRow() {
        if (rowLayout == null) return;
        rowLayout.removeAllViews();
        rowCells.clear();
        int pad = dp(12);
        ColorStateList colors = new ColorStateList(new int[][]{{android.R.attr.state_selected}, {}},
                new int[]{0xFF222222, 0xFF888888});
        for (int i = 0; i < rowDataList.size(); i++) {
            final int pos = i;
            final TextView cell = new TextView(context);
            cell.setGravity(Gravity.CENTER);
            cell.setPadding(0, pad, 0, pad);
            cell.setTextColor(colors);
            cell.setText(rowDataList.get(i));
            cell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (topRowClickNew != null) {
                        topRowClickNew.onTopRowClick(pos, cell);
                    } else {
                        boolean select = !cell.isSelected();
                        iniSelect(pos, select);
                        if (topRowClick != null) topRowClick.onTopRowClick(pos, select);
                    }
                }
            });
            rowCells.add(cell);
            rowLayout.addView(cell, new LinearLayout.LayoutParams(dp(80), ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }
}
