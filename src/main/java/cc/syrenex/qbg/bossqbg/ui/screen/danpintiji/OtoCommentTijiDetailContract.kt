/*
 * Declares the view and presenter contract for the comment detail screen. The view gets comment
 * data, key contrast and item trend results, each with a position. Every result may be null.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.danpintiji

import cc.syrenex.qbg.bossqbg.ni.ApiContract
import cc.syrenex.qbg.bossqbg.ui.screen.fumianpingjia.ItemQueTrend
import cc.syrenex.qbg.bossqbg.ui.screen.fumianpingjia.KeyContrast
import cc.syrenex.qbg.bossqbg.ui.screen.oto.OTOCommentResponseData

interface OtoCommentTijiDetailContract {
    interface View:ApiContract.View{
        fun loadSuccess(shops: OTOCommentResponseData?, pos: Int)
        fun loadKeyContrastSuccess(shops: KeyContrast?, pos: Int)
        fun loadKeyItemQueTrendSuccess(shops: ItemQueTrend?, pos: Int)
    }
    interface Presenter:ApiContract.Presenter<View>{

    }
}
