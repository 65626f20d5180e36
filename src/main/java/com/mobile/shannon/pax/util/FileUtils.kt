package com.mobile.shannon.pax.util

import android.content.Context
import android.net.Uri

object FileUtils {
    fun getPathFromUri(context: Context, uri: Uri): String = DocumentPathResolver.getPath(context, uri)
}

/** The file path of a picked document's uri, as the screens that import files read it. */
fun Context.getPathFromUri(uri: Uri): String = FileUtils.getPathFromUri(this, uri)

fun Uri.getPathFromUri(): String = FileUtils.getPathFromUri(com.mobile.shannon.base.BaseLayerDelegate.sApplication, this)
