/*
 * Carries the ArrayList<CityList> type so Gson can parse a JSON array into it.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.activity

import com.google.gson.reflect.TypeToken

class CityListTypeToken {
    class DataParserFactory:TypeToken<ArrayList<CityList>>()
}
