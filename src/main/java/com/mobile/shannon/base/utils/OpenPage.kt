package com.mobile.shannon.base.utils

import android.content.Context

/** Follows a page link from the server; a missing link opens nothing. */
fun Context.openPage(route: String?) {
    if (!route.isNullOrBlank()) CoroutineUtils.openRoute(this, route)
}
