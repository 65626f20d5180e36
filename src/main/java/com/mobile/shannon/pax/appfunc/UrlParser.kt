/*
 * Splits a URL at its first '?' into a path and a query-parameter map; null or blank input gives
 * an empty path and null params.
 */
package com.mobile.shannon.pax.appfunc

import android.util.Log

import java.util.HashMap

object UrlParser {

    class ParsedUrl {
        var path: String = ""
        var params: HashMap<String, String>? = null
    }

    fun parseUrl(str: String?): ParsedUrl {
        Log.e("PaxUrlParser", "parse:$str")
        val result = ParsedUrl()

        if (str == null) return result

        val url = str.trim()
        if (url == "") return result

        try {
            val tmpl1 = url.split("\\?".toRegex())

            result.path = tmpl1[0]

            if (tmpl1.size == 1) {
                return result
            }

            val tmpl2 = tmpl1[1].split("&".toRegex())

            result.params = HashMap()

            for (item in tmpl2) {
                // Limit 2 keeps any later '=' in the value, so "a=b=c" maps a to "b=c"; an item
                // with no '=' makes tmpl3[1] throw, and the catch then returns the path and the
                // params parsed before it.
                val tmpl3 = item.split("=".toRegex(), 2)
                result.params?.put(tmpl3[0], tmpl3[1])
            }
        } catch (_: Throwable) {
            Log.e("PaxUrlParser", "parse url error: $str")
        }

        return result
    }

}
