/*
 * Declares the callbacks through which the presenter hands the comment screen its branch shops,
 * comment sources and comment pages, each possibly null.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.oto

import cc.syrenex.qbg.bossqbg.ni.ApiContract
import java.util.ArrayList

interface OTwoOContract {
  interface View : ApiContract.View {
    fun loadCityShopSuccess(data: CityAndShop?)

    fun loadWebSiteSuccess(data: ArrayList<WebSite>?)

    fun loadSuccess(data: OTOCommentResponseData?)
  }

  interface Presenter : ApiContract.Presenter<View>
}
