/*
 * Gives Gson the ShopSortRespon type, recorded in this subclass's superclass signature.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.views

import com.google.gson.reflect.TypeToken

class ShopSortGoodRateTypeToken : TypeToken<ShopSortRespon>()
