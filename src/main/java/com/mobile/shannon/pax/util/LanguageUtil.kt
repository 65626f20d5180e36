package com.mobile.shannon.pax.util

import android.content.Context
import java.util.Locale

/** The app's language ("zh" or "en") as an object, for the callers that reach it through one. */
object LanguageUtil {

    val language: String
        get() = com.mobile.shannon.pax.util.language

    val appLanguage: String
        get() = language

    fun setLocale(context: Context, locale: Locale) = com.mobile.shannon.pax.util.setLocale(context, locale)

    fun isChinese() = com.mobile.shannon.pax.util.isChinese()
}
