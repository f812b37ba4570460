/*
 * Subclassing TypeToken lets Gson parse JSON into HuitouliushiData through getType().
 */
package cc.syrenex.qbg.bossqbg.ui.screen.activity

import cc.syrenex.qbg.bossqbg.ui.screen.index.HuitouliushiData

import com.google.gson.reflect.TypeToken

internal class BackLossTypeToken : TypeToken<HuitouliushiData>()
