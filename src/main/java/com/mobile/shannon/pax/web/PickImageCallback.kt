package com.mobile.shannon.pax.web

/**
 * Hands the first picked image's path (null when none was picked) to the page's request.
 */
class PickImageCallback(private val info: StatusBarInfo) : (List<String?>) -> Unit {
    override fun invoke(paths: List<String?>) {
        info(paths.firstOrNull())
    }
}
