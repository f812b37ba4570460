/*
 * Gives Gson the ArrayList<WebSite> type. Both the class and its nested factory carry it.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.activity

import cc.syrenex.qbg.bossqbg.ui.screen.oto.WebSite

import com.google.gson.reflect.TypeToken

class WebSiteListTypeToken:TypeToken<ArrayList<WebSite>>() {
    class DataParserFactory:TypeToken<ArrayList<WebSite>>()
}
