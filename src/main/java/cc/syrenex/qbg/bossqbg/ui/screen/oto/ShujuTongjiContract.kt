/*
 * Defines the view callbacks that the statistics presenter calls, one for each report.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.oto

import cc.syrenex.qbg.bossqbg.ni.ApiContract

interface ShujuTongjiContract {
    interface  Presenter : ApiContract.Presenter<View>
    /**
     * Each callback receives null when the request fails or is unsuccessful.
     */
    interface  View : ApiContract.View {
      fun commentTrendSuccess(commentTrend :CommentTrend?)
      fun loadCityShopSuccess (commentTrend :CityAndShop?)
      fun sourceThanSuccess(commentTrend :ArrayList<SourceThan>?)
      fun compareCommentSuccess(commentTrend :CompareComment?)
    }
}
