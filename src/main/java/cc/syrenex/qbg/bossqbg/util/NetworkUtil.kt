package cc.syrenex.qbg.bossqbg.util

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import cc.syrenex.qbg.bossqbg.App

@Suppress("DEPRECATION")
object NetworkUtil {
    private fun activeNetwork(): NetworkInfo? =
            (App.app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo

    fun isNetworkOnline(): Boolean = activeNetwork()?.isConnected == true

    /**
     * A connected mobile network of 2G class counts as poor.
     */
    fun isNetworkNoGood(): Boolean {
        val info = activeNetwork() ?: return false
        return info.type == ConnectivityManager.TYPE_MOBILE && info.subtype in intArrayOf(1, 2, 4, 7, 11)
    }
}
