/*
 * Gson type token for parsing a single MessageActivity.MsgRead.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.activity

import com.google.gson.reflect.TypeToken

class MsgReadToken : TypeToken<MessageActivity.MsgRead>()
