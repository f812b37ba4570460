package cc.syrenex.qbg.bossqbg.ui.screen.index

/**
 * Each call posts a new IniViewsRunnable on the fragment's handler, run 300 ms later.
 */
class IniViewsDelayLambda(private val fragment: NewIndexFragment) : (Int) -> Unit {

    override fun invoke(count: Int) {
        fragment.mHandler.postDelayed(IniViewsRunnable(this, count), 300L)
    }
}
