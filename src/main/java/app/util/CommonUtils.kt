/*
 * Groups stateless helpers in one singleton object. Some append to a caller's StringBuilder and
 * return its whole contents, some convert between unit names and the codes 1 to 9 or turn small
 * codes into names, and the rest forward to extension functions, CoroutineUtils, BaseLayerDelegate
 * or Android APIs such as Base64 and Intent. No method keeps state between calls, so they can be
 * called in any order.
 */
package app.util

import android.app.Application
import android.content.Context
import android.util.Base64
import android.view.View
import android.widget.LinearLayout
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import androidx.annotation.StringRes
import androidx.recyclerview.widget.RecyclerView
import app.ui.view.setVisible
import app.ui.view.shake
import com.chad.library.adapter.base.BaseViewHolder
import com.mobile.shannon.base.BaseLayerDelegate
import com.mobile.shannon.base.utils.CoroutineUtils
import com.mobile.shannon.pax.widget.PowerfulEditText
import com.tencent.tauth.IUiListener
import com.tencent.tauth.UiError
import kotlinx.coroutines.CoroutineScope

object CommonUtils {
    /**
     * Maps a unit name to its code by exact, case-sensitive comparison: "cm" gives 5 and "percent"
     * gives 9, while "CM" or "%" passes every check and throws IllegalArgumentException;
     * getUnitName reverses the mapping.
     */
    fun parseUnit(str: String?): Int {
        if (str == null) {
            throw NullPointerException("Name is null")
        }
        if (str.equals("px")) {
            return 1
        }
        if (str.equals("em")) {
            return 2
        }
        if (str.equals("ex")) {
            return 3
        }
        if (str.equals("in")) {
            return 4
        }
        if (str.equals("cm")) {
            return 5
        }
        if (str.equals("mm")) {
            return 6
        }
        if (str.equals("pt")) {
            return 7
        }
        if (str.equals("pc")) {
            return 8
        }
        return if (str.equals("percent")) {
            9
        } else throw IllegalArgumentException("No enum constant com.caverock.androidsvg.SVG.Unit.".plus(str))
    }

    /**
     * Shifts f by f2, scales by f3 and adds f4: f = 3, f2 = 1, f3 = 2, f4 = 10 gives 10 + 2 * 2 =
     * 14.
     */
    fun linearMap(f: Float, f2: Float, f3: Float, f4: Float): Float {
        return f4 + (f - f2) * f3
    }

    /**
     * Changes the caller's builder and returns everything in it, not only the appended part: a
     * builder holding "ok=" with true and ';' returns "ok=true;"; the other append helpers that
     * return String work the same way.
     */
    fun appendBoolAndChar(sb: StringBuilder, bool: Boolean, c: Char): String {
        sb.append(bool).append(c)
        return sb.toString()
    }

    /**
     * Adds the string's hash to original before multiplying, in Int arithmetic that wraps silently
     * on overflow: "a" hashes to 97, so original 1 and multiplier 31 give 98 * 31 = 3038.
     */
    fun hashCombine(str: String, original: Int, multiplier: Int): Int {
        return (str.hashCode() + original) * multiplier
    }

    fun concatToBuilder(str: String, str2: String): StringBuilder {
        return StringBuilder().append(str).append(str2)
    }

    fun notifyError(code: Int, message: String, detail: String, listener: IUiListener) {
        listener.onError(UiError(code, message, detail))
    }

    fun appendFourStrings(sb: StringBuilder, str: String, str2: String, str3: String, str4: String) {
        sb.append(str).append(str2).append(str3).append(str4)
    }

    /**
     * Subtracts f * f2 from f3, then divides by f4: f = 2, f2 = 3, f3 = 10, f4 = 2 gives (10 - 6)
     * / 2 = 2. Float division does not throw, so f4 = 0 yields infinity or NaN.
     */
    fun divideLinear(f: Float, f2: Float, f3: Float, f4: Float): Float {
        return (f3 - f * f2) / f4
    }

