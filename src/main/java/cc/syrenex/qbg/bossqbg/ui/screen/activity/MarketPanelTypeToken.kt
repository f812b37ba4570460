package cc.syrenex.qbg.bossqbg.ui.screen.activity

import cc.syrenex.qbg.bossqbg.ui.screen.fragment.BrandOverview

import com.google.gson.reflect.TypeToken

/**
 * Lets Gson recover BrandOverview from this subclass's generic superclass.
 */
internal class MarketPanelTypeToken : TypeToken<BrandOverview>()
