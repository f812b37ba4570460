/*
 * Gson type token for a list of MessageActivity.ImparentMsg notices.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.activity

import com.google.gson.reflect.TypeToken

class Notice :
    TypeToken<ArrayList<MessageActivity.ImparentMsg>>()
