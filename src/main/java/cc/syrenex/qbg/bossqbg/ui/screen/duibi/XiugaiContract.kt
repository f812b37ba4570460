/*
 * View callbacks receive the loaded shop, or null on failure, and 1 or 0 after a submit.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.duibi

import cc.syrenex.qbg.bossqbg.ni.ApiContract

interface XiugaiContract {
    interface View : ApiContract.View {
        fun loadGetContrastShopSuccess(getContrastShop: GetContrastShop?)
        fun submitContrastShopSuccess(code: Int)
    }

    interface Presenter : ApiContract.Presenter<View> {}
}
