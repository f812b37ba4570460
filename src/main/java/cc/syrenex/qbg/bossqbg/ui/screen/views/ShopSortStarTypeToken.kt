/*
 * Supplies ShopSortStarRespon to Gson via the TypeToken superclass's type argument.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.views

import com.google.gson.reflect.TypeToken

class ShopSortStarTypeToken : TypeToken<ShopSortStarRespon>()
