package cc.syrenex.qbg.bossqbg.ui.screen.activity

import com.google.gson.JsonObject

/**
 * A shared no-op success callback; this one instance serves every caller.
 */
internal object MsgRedLambda : (JsonObject) -> Unit {
    // The response is ignored
    override fun invoke(it: JsonObject) {
    }
}
