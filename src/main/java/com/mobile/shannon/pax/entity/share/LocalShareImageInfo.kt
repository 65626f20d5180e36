/*
 * Result of preparing a local share image: code, file path, Uri and message.
 */
package com.mobile.shannon.pax.entity.share

import android.net.Uri

class LocalShareImageInfo(val code: Int = 0, val path: String? = null, val uri: Uri? = null, val msg: String? = null)
