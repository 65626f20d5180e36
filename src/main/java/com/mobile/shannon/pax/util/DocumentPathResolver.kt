package com.mobile.shannon.pax.util

import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import java.io.File

/**
 * The local path of a file that a picker returned. A file uri gives its own path; a provider that
 * names its file gives that; any other content is copied into the cache under its display name.
 * An unreadable uri gives "".
 */
object DocumentPathResolver {

    fun getPath(context: Context, uri: Uri): String {
        if ("file".equals(uri.scheme, ignoreCase = true)) {
            return uri.path.orEmpty()
        }
        val path = TextHighlighter.queryFilePath(context, uri, null, null)
        if (!path.isNullOrBlank() && File(path).canRead()) {
            return path
        }
        return copyToCache(context, uri)
    }

    fun resolvePath(context: Context, uri: Uri) = getPath(context, uri)

    fun resolve(context: Context, uri: Uri) = getPath(context, uri)

    private fun copyToCache(context: Context, uri: Uri): String {
        try {
            val name = context.contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use { cursor ->
                if (cursor.moveToFirst()) cursor.getString(0) else null
            } ?: uri.lastPathSegment ?: return ""
            val input = context.contentResolver.openInputStream(uri) ?: return ""
            val file = File(File(context.cacheDir, "picked").apply { mkdirs() }, name.substringAfterLast('/'))
            input.use { source -> file.outputStream().use { source.copyTo(it) } }
            return file.absolutePath
        } catch (e: Exception) {
            return ""
        }
    }
}
