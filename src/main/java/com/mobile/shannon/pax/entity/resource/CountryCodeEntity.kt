/*
 * Holds a dialing code with English and Chinese names and a locale, and offers a case-insensitive
 * match and a short label.
 */
package com.mobile.shannon.pax.entity.resource

data class CountryCodeEntity(
    val en: String,
    val zh: String,
    val locale: String,
    val code: Int
) {
    fun contains(key: String?): Boolean {
        // A null or blank key matches nothing.
        if (key.isNullOrBlank()) return false
        return this.en.contains(key, true)
            || this.zh.contains(key, true)
            || this.locale.contains(key, true)
            || this.code.toString().contains(key, true)
    }

    fun showText(): String {
        // For code 86 and locale CN this gives +86[CN].
        return "+${code}[${locale}]"
    }
}
