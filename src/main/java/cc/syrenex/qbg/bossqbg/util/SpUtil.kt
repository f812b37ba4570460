/*
 * Reads and writes a few boolean and integer flags through local properties delegated to
 * DelegatesExt.preference, each keyed by an SPBean constant and given a default. A getter reads
 * its delegated property and returns it. The matching setter assigns to a new delegate with the
 * same key, so a getter and its setter are linked only through that shared key.
 */
package cc.syrenex.qbg.bossqbg.util

import com.example.kotlin.zsj.kotlindemo.util.DelegatesExt

fun getFocusBranChange(): Boolean {
    var to by DelegatesExt.preference(SPBean.BRAND_CHANGE_QINGBAO, false)
    return to
}

fun putFocusBranChange(b: Boolean) {
    var to by DelegatesExt.preference(SPBean.BRAND_CHANGE_QINGBAO, false)
    to = b
}

fun getIndexRefresh(): Boolean {
    var to by DelegatesExt.preference(SPBean.INDEX_NEED_REFRESH, false)
    return to
}

fun putIndexRefresh(b: Boolean) {
    var to by DelegatesExt.preference(SPBean.INDEX_NEED_REFRESH, false)
    to = b
}

fun getAnaRefresh(): Boolean {
    var to by DelegatesExt.preference(SPBean.ANASYS_NEED_REFRESH, false)
    return to
}

fun putAnaRefresh(b: Boolean) {
    var to by DelegatesExt.preference(SPBean.ANASYS_NEED_REFRESH, false)
    to = b
}

/**
 * Sets the brand-change, index and analysis flags to true in a single call.
 */
fun putNeedRefresh() {
    putFocusBranChange(true)
    putIndexRefresh(true)
    putAnaRefresh(true)
}

fun getMsgCount(): Int {
    var to by DelegatesExt.preference(SPBean.MSG_COUNT, 0)
    return to
}

fun putMsgCount(b: Int) {
    var to by DelegatesExt.preference(SPBean.MSG_COUNT, 0)
    to = b
}

fun getStarSortShow(): Boolean {
    var to by DelegatesExt.preference(SPBean.STAR_SORT_SHOW, false)
    return to
}

fun putStarSortShow(b: Boolean) {
    var to by DelegatesExt.preference(SPBean.STAR_SORT_SHOW, true)
    to = b
}
