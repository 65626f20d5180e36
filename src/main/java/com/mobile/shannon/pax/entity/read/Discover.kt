/*
 * Holds a discover entry with English and Chinese titles and authors, and exposes display values
 * chosen by the current language.
 */
package com.mobile.shannon.pax.entity.read

import com.mobile.shannon.pax.util.isChinese

data class Discover(
        val id: String?,
        val image_url: String?,
        val share_url: String?,
        val title_en: String?,
        val title_zh: String?,
        val author_en: String?,
        val author_zh: String?,
        val type: String?
) {
    /**
     * When isChinese() is true, the Chinese author is used unless it is null or blank, in which
     * case the English one is used; otherwise the order is reversed, and both may still be null.
     */
    val showAuthor: String?
        get() = if (isChinese()) {
            if (author_zh.isNullOrBlank()) {
                author_en
            } else {
                author_zh
            }
        } else {
            if (author_en.isNullOrBlank()) {
                author_zh
            } else {
                author_en
            }
        }

    /**
     * Uses the same fallback as showAuthor for titles, and calls isChinese() again on every read.
     */
    val showTitle: String?
        get() = if (isChinese()) {
            if (title_zh.isNullOrBlank()) {
                title_en
            } else {
                title_zh
            }
        } else {
            if (title_en.isNullOrBlank()) {
                title_zh
            } else {
                title_en
            }
        }
}
