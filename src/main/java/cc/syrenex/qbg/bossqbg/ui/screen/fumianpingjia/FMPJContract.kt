/*
 * Declares the screen's presenter and the view callbacks it drives; each callback takes a nullable
 * result, where null means the load failed.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.fumianpingjia

import cc.syrenex.qbg.bossqbg.ni.ApiContract
import cc.syrenex.qbg.bossqbg.ui.screen.oto.OTOCommentResponseData

interface FMPJContract {
    interface Presenter : ApiContract.Presenter<View>

    interface View : ApiContract.View {
        fun loadSuccess(shops: OTOCommentResponseData?)
        fun loadKeyContrastSuccess(shops: KeyContrast?)
        fun loadKeyItemQueTrendSuccess(shops: ItemQueTrend?)
    }
}
