/*
 * Captures ArrayList<MarketPopWindow.Market> for Gson list parsing.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.activity

import cc.syrenex.qbg.bossqbg.ui.view.MarketPopWindow

import com.google.gson.reflect.TypeToken

import java.util.ArrayList

internal class MarketListTypeToken : TypeToken<ArrayList<MarketPopWindow.Market>>() {
    /**
     * Captures the very same list type as the outer class.
     */
    class DataParserFactory:TypeToken<ArrayList<MarketPopWindow.Market>>()
}
