/*
 * Pairs a View with three result callbacks, each handed null on failure, and a Presenter bound to
 * that View.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.yuqing

import cc.syrenex.qbg.bossqbg.ni.ApiContract

interface YuqingContract {

    interface View : ApiContract.View {
        fun loadSnsSuccess(otOComment: Sns?)
        fun loadGoodBadCommentSuccess(otOComment: ArrayList<OtOComment>?)
        fun loadWenzhangSuccess(wenzhangs: ArrayList<Wenzhang>?)
    }

    interface Presenter : ApiContract.Presenter<View> {
    }

}
