/*
 * Supplies Gson the ItemResponBean type for parsing JSON into it.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.activity

import cc.syrenex.qbg.bossqbg.ui.screen.views.ItemResponBean

import com.google.gson.reflect.TypeToken

internal class ItemTypeToken : TypeToken<ItemResponBean>()