    fun appendExceptionLabel(recyclerView: RecyclerView, sb: StringBuilder): String {
        // RecyclerView keeps its own label to itself; the view names itself instead.
        sb.append(" ").append(recyclerView)
        return sb.toString()
    }

    fun getTrimmedText(editText: PowerfulEditText): String {
        return editText.text.toString().trim()
    }

    fun appendIntAndChar(sb: StringBuilder, i: Int, c: Char): String {
        sb.append(i).append(c)
        return sb.toString()
    }

    fun appendLongAndChar(sb: StringBuilder, j: Long, c: Char): String {
        sb.append(j).append(c)
        return sb.toString()
    }

    fun appendTwoStrings(sb: StringBuilder, str: String, str2: String): String {
        sb.append(str).append(str2)
        return sb.toString()
    }

    /**
     * Kotlin's toByteArray encodes the text as UTF-8 before Base64. The whole builder, including
     * anything it held before, is then appended to buffer.
     */
    fun appendBase64(text: String, flags: Int, sb: StringBuilder, buffer: StringBuffer) {
        sb.append(Base64.encodeToString(text.toByteArray(), flags))
        buffer.append(sb.toString())
    }

    fun setViewVisible(holder: BaseViewHolder, viewId: Int, expression: String, visible: Boolean) {
        // A view id the holder cannot find makes getView return null, which becomes a
        // NullPointerException carrying the given expression text.
        val view = holder.getView<View>(viewId) ?: throw NullPointerException("$expression must not be null")
        view.setVisible(visible)
    }

    /**
     * Writes the pairs in order 1 to 4, so a repeated key keeps the later value: key1 equal to
     * key4 leaves value4 in the map.
     */
    fun putFourEntries(
        value1: Int, map: HashMap<String, Int>,
        key1: String, value2: Int,
        key2: String, value3: Int,
        key3: String, value4: Int,
        key4: String
    ) {
        map[key1] = value1
        map[key2] = value2
        map[key3] = value3
        map[key4] = value4
    }

    // Fails on a null context; the map is created and discarded
    fun checkContext(context: Context?, paramName: String) {
        if (context == null) {
            throw NullPointerException("Parameter specified as non-null is null: $paramName")
        }
        LinkedHashMap<Any, Any>()
    }

    /**
     * Inverse of parseUnit for codes 1 to 9; any other code returns the text "null", not a Kotlin
     * null, and so do the three lookups below.
     */
    fun getUnitName(i: Int): String {
        return when (i) {
            1 -> "px"
            2 -> "em"
            3 -> "ex"
            4 -> "in"
            5 -> "cm"
            6 -> "mm"
            7 -> "pt"
            8 -> "pc"
            9 -> "percent"
            else -> "null"
        }
    }

    fun getSplitName(i: Int): String {
        return when (i) {
            1 -> "meet"
            2 -> "slice"
            else -> "null"
        }
    }

    fun getMessageName(i: Int): String {
        return when (i) {
            1 -> "INITIALIZE"
            2 -> "SWITCH_TO_SOURCE_SERVICE"
            3 -> "DECODE_DATA"
            else -> "null"
        }
    }

    fun getDiffOpName(i: Int): String {
        return when (i) {
            1 -> "DELETE"
            2 -> "INSERT"
            3 -> "EQUAL"
            else -> "null"
        }
    }

    /**
     * A getter, not a stored field: each read returns whatever BaseLayerDelegate.sApplication
     * holds at that moment.
     */
    val sApplication: Application get() = BaseLayerDelegate.sApplication

    /**
     * This and the next four color helpers are identical: each resolves the theme attribute
     * through the Context.getAttrColor extension.
     */
    @ColorInt
    fun getAttrColor(context: Context, @AttrRes attr: Int): Int = context.getAttrColor(attr)

    @ColorInt
    fun getThemeColor(context: Context, @AttrRes attr: Int): Int = context.getAttrColor(attr)

