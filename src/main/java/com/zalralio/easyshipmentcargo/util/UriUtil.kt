package com.zalralio.easyshipmentcargo.util

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import java.io.File

/**
 * The local file behind [uri]: a file uri's path, a content uri's path as its provider names it,
 * or else a copy of its content in the cache directory; null when the content can't be opened.
 */
fun getPathFromUri(context: Context, uri: Uri): String? {
    if (uri.scheme == ContentResolver.SCHEME_FILE) return uri.path
    context.contentResolver.query(uri, arrayOf(MediaStore.MediaColumns.DATA), null, null, null)?.use {
        val index = it.getColumnIndex(MediaStore.MediaColumns.DATA)
        // The DATA column may be absent or null. In that case the content is copied to the cache
        // instead.
        if (index >= 0 && it.moveToFirst() && !it.isNull(index)) return it.getString(index)
    }
    val input = context.contentResolver.openInputStream(uri) ?: return null
    // Only the text after the last slash is kept, so the copy lands directly in the cache
    // directory. A later copy with the same name replaces it.
    val file = File(context.cacheDir, "upload_" + (uri.lastPathSegment ?: "file").substringAfterLast('/'))
    input.use { source -> file.outputStream().use { source.copyTo(it) } }
    return file.path
}
