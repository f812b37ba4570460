/*
 * Fetches a URL with the app component's OkHttp client and streams the body to a file, reporting
 * through one OnDownloadListener. get() hands out a single lazily built instance. download() only
 * queues the call, so apart from a malformed URL, the listener's methods run later on OkHttp's
 * callback thread, not the UI thread.
 */
package cc.syrenex.qbg.bossqbg.util

import cc.syrenex.qbg.bossqbg.App
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Request
import okhttp3.Response
import java.io.File
import java.io.IOException

/**
 * Downloads a file into the folder [saveDir] under the app's external (or internal) files, reporting progress in percent.
 */
class DownloadUtil private constructor() {

    companion object {
        private val instance by lazy { DownloadUtil() }
        fun get(): DownloadUtil = instance
    }

    interface OnDownloadListener {
        fun onDownloadSuccess(file: File?)
        fun onDownloading(progress: Int)
        fun onDownloadFailed()
    }

    fun download(url: String, saveDir: String, listener: OnDownloadListener) {
        // A malformed URL makes the builder throw; it is reported as a failure at once, on the
        // caller's thread, and no request is made.
        val request = try {
            Request.Builder().url(url).build()
        } catch (e: IllegalArgumentException) {
            listener.onDownloadFailed()
            return
        }
        App.appComponent.getOkHttpClient().newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) = listener.onDownloadFailed()

            override fun onResponse(call: Call, response: Response) {
                val body = response.body()
                if (!response.isSuccessful || body == null) {
                    // Closing releases the connection, since the body is never read on this path.
                    response.close()
                    listener.onDownloadFailed()
                    return
                }
                val dir = File(App.app.getExternalFilesDir(null) ?: App.app.filesDir, saveDir).apply { mkdirs() }
                // The name is the last path segment without its query, so "a/b/app.apk?v=2" gives
                // "app.apk"; a URL ending in "/" gives "download.apk".
                val file = File(dir, url.substringAfterLast('/').substringBefore('?').ifEmpty { "download.apk" })
                try {
                    val total = body.contentLength()
                    var done = 0L
                    body.byteStream().use { input ->
                        file.outputStream().use { output ->
                            val buf = ByteArray(8192)
                            while (true) {
                                val n = input.read(buf)
                                if (n < 0) break
                                output.write(buf, 0, n)
                                done += n
                                // With 4096 of 8192 bytes written this reports 50. Nothing is
                                // reported when the length is unknown (-1) or 0, and done * 100
                                // stays in Long, so large files do not overflow.
                                if (total > 0) listener.onDownloading((done * 100 / total).toInt())
                            }
                        }
                    }
                    // Reached only after both streams are closed, so the file is complete; a read
                    // or write error goes to onDownloadFailed instead.
                    listener.onDownloadSuccess(file)
                } catch (e: IOException) {
                    listener.onDownloadFailed()
                }
            }
        })
    }
}
