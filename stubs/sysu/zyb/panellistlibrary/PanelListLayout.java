// Stand-in replacement for PanelListLayout of the PanelListLibrary library (sysu.zyb.panellistlibrary), written for this project from the app's calls.
package sysu.zyb.panellistlibrary;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * The container of a panel table. The content ListView is declared inside it (in the layout XML);
 * when an adapter is set, the child holding that list is moved into a table: the adapter's header
 * row on top (titled adapters only), then the left column list beside the content. The content
 * scrolls horizontally inside the HorizontalScrollView that already wraps it, or in a new one.
 */
public class PanelListLayout extends FrameLayout {
    private HorizontalScrollView contentScroll;

    public PanelListLayout(Context context) {
        super(context);
    }

    public PanelListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PanelListLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Table with the title row. */
    public void setAdapter(AbstractPanelListAdapter adapter) {
        build(adapter);
    }

    /** Table without the title row. */
    public void setAdapter2(AbstractPanelListNotitleAdapter adapter) {
        build(adapter);
    }

    private void build(AbstractPanelListNotitleAdapter adapter) {
        if (contentScroll == null) {
            View holder = adapter.contentListView;
            ViewParent p = holder.getParent();
            while (p != this) {
                if (!(p instanceof View)) throw new IllegalStateException("the content ListView must be inside the PanelListLayout");
                if (p instanceof HorizontalScrollView && contentScroll == null) contentScroll = (HorizontalScrollView) p;
                holder = (View) p;
                p = holder.getParent();
            }
            int index = indexOfChild(holder);
            removeView(holder);
            if (contentScroll == null) {
                contentScroll = new HorizontalScrollView(getContext());
                contentScroll.setFillViewport(true);
                contentScroll.addView(holder, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                holder = contentScroll;
            }
            LinearLayout table = new LinearLayout(getContext());
            table.setOrientation(LinearLayout.VERTICAL);
            View header = adapter.createHeader();
            if (header != null) table.addView(header, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            LinearLayout body = new LinearLayout(getContext());
            body.setOrientation(LinearLayout.HORIZONTAL);
            body.addView(adapter.getColumnListView(), new LinearLayout.LayoutParams(adapter.columnWidth(), ViewGroup.LayoutParams.MATCH_PARENT));
            body.addView(holder, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
            table.addView(body, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
            addView(table, index, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        adapter.bind(contentScroll);
    }
}
