package cc.syrenex.qbg.bossqbg.ui.screen.index

import android.util.Log

/**
 * Written from its callers (NewIndexFragment's request-end log lines): the request paths they name, and the
 * two log helpers and prefixes they join them with.
 */
object NetConfig {
    const val Item = "plate/Item"
    const val KeywordShopLs = "plate/KeywordShopLs"
}

const val M = "method: "
const val REQUEST_END = "request end: "

fun LogW(msg: String) {
    Log.w("NetConfig", msg)
}

fun LogI(msg: String) {
    Log.i("NetConfig", msg)
}
