package cc.syrenex.qbg.bossqbg.ui.screen.index

/**
 * Each call posts a new IniViewsPageRunnable on the fragment's handler, run 300 ms later.
 */
class IniViewsDelayLambda(val fragment: NewIndexFragment) : (Int) -> Unit {

    override fun invoke(count: Int) {
        fragment.mHandler.postDelayed(IniViewsPageRunnable(this, count), 300L)
    }
}
