package com.mobile.shannon.pax.web

import java.net.URLEncoder

/**
 * Text handed to the page inside a script call, percent-encoded so that quotes and line breaks
 * can't break the script; the page reads it with decodeURIComponent.
 */
fun String.toBridgeData(): String = URLEncoder.encode(this, "UTF-8").replace("+", "%20")
