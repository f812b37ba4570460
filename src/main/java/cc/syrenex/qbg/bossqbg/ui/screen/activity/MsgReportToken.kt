/*
 * Gson type token for a list of MessageActivity.AdapterInnerBean entries.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.activity

import com.google.gson.reflect.TypeToken

class MsgReport :
    TypeToken<ArrayList<MessageActivity.AdapterInnerBean>>()
