/*
 * Any receiver can write an error-level message, skipped unless the tag is loggable at that level.
 */
package unnamed

import android.util.Log
import org.jetbrains.anko.AnkoLogger

fun Any.log(log: String, tag: String = "majia") {
    val loggerTag = AnkoLogger(tag).loggerTag
    if (Log.isLoggable(loggerTag, Log.ERROR)) Log.e(loggerTag, log.toString())
}
