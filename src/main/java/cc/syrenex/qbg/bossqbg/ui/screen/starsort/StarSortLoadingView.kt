package cc.syrenex.qbg.bossqbg.ui.screen.starsort

import cc.syrenex.qbg.bossqbg.R
import com.chad.library.adapter.base.loadmore.LoadMoreView

/**
 * Load-more footer whose states all come from the empty_star_sort layout.
 */
class StarSortLoadingView : LoadMoreView() {
    override fun getLayoutId(): Int {
        return R.layout.empty_star_sort
    }

    override fun getLoadingViewId(): Int {
        // This id comes from the cc.syrenex.qbg R class, not this package's R.
        return cc.syrenex.qbg.R.id.load_more_loading_view
    }

    override fun getLoadFailViewId(): Int {
        return R.id.load_more_load_fail_view
    }

    override fun getLoadEndViewId(): Int {
        return R.id.load_more_load_end_view
    }

}
