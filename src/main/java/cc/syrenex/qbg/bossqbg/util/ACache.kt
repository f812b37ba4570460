package cc.syrenex.qbg.bossqbg.util

import cc.syrenex.qbg.bossqbg.App
import java.io.File

/**
 * A small disk cache of strings, one file per key under the app's cache folder.
 */
class ACache private constructor(private val dir: File) {

    companion object {
        fun get(): ACache = ACache(File(App.app.cacheDir, "ACache").apply { mkdirs() })
    }

    private fun fileOf(key: String) = File(dir, MD5Util.md5(key))

    fun put(key: String, value: String) = fileOf(key).writeText(value)

    fun getAsString(key: String): String? = fileOf(key).takeIf { it.exists() }?.readText()

    fun clear() {
        dir.listFiles()?.forEach { it.delete() }
    }
}
