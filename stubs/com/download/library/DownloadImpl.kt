// Stand-in for Downloader (not served by the registry): downloads a URL to a file on a background thread with HttpURLConnection, reporting on the main thread.
package com.download.library

import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import java.io.File
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

class DownloadImpl private constructor() {
    private lateinit var target: File
    private lateinit var url: String
    private var uniquePath = true
    private var forceDownload = false

    fun target(file: File) = apply { target = file }

    /** When true, an existing file is kept and the download goes to a new name beside it. */
    fun setUniquePath(uniquePath: Boolean) = apply { this.uniquePath = uniquePath }

    /** When false, a target that already holds data is reported as downloaded without fetching. */
    fun setForceDownload(forceDownload: Boolean) = apply { this.forceDownload = forceDownload }

    fun url(url: String) = apply { this.url = url }

    fun enqueue(listener: DownloadListenerAdapter) {
        val main = Handler(Looper.getMainLooper())
        val url = url
        var free = target
        if (uniquePath) {
            var n = 1
            while (free.exists()) free = File(target.parentFile, "${target.nameWithoutExtension}(${n++}).${target.extension}")
        }
        val file = free
        val extra = Extra()
        Thread {
            val began = SystemClock.elapsedRealtime()
            var error: Throwable? = null
            if (forceDownload || file.length() == 0L) try {
                val connection = URL(url).openConnection() as HttpURLConnection
                try {
                    val userAgent = System.getProperty("http.agent").orEmpty()
                    connection.setRequestProperty("User-Agent", userAgent)
                    if (connection.responseCode !in 200..299) throw IOException("HTTP ${connection.responseCode} for $url")
                    val length = connection.getHeaderField("Content-Length")?.toLongOrNull() ?: -1L
                    val disposition = connection.getHeaderField("Content-Disposition")
                    val mimetype = connection.contentType.orEmpty()
                    main.post { listener.onStart(url, userAgent, disposition, mimetype, length, extra) }
                    file.parentFile?.mkdirs()
                    connection.inputStream.use { input ->
                        file.outputStream().use { output ->
                            val buffer = ByteArray(8192)
                            var done = 0L
                            var reported = 0L
                            while (true) {
                                val read = input.read(buffer)
                                if (read < 0) break
                                output.write(buffer, 0, read)
                                done += read
                                val now = SystemClock.elapsedRealtime()
                                if (now - reported >= 200) {
                                    reported = now
                                    val sofar = done
                                    main.post { listener.onProgress(url, sofar, length, now - began) }
                                }
                            }
                            val total = done
                            main.post { listener.onProgress(url, total, length, SystemClock.elapsedRealtime() - began) }
                        }
                    }
                } finally {
                    connection.disconnect()
                }
            } catch (e: Throwable) {
                error = e
                file.delete()
            }
            val result = error
            main.post { listener.onResult(result, Uri.fromFile(file), url, extra) }
        }.start()
    }

    companion object {
        fun with(context: Context) = DownloadImpl()
    }
}
