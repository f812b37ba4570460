package cc.syrenex.qbg.bossqbg.ui.screen.activity

import cc.syrenex.qbg.bossqbg.ui.screen.oto.WebSite

import com.google.gson.reflect.TypeToken

class WebSiteListTypeToken  {
    /**
     * Keeps ArrayList<WebSite> at runtime so Gson builds typed elements.
     */
    class DataParserFactory:TypeToken<ArrayList<WebSite>>()
}
