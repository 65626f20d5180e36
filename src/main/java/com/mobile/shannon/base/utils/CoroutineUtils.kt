package com.mobile.shannon.base.utils

import android.content.Context
import android.content.Intent
import android.view.View
import android.webkit.MimeTypeMap
import android.widget.LinearLayout
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import androidx.annotation.StringRes
import androidx.core.content.FileProvider
import app.ui.view.shake
import app.util.getAttrColor
import app.util.getCoroutineScope
import com.google.gson.Gson
import com.mobile.shannon.base.BaseLayerDelegate
import com.mobile.shannon.pax.AppUrls
import com.mobile.shannon.pax.appfunc.AppFunctionHelper
import com.mobile.shannon.pax.entity.share.LocalShareImageInfo
import com.mobile.shannon.pax.util.captureView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * The small helpers that screens call through one object: the screen's coroutine scope, theme
 * colours, text in the app's language, times, and the capture of a share card.
 */
object CoroutineUtils {

    fun scopeOf(context: Context?): CoroutineScope = getCoroutineScope(context)

    fun getScope(context: Context?): CoroutineScope = getCoroutineScope(context)

    fun getCoroutineScope(context: Context?): CoroutineScope = context.getCoroutineScope()

    fun coroutineScopeOf(context: Context?): CoroutineScope = getCoroutineScope(context)

    fun contextScope(context: Context?): CoroutineScope = getCoroutineScope(context)

    @ColorInt
    fun getAttrColor(context: Context, @AttrRes attr: Int): Int = context.getAttrColor(attr)

    @ColorInt
    fun getThemeColor(context: Context, @AttrRes attr: Int): Int = context.getAttrColor(attr)

    @ColorInt
    fun getColorFromAttr(context: Context, @AttrRes attr: Int): Int = context.getAttrColor(attr)

    @ColorInt
    fun resolveThemeColor(context: Context, @AttrRes attr: Int): Int = context.getAttrColor(attr)

    fun getString(@StringRes resId: Int, holder: Any?): String = app.util.getString(resId, holder)

    fun resString(@StringRes resId: Int, holder: Any?): String = getString(resId, holder)

    fun localize(zh: String, en: String): String = localized(zh, en)

    fun localized(zh: String, en: String): String = com.mobile.shannon.pax.util.localized(zh, en)

    fun localizedText(zh: String, en: String): String = localized(zh, en)

    fun getLocalizedText(zh: String, en: String): String = localized(zh, en)

    fun getBilingualText(zh: String, en: String): String = localized(zh, en)

    fun chooseText(zh: String, en: String): String = localized(zh, en)

    fun pickByLanguage(zh: String, en: String): String = localized(zh, en)

    fun compareTimes(time1: Long, time2: Long): Int = compareValues(time1, time2)

    fun <T : Comparable<*>> compareNullable(a: T?, b: T?): Int = compareValues(a, b)

    fun formatTime(millis: Long): String = millis.formatAsTime()

    fun formatTimestamp(seconds: Long?): String = seconds?.formatTimestamp() ?: ""

    object TimeFormatter {
        /**
         * A time in milliseconds as date and time; a time below zero gives "".
         */
        fun format(millis: Long): String =
            if (millis < 0) "" else SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(Date(millis))
    }

    fun <T> asList(array: Array<T>): List<T> = array.toList()

    /**
     * The value of a digit character, e.g. '7' -> 7.
     */
    fun charToInt(c: Char): Int = c.digitToInt()

    /** Text that is JSON already, such as the page's answer, as it is; any other value encoded. */
    fun toJsonString(data: Any?): String = data as? String ?: Gson().toJson(data)

    fun shake(view: LinearLayout) {
        view.shake()
    }

    fun applyViewStyle(view: LinearLayout) {
        view.shake()
    }

    fun captureView(view: View, callback: (LocalShareImageInfo) -> Unit) {
        view.captureView(callback)
    }

    fun shareViewImage(view: View, callback: (LocalShareImageInfo) -> Unit) {
        view.captureView(callback)
    }

