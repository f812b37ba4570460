/*
 * Draggable multi-type adapter: each row's type is read from its MultiItemEntity, and subclasses
 * map types to layout resources through addItemType. The map is consulted when a holder is
 * created, so every type must be registered before the first holder is built. TYPE_HEADER rows get
 * the same FullSpanUtil hooks at adapter attach and holder attach.
 */
package cc.syrenex.qbg.bossqbg.adapter;

import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.oushangfeng.pinnedsectionitemdecoration.utils.FullSpanUtil;

import java.util.List;

/**
 * 可拖拽的多类型
 */
public abstract class BaseHeaderDragAdapter<T extends MultiItemEntity> extends BaseItemDraggableAdapter<T, BaseViewHolder> {

    /**
     * Type reported for a null entry, since such an entry cannot supply its own type.
     */
    private static final int DEFAULT_VIEW_TYPE = -0xff;
    /**
     * Layout id returned by getLayoutId for a type that was never registered.
     */
    public static final int TYPE_NOT_FOUND = -404;

    public static final int TYPE_HEADER = 1;
    public static final int TYPE_DATA = 2;

    /**
     * Type-to-layout map; stays null until the first addItemType call.
     */
    private SparseIntArray layouts;

    public BaseHeaderDragAdapter(List<T> data) {
        super(data);
    }

    @Override
    protected int getDefItemViewType(int position) {
        T item = mData.get(position);
        // Since T extends MultiItemEntity, this is true for every non-null item; only a null entry
        // falls through to DEFAULT_VIEW_TYPE.
        if (item instanceof MultiItemEntity) {
            return ((MultiItemEntity) item).getItemType();
        }
        return DEFAULT_VIEW_TYPE;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // TYPE_HEADER 类型的条目占满整行
        FullSpanUtil.onAttachedToRecyclerView(recyclerView, this, TYPE_HEADER);
    }

    @Override
    public void onViewAttachedToWindow(BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        FullSpanUtil.onViewAttachedToWindow(holder, this, TYPE_HEADER);
    }

    private int getLayoutId(int viewType) {
        // An unregistered type yields -404, and that value is passed on as the layout id to
        // createBaseViewHolder.
        return layouts.get(viewType, TYPE_NOT_FOUND);
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        // Resolves the row's type to the layout registered for it, e.g. type 1 maps to whatever
        // layout was stored with addItemType(1, ...).
        return createBaseViewHolder(parent, getLayoutId(viewType));
    }

    protected void addItemType(int type, @LayoutRes int layoutResId) {
        if (layouts == null) {
            layouts = new SparseIntArray();
        }
        // Registering the same type again replaces its earlier layout.
        layouts.put(type, layoutResId);
    }
}
