/*
 * Records ShopBaseRespon as Gson's target type, kept past generic erasure.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.views

import com.google.gson.reflect.TypeToken

class ShopBaseDataTypeToken : TypeToken<ShopBaseRespon>()
