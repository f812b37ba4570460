/*
 * Builds the city pop-up window when first needed. Picking a city stores it on the activity and
 * then reloads through getData.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.activity

import cc.syrenex.qbg.bossqbg.ui.view.ShopPopWindow

class CityPopInitializer(private val activity: CommentWajueActivity) : () -> ShopPopWindow {
    override fun invoke(): ShopPopWindow {
        val pop = ShopPopWindow(activity.mActivity)
        pop.itemClick = { c ->
            activity.city = c
            activity.getData()
        }
        return pop
    }
}
