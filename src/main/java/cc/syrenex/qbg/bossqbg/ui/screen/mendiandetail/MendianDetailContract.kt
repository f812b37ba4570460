/*
 * Defines the view and presenter sides of the store detail screen. Each presenter query takes a
 * start day, an end day and a branch, and comparedSame also takes a tag and a type. The view has
 * one load...Success callback for each result type, and each callback takes a nullable result, so
 * it must handle a missing result.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.mendiandetail

import cc.syrenex.qbg.bossqbg.ni.ApiContract

/**
 * 门店详情 契约类
 */
interface MendianDetailContract {

    interface View : ApiContract.View {
        fun showLoadingQuest()

        fun sL()

        /**
         * The type string is passed back together with the result.
         */
        fun loadComparedSameSuccess(goBack: ComparedSame?, type: String)

        fun loadGoBackSuccess(goBack: GoBack?)

        fun loadQianWeiBoSuccess(opininon: QianWeiBo?)

        fun loadOpininonSuccess(opininon: Opininon?)

        fun loadBadThanSuccess(badThan: BadThan?)

        fun loadWebCommentSuccess(webComment: WebComment?)

        fun loadGoodBadCommentSuccess(goBack: GoodBadComment?)
    }

    interface Presenter : ApiContract.Presenter<MendianDetailContract.View> {
        fun webComment(day: String, endDay: String, branch: String)
        fun badThan(day: String, endDay: String, branch: String)
        fun qianweibo(day: String, endDay: String, branch: String)
        fun opinion(day: String, endDay: String, branch: String)
        fun goback(day: String, endDay: String, branch: String)
        fun comparedSame(day: String, endDay: String, branch: String, tag: String, type: String)
        fun goodBadComment(day: String, endDay: String, branch: String)

    }
}
