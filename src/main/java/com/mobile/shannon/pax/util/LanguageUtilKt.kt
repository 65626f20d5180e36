/*
 * Keeps the app language as "zh" or "en", stored under SP_LANGUAGE in the pax_common preferences,
 * and applies a chosen Locale to a context's resources. The top-level language value is read once
 * on first access and defaults to "zh". After that, setLocale overwrites both the stored value and
 * the in-memory copy. Before each read or write, useCommonPrefs points SharedPrefsManager at
 * pax_common.
 */
package com.mobile.shannon.pax.util

import android.content.Context
import android.os.Build
import android.os.LocaleList
import com.mobile.shannon.base.BaseLayerDelegate
import com.mobile.shannon.base.utils.SharedPrefsManager
import com.mobile.shannon.pax.PaxApplication
import java.util.Locale

fun setLocale(context: Context, locale: Locale) {
    val resources = context.resources
    val dm = resources.displayMetrics
    val config = resources.configuration
    // Only Locale.CHINESE or Locale.CHINA count as Chinese. Any other locale, such as
    // Locale.TAIWAN, is stored as "en".
    if (locale == Locale.CHINESE || locale == Locale.CHINA) {
        useCommonPrefs()
        SharedPrefsManager.put("zh", "SP_LANGUAGE")
        language = "zh"
    } else {
        useCommonPrefs()
        SharedPrefsManager.put("en", "SP_LANGUAGE")
        language = "en"
    }
    // On API 24 and above the locale list is also set. The context returned by
    // createConfigurationContext is not kept, so updateConfiguration makes the change on both
    // paths.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        config.setLocale(locale)
        config.setLocales(LocaleList(locale))
        context.createConfigurationContext(config)
    } else {
        config.locale = locale
    }
    resources.updateConfiguration(config, dm)
}

/**
 * Initialized once, after making sure the application is set up, before the preference is read.
 */
var language: String = run {
    useCommonPrefs()
    PaxApplication.getInstance().ensureInitialized()
    SharedPrefsManager.sharedPreferences.getString("SP_LANGUAGE", "zh").toString()
}

fun isEnglish() = language == "en"

fun isChinese() = language == "zh"

// Points the shared preference helper at the "pax_common" file unless it already uses it.
private fun useCommonPrefs() {
    if (SharedPrefsManager.spName != "pax_common") {
        val sharedPreferences = BaseLayerDelegate.sApplication.getSharedPreferences("pax_common", Context.MODE_PRIVATE)
        SharedPrefsManager.sharedPreferences = sharedPreferences
        SharedPrefsManager.editor = sharedPreferences.edit()
        SharedPrefsManager.spName = "pax_common"
    }
}

/**
 * Read-only alias of language.
 */
val currentLanguage: String
    get() = language
