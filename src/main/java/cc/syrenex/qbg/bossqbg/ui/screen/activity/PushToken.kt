/*
 * Gson type token for a list of MessageActivity.ImparentMsg pushes.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.activity

import com.google.gson.reflect.TypeToken

class Push :
    TypeToken<ArrayList<MessageActivity.ImparentMsg>>()
