package com.example.kotlin.zsj.kotlindemo.util

import cc.syrenex.qbg.bossqbg.Constant
import cc.syrenex.qbg.bossqbg.ni.bean.GetTokenBean
import cc.syrenex.qbg.bossqbg.ni.bean.TokenBean
import cc.syrenex.qbg.bossqbg.util.MD5Util
import com.google.gson.Gson
import com.google.gson.JsonObject

/**
 * The token string of a getsign/accesstoken reply ({"code":200,"data":{"token":…,"expiry":…}}).
 */
fun getToken(json: JsonObject): String = Gson().fromJson(json.get("data"), TokenBean::class.java).token

/**
 * The body of getsign/accesstoken: the device, the time in seconds and a sign over both with the API key.
 */
fun getTokenBean(): GetTokenBean {
    val idfv: String by DelegatesExt.preference(Constant.DEVICE_ID, "")
    val time = (System.currentTimeMillis() / 1000).toString()
    return GetTokenBean("android", Constant.MY_KEY, idfv, idfv, time, MD5Util.md5(Constant.MY_KEY + idfv + time))
}

/**
 * True while the stored token is still valid: it was fetched less than its expiry (seconds) ago.
 */
fun checkTokenTimeOut(): Boolean {
    val token: String by DelegatesExt.preference(Constant.SELF_TOKEN, "")
    val tokenTime: Long by DelegatesExt.preference(Constant.LAST_GET_TOKEN_TIME, 0L)
    if (token.isEmpty()) return false
    return try {
        val expiry = getTokenBeanOf(token).expiry
        System.currentTimeMillis() - tokenTime < expiry * 1000
    } catch (e: Exception) {
        false
    }
}

private fun getTokenBeanOf(stored: String): TokenBean =
        Gson().fromJson(Gson().fromJson(stored, JsonObject::class.java).get("data"), TokenBean::class.java)
