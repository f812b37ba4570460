/*
 * Gives Gson the ArrayList<SourceThan> type for parsing JSON arrays.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.activity

import cc.syrenex.qbg.bossqbg.ui.screen.oto.SourceThan

import com.google.gson.reflect.TypeToken

class SourceThanListTypeToken {
    class DataParserFactor:TypeToken<ArrayList<SourceThan>>()
}
