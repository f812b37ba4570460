package cc.syrenex.qbg.bossqbg.ui.screen.activity

import cc.syrenex.qbg.bossqbg.ui.view.MarketPopWindow

import com.google.gson.reflect.TypeToken

class MarketListTypeToken {
    /**
     * Keeps ArrayList<MarketPopWindow.Market> at runtime so Gson builds typed elements.
     */
    class DataParserFactory:TypeToken<ArrayList<MarketPopWindow.Market>>()
}
