/*
 * Supplies the Int type to Gson as a type token.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.activity

import com.google.gson.reflect.TypeToken

class ShopSortIntTypeToken : TypeToken<Int>()
