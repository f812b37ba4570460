/*
 * Pairs a presenter bound to its View with a View that receives loaded OTOCommentResponseData or
 * an integer export result.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.huitouke

import cc.syrenex.qbg.bossqbg.ni.ApiContract
import cc.syrenex.qbg.bossqbg.ui.screen.oto.OTOCommentResponseData

interface DetailContract {
    interface Presenter : ApiContract.Presenter<View>

    interface View : ApiContract.View {
        fun loadSuccess(data: OTOCommentResponseData?)
        fun loadExportCoreCustomerSuccess(t: Int)
    }
}
