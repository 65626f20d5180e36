package com.mobile.shannon.pax.util

/**
 * A title as a list shows it: without the search highlight tags the server puts around matches,
 * and without surrounding blanks.
 */
fun String.toDisplayTitle(): String = replace("<em>", "").replace("</em>", "").trim()
