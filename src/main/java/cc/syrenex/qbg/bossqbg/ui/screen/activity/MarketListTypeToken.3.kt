package cc.syrenex.qbg.bossqbg.ui.screen.activity

import cc.syrenex.qbg.bossqbg.ui.view.MarketPopWindow

import com.google.gson.reflect.TypeToken

/**
 * Subclassing keeps the ArrayList element type for Gson, which erasure would otherwise drop.
 */
class MarketListTypeToken : TypeToken<ArrayList<MarketPopWindow.Market>>()
