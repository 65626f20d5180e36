package com.mobile.shannon.pax.util

/**
 * The Chinese text while the app's language is Chinese, the English text otherwise.
 */
fun localized(zh: String, en: String): String = if (isChinese()) zh else en

@JvmName("localizedOrEnglish")
fun String.localized(en: String): String = localized(this, en)