    @ColorInt
    fun getColorFromAttr(context: Context, @AttrRes attr: Int): Int = context.getAttrColor(attr)

    @ColorInt
    fun getColorByAttrRes(context: Context, @AttrRes attr: Int): Int = context.getAttrColor(attr)

    @ColorInt
    fun resolveThemeColor(context: Context, @AttrRes attr: Int): Int = context.getAttrColor(attr)

    fun getScope(context: Context?): CoroutineScope = context.getCoroutineScope()

    fun lifecycleScopeOf(context: Context?): CoroutineScope = context.getCoroutineScope()

    /**
     * Here, as in getResString and getUniqueLabel, the fully qualified app.util.getString is
     * needed, because an unqualified call would resolve to this member and recurse.
     */
    fun getString(@StringRes resId: Int, holder: Any?): String = app.util.getString(resId, holder)

    /** The parameters of a tracked event. */
    fun paramsOf(vararg items: String): ArrayList<String> = toArrayList(*items)

    fun listOfItems(vararg items: String): ArrayList<String> = toArrayList(*items)

    fun getTimeRange(offset: Int, rangeType: String?): Pair<Long, Long>? = CoroutineUtils.getDateRange(offset, rangeType)

    /** A code or password as the login request carries it: without surrounding blanks. */
    fun formatCredential(credential: String?): String? = credential?.trim()

    /** JSON for a web page's callback, as one Base64 line that fits in a JavaScript string. */
    fun encodeJsonPayload(json: String): String = Base64.encodeToString(json.toByteArray(), Base64.NO_WRAP)

    fun openRoute(context: Context, route: String, vararg extras: Pair<String, Any?>) = CoroutineUtils.openRoute(context, route, *extras)

    fun openLink(context: Context, url: String?) {
        // Null, empty or whitespace-only urls are ignored without error; after the check, a smart
        // cast lets url pass as non-null.
        if (!url.isNullOrBlank()) CoroutineUtils.openUrl(context, url)
    }

    /** A chooser that sends the file to another app. */
    fun createShareIntent(filePath: String, fileName: String): android.content.Intent {
        // Uses the open-file intent only for its MIME type and data Uri; the send intent carries
        // that Uri as EXTRA_STREAM.
        val open = CoroutineUtils.createOpenFileIntent(filePath, fileName)
        val send = android.content.Intent(android.content.Intent.ACTION_SEND).apply {
            type = open.type ?: "*/*"
            putExtra(android.content.Intent.EXTRA_STREAM, open.data)
            // Lets the chosen app read the Uri it receives in EXTRA_STREAM.
            addFlags(android.content.Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        return android.content.Intent.createChooser(send, fileName)
    }

    fun getResString(@StringRes resId: Int, holder: Any?): String = app.util.getString(resId, holder)

    fun getUniqueLabel(@StringRes resId: Int, holder: Any?): String = app.util.getString(resId, holder)

    fun localized(zh: String, en: String): String = com.mobile.shannon.pax.util.localized(zh, en)

    fun pickByLanguage(zh: String, en: String): String = localized(zh, en)

    fun chooseByLanguage(zh: String, en: String): String = localized(zh, en)

    fun getLocalizedString(zh: String, en: String): String = localized(zh, en)

    fun formatTime(millis: Long): String = CoroutineUtils.formatTime(millis)

    fun setupShareArea(view: LinearLayout) {
        view.shake()
    }

    /** A count as the pages show it, in groups of three digits: 12345 gives "12,345". */
    fun formatCount(count: Int): String = java.text.NumberFormat.getIntegerInstance().format(count)

    /** A server text without the <em> tags that mark the search's matches. */
    fun formatText(text: String): String = text.replace("<em>", "").replace("</em>", "")

    /** Stand-in of the interstitial ad: no ad network is served here, so none shows and [onClose] runs at once. */
    fun showInterstitialAd(context: Context, onClose: () -> Unit) = onClose()
}
