package cc.syrenex.qbg.bossqbg.ui.screen.mendiandetail

/**
 * A shop of the "threekm/KmShopByPid" list (data.list). CaiPresenter and the duibi fragments read
 * it as ShopDetail, CDPresenter and ChangeDuibiActivity as N1: both parse the same response and
 * the list is passed on from one to the other, so it is the same class.
 */
typealias ShopDetail = N1
