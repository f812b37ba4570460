/*
 * Base for multi-type list adapters in which rows of type TYPE_HEADER (1) get full-row handling
 * from FullSpanUtil, while TYPE_DATA (2) rows do not. The handling is hooked at two points: once
 * when the adapter attaches to its RecyclerView and again as each holder attaches to the window.
 * Subclasses register their item types in addItemTypes.
 */
package cc.syrenex.qbg.bossqbg.adapter;

import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.oushangfeng.pinnedsectionitemdecoration.utils.FullSpanUtil;

import java.util.List;

public abstract class BaseHeaderAdapter<T extends MultiItemEntity> extends BaseMultiItemQuickAdapter<T, BaseViewHolder> {

    public static final int TYPE_HEADER = 1;
    public static final int TYPE_DATA = 2;

    public BaseHeaderAdapter(List<T> data) {
        super(data);
        // Runs inside the base constructor, before subclass field initializers and constructor
        // bodies, so addItemTypes must not rely on subclass instance fields.
        addItemTypes();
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
        // Repeats the header check for each holder as it appears, in addition to the adapter-level
        // hook above.
        FullSpanUtil.onViewAttachedToWindow(holder, this, TYPE_HEADER);
    }

    /**
     * 由子Adapter添加item类型
     */
    protected abstract void addItemTypes();
}
