/*
 * Subclassing TypeToken keeps OpinionTrendRespon as a runtime type Gson can parse into.
 */
package cc.syrenex.qbg.bossqbg.ui.view

import cc.syrenex.qbg.bossqbg.ui.screen.index.OpinionTrendRespon

import com.google.gson.reflect.TypeToken

class OpinionTrendDataSuccessTypeToken : TypeToken<OpinionTrendRespon>(){
}
