package com.mobile.shannon.pax.util

import android.net.Uri

object UriUtils {
    /** The uri's own path, "" when it has none. */
    fun getPath(uri: Uri): String = uri.path.orEmpty()
}