    fun openUrl(context: Context, url: String) {
        AppFunctionHelper.openUrl(url)
    }

    /**
     * An intent that opens the file in an app that views its type, e.g. a .docx in a word
     * processor.
     */
    fun createOpenFileIntent(filePath: String, fileName: String): Intent {
        val file = File(filePath)
        val context = BaseLayerDelegate.sApplication
        val uri = FileProvider.getUriForFile(context, AppUrls.fileProviderAuthority, file)
        val type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileName.substringAfterLast('.', "").lowercase())
        return Intent(Intent.ACTION_VIEW).apply {
            setDataAndType(uri, type ?: "*/*")
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
    }

    /**
     * The span in seconds of a study period: rangeType "week" (from Monday), "month" or "year",
     * offset 0 for the current one and -1 for the one before; "ever" runs from 0 to now. Another
     * type gives null.
     */
    fun getDateRange(offset: Int, rangeType: String?): Pair<Long, Long>? {
        if (rangeType == "ever") {
            return Pair(0L, System.currentTimeMillis() / 1000)
        }
        val calendar = Calendar.getInstance()
        calendar.firstDayOfWeek = Calendar.MONDAY
        calendar.set(Calendar.HOUR_OF_DAY, 0)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)
        val field = when (rangeType) {
            "week" -> Calendar.WEEK_OF_YEAR.also { calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY) }
            "month" -> Calendar.MONTH.also { calendar.set(Calendar.DAY_OF_MONTH, 1) }
            "year" -> Calendar.YEAR.also { calendar.set(Calendar.DAY_OF_YEAR, 1) }
            else -> return null
        }
        calendar.add(field, offset)
        val start = calendar.timeInMillis / 1000
        calendar.add(field, 1)
        return Pair(start, calendar.timeInMillis / 1000 - 1)
    }

    /** Reports the time spent on an exercise as a study task; screens call it as they leave. */
    fun recordStudyDuration(id: String, tag: String, title: String, type: String, duration: Long) {
        kotlinx.coroutines.GlobalScope.launch { com.mobile.shannon.pax.common.reportExamTime(duration, id, tag, title, type) }
    }

    /** Writes the editor's content as a file of the given type and offers it to share. */
    fun exportFile(activity: android.app.Activity, exportType: String, fileName: String?, content: String?) =
        AppFunctionHelper.generateExportFile(exportType, content, fileName, false, com.mobile.shannon.pax.share.ActivityShareDialogHandler(activity))

    /** Opens the document on the writing page. */
    fun startDoc(context: Context, doc: com.mobile.shannon.pax.entity.file.common.PaxDoc) =
        com.mobile.shannon.pax.write.WritingWebActivity.launchWithDoc(context, doc)

    /** Opens the web page in the app's web screen; the pairs go along as the screen's extras. */
    fun openWebPage(context: Context, url: String, vararg extras: Pair<String, Any?>) {
        val intent = Intent(context, com.mobile.shannon.pax.web.PaxBizWebViewActivity::class.java)
        intent.putExtra("WEB_VIEW_URL", url)
        for ((key, value) in extras) {
            when (value) {
                is Boolean -> intent.putExtra(key, value)
                is Int -> intent.putExtra(key, value)
                is Long -> intent.putExtra(key, value)
                else -> intent.putExtra(key, value?.toString())
            }
        }
        if (context !is android.app.Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }

    /**
     * Follows a route from the server: a web address opens in the web screen under ROUTE_TITLE;
     * any other link goes to the app that handles it.
     */
    fun openRoute(context: Context, route: String, vararg extras: Pair<String, Any?>) {
        if (route.startsWith("http://") || route.startsWith("https://")) {
            val title = extras.firstOrNull { it.first == "ROUTE_TITLE" }?.second
            openWebPage(context, route, "WEB_TITLE" to title, *extras)
        } else {
            AppFunctionHelper.openUrl(route)
        }
    }
}
