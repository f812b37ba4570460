// Stand-in replacement for BaseRecyclerViewAdapterHelper's LoadMoreView, written for this
// project from the app's calls (the app's subclasses supply the layout and the three state views).
package com.chad.library.adapter.base.loadmore;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseViewHolder;

/** The load-more row: one layout holding a "loading", a "fail" and an "end" view. */
public abstract class LoadMoreView {

    public static final int STATUS_DEFAULT = 1;
    public static final int STATUS_LOADING = 2;
    public static final int STATUS_FAIL = 3;
    public static final int STATUS_END = 4;

    private int mLoadMoreStatus = STATUS_DEFAULT;
    private boolean mLoadMoreEndGone;

    public void setLoadMoreStatus(int status) {
        mLoadMoreStatus = status;
    }

    public int getLoadMoreStatus() {
        return mLoadMoreStatus;
    }

    public void setLoadMoreEndGone(boolean gone) {
        mLoadMoreEndGone = gone;
    }

    /** Whether the "end" state hides the whole row. */
    public boolean isLoadEndGone() {
        return mLoadMoreEndGone;
    }

    /** Creates the row's view; by default inflates getLayoutId(). */
    public View createView(ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(getLayoutId(), parent, false);
    }

    /** Shows the view of the current state and hides the others (all hidden while waiting). */
    public void convert(BaseViewHolder holder) {
        int[] ids = {getLoadingViewId(), getLoadFailViewId(), getLoadEndViewId()};
        for (int id : ids) {
            setVisible(holder, id, false);
        }
        switch (mLoadMoreStatus) {
            case STATUS_LOADING:
                setVisible(holder, getLoadingViewId(), true);
                break;
            case STATUS_FAIL:
                setVisible(holder, getLoadFailViewId(), true);
                break;
            case STATUS_END:
                setVisible(holder, getLoadEndViewId(), true);
                break;
            default:
                break;
        }
    }

    private static void setVisible(BaseViewHolder holder, int viewId, boolean visible) {
        View view = viewId == 0 ? null : holder.getView(viewId);
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public abstract int getLayoutId();

    protected abstract int getLoadingViewId();

    protected abstract int getLoadFailViewId();

    protected abstract int getLoadEndViewId();
}
