package cc.syrenex.qbg.bossqbg.util

import android.content.Context
import android.content.pm.PackageManager

object AppUtil {
    fun getAppVersionName(context: Context): String =
            context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""

    @Suppress("DEPRECATION")
    fun getAppVersionCode(context: Context): Int =
            context.packageManager.getPackageInfo(context.packageName, 0).versionCode

    /**
     * A <meta-data> value of the application in the manifest, or "" when it is absent.
     */
    fun getMetaData(context: Context, key: String): String =
            context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
                    .metaData?.get(key)?.toString() ?: ""
}
