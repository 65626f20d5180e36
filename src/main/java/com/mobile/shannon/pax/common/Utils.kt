package com.mobile.shannon.pax.common

import android.app.Activity
import android.content.Intent
import com.mobile.shannon.base.utils.CoroutineUtils
import com.mobile.shannon.pax.web.toBridgeData
import java.net.URLDecoder

/** What the web pages' bridge hands over and asks for: encoded text, exports, shares and routes. */
object Utils {

    /** Text for the page, encoded the way the page decodes it (decodeURIComponent). */
    fun encodeForWeb(text: String): String = text.toBridgeData()

    /** Text from the page, which encodes it with encodeURIComponent. */
    fun decodeFromWeb(text: String): String = URLDecoder.decode(text, "UTF-8")

    /** Writes the content as a file of the given type and offers it to share. */
    fun exportAndShare(activity: Activity, exportType: String, fileName: String?, content: String?) =
        CoroutineUtils.exportFile(activity, exportType, fileName, content)

    /** Offers the page's link to the apps that can share text. */
    fun showShareDialog(activity: Activity, url: String, title: String, description: String, type: String, id: String) {
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "text/plain"
        intent.putExtra(Intent.EXTRA_SUBJECT, title)
        intent.putExtra(Intent.EXTRA_TEXT, "$title\n$description\n$url")
        activity.startActivity(Intent.createChooser(intent, title))
    }

    /** Follows a route that the page asks for. */
    fun jumpTo(activity: Activity?, route: String?) {
        if (activity != null && !route.isNullOrBlank()) {
            CoroutineUtils.openRoute(activity, route)
        }
    }
}

/** The text without its line breaks, as a title shows on one line. */
fun String.filterLineFeeds(): String = replace("\r", "").replace("\n", "")

/** Offers a report's link to the apps that can share text. */
fun Activity.shareUrlContent(url: String, title: String, description: String, type: String, id: String) =
    Utils.showShareDialog(this, url, title, description, type, id)

/** Offers a file's download link, under the file's name, to the apps that can share text. */
fun Activity.shareFileContent(url: String, fileName: String, description: String) {
    val intent = Intent(Intent.ACTION_SEND)
    intent.type = "text/plain"
    intent.putExtra(Intent.EXTRA_SUBJECT, fileName)
    intent.putExtra(Intent.EXTRA_TEXT, "$description\n$url")
    startActivity(Intent.createChooser(intent, fileName))
}
