package com.mobile.shannon.pax.util

import android.content.Context
import android.net.Uri

object FileUtils {
    fun getPathFromUri(context: Context, uri: Uri): String = DocumentPathResolver.getPath(context, uri)
}
