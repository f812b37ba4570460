/*
 * Records ShopStarsRespon as the target type for Gson deserialization calls.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.views

import com.google.gson.reflect.TypeToken

class ShopStarsTypeToken : TypeToken<ShopStarsRespon>()
