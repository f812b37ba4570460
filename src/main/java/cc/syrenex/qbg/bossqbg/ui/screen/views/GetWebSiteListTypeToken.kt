/*
 * Gson type token keeping the generic ArrayList<WebSite> type, which a class literal would erase.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.views

import cc.syrenex.qbg.bossqbg.ui.screen.oto.WebSite

import com.google.gson.reflect.TypeToken

import java.util.ArrayList

class GetWebSiteListTypeToken :TypeToken<ArrayList<WebSite>>()
