/*
 * Load-more footer for the adapter library that inflates empty_loading_view and reports the same
 * view, ssss, for the loading, end and failed states.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.starsort

import cc.syrenex.qbg.bossqbg.R

import com.chad.library.adapter.base.loadmore.LoadMoreView

class EmptyLoadingView : LoadMoreView() {
    override fun getLayoutId(): Int { return R.layout.empty_loading_view }

    override fun getLoadingViewId(): Int { return R.id.ssss }

    override fun getLoadEndViewId(): Int { return R.id.ssss }

    override fun getLoadFailViewId(): Int { return R.id.ssss }
}
