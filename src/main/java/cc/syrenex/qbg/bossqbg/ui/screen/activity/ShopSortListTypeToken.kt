/*
 * Gives Gson the full list-of-QusetShopItem type, which erasure otherwise loses.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.activity

import com.google.gson.reflect.TypeToken

class ShopSortListTypeToken : TypeToken<ArrayList<CommentWajueActivity.QusetShopItem>>()
