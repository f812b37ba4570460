/*
 * Gson type token for a list of MessageActivity.ImparentMsg entries.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.activity

import com.google.gson.reflect.TypeToken

class ImparentMsgReadMsgListToken :
    TypeToken<ArrayList<MessageActivity.ImparentMsg>>()
