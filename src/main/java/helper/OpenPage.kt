package helper

import android.content.Context
import com.mobile.shannon.base.utils.CoroutineUtils

/** Follows a page link from the server; a missing link opens nothing. */
fun Context.openPage(route: String?) {
    if (!route.isNullOrBlank()) CoroutineUtils.openRoute(this, route)
}
