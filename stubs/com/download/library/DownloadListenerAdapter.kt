// Stand-in for Downloader (not served by the registry): told, on the main thread, when a download starts, progresses and ends.
package com.download.library

import android.net.Uri

open class DownloadListenerAdapter {

    open fun onStart(url: String, userAgent: String, contentDisposition: String?, mimetype: String, contentLength: Long, extra: Extra) {
    }

    /** [length] is -1 when the server does not say. */
    open fun onProgress(url: String, downloaded: Long, length: Long, usedTime: Long) {
    }

    /** [throwable] is null on success; [path] is the target file. */
    open fun onResult(throwable: Throwable?, path: Uri, url: String, extra: Extra?): Boolean = false
}
