/*
 * Represents a plain-text book. It passes every constructor argument to Book in the same order and
 * overrides the metadata methods. It reports no image, takes its creation time from the inherited
 * bookCreateTime, and uses the author name in the current language as the description, falling
 * back to the other language when blank.
 */
package com.mobile.shannon.pax.entity.file.common

import com.mobile.shannon.pax.entity.read.BookPage
import com.mobile.shannon.pax.entity.read.BookPart
import com.mobile.shannon.pax.util.isChinese

/**
 * Arguments reach Book by position, so this order must match Book's constructor; swapping two
 * same-typed entries such as titleEn and titleZh would compile and silently mix up the fields.
 */
class TxtFile(
    bookId: String,
    parts: List<BookPart>? = null,
    titleEn: String? = "",
    titleZh: String? = "",
    authorEn: String? = "",
    authorZh: String? = "",
    coverUrl: String? = "",
    shareUrl: String = "",
    chapterCount: Int = 1000,
    tag: String? = "",
    category: String? = "",
    pageCount: Int = 0,
    progress: Float = 0f,
    createTime: Long = 0,
    updateTime: Long = 0,
    version: Int = 0,
    pageIndexes: List<Int>? = null,
    sortOrder: String? = "all",
    pages: List<BookPage>? = null,
    summary: String? = null,
    fileSize: Long = 0,
    share: Boolean = false,
    locked: Boolean = false,
    finished: Boolean = false,
    keywords: List<String>? = null
) : Book(
    bookId,
    parts,
    titleEn,
    titleZh,
    authorEn,
    authorZh,
    coverUrl,
    shareUrl,
    chapterCount,
    tag,
    category,
    pageCount,
    progress,
    createTime,
    updateTime,
    version,
    pageIndexes,
    sortOrder,
    pages,
    summary,
    fileSize,
    share,
    locked,
    finished,
    keywords
) {

    /**
     * Returns empty even when coverUrl is passed to Book.
     */
    override fun image(): String = ""

    override fun createTime(): Long = bookCreateTime

    override fun desc(): String {
        // For example, when isChinese() is false and authorEn is blank, authorZh is returned, or
        // "" if it is null.
        return if (isChinese()) {
            (if (authorZh.isNullOrBlank()) authorEn else authorZh).orEmpty()
        } else {
            (if (authorEn.isNullOrBlank()) authorZh else authorEn).orEmpty()
        }
    }

    override fun title(): String = title.orEmpty()

    override fun isShare(): Boolean = share

    /**
     * Sets the flag and the URL together, so isShare() and shareUrl() stay consistent.
     */
    override fun setShareStatus(shared: Boolean, url: String) {
        share = shared
        this.shareUrl = url
    }

    override fun shareUrl(): String = shareUrl
}
