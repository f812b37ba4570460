/*
 * Captures ArrayList<ShopB> so Gson keeps the element type, which erasure would otherwise drop.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.activity

import cc.syrenex.qbg.bossqbg.ui.screen.index.ShopB

import com.google.gson.reflect.TypeToken

import java.util.ArrayList

internal class KeywordShopListTypeToken : TypeToken<ArrayList<ShopB>>()
