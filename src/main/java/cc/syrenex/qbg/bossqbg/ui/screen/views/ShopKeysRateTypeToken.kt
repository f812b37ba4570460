/*
 * Captures ShopKeysRateRespon as a generic type Gson can read at runtime.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.views

import com.google.gson.reflect.TypeToken

class ShopKeysRateTypeToken : TypeToken<ShopKeysRateRespon>()
