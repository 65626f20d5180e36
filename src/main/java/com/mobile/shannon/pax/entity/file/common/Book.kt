/*
 * Models a book as a Room row and a Gson record, and maps absolute text positions onto its parts.
 * Each BookPart in parts covers the range partStart to partEnd and supplies its own content and
 * its sentence, phrase and word segmentations. The range, lookup and substring methods scan parts
 * in list order and convert absolute positions to offsets inside a part by subtracting partStart.
 * bookSentences() builds one flat sentence list from all parts on first use and caches it in the
 * bookSentences field, which getSentence reads. Title and author are picked by app language, and
 * content blocks the calling thread on a database query.
 */
package com.mobile.shannon.pax.entity.file.common

import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import androidx.room.TypeConverters
import app.data.dao.ListConverters
import com.google.gson.annotations.SerializedName
import com.mobile.shannon.pax.controllers.ReadController
import com.mobile.shannon.pax.entity.read.BookPage
import com.mobile.shannon.pax.entity.read.BookPart
import com.mobile.shannon.pax.entity.read.BookSentence
import com.mobile.shannon.pax.util.LanguageUtil
import com.mobile.shannon.pax.widget.getwordtextview.SegmentationInfo
import kotlinx.coroutines.runBlocking
import com.mobile.shannon.pax.util.toDisplayTitle

@Entity(tableName = "book_table")
@TypeConverters(ListConverters::class)
open class Book(
    @PrimaryKey
    @SerializedName("id")
    var bookId: String = "", // id == bookId, 服务端返回的key是id
    var parts: List<BookPart>? = null,
    var description: String? = "",
    @SerializedName("author_en")
    var authorEn: String? = "",
    @SerializedName("author_zh")
    var authorZh: String? = "",
    @SerializedName("image_url")
    var imageUrl: String? = "",
    @SerializedName("thumbnail_url")
    var thumbnailUrl: String? = "",
    @SerializedName("share_url")
    var shareUrl: String = "",
    @SerializedName("part_num")
    var partNum: Int = 1000,
    @SerializedName("title_en")
    var titleEn: String? = "",
    @SerializedName("title_zh")
    var titleZh: String? = "",
    var difficulty: Int = 0,
    @SerializedName("rating_score")
    var ratingScore: Float = 0.0f,
    @SerializedName("create_time")
    var bookCreateTime: Long = 0,
    @SerializedName("update_time")
    var bookUpdateTime: Long = 0,
    @SerializedName("total_word_num")
    var totalWordNum: Int = 0,
    @SerializedName("part_progress_list")
    var partProgressList: List<Int>? = null,
    var language: String? = "all",
    var pages: List<BookPage>? = null,
    var pageMeasureInfoString: String? = null,
    @SerializedName("modify_time")
    var version: Long = 0, // 文本的版本号:时间戳
    @SerializedName("has_audio")
    var hasAudio: Boolean = false, // 音频是否已经生成
    @SerializedName("has_translation")
    var hasTranslation: Boolean = false, // 有无翻译
    var share: Boolean = false,
    var ranks: List<String>? = null,
    val long: String? = null,
    @Ignore
    var bookSentences: List<BookSentence>? = null,
) : PaxFileMetadata {

    /**
     * 获取当前Book的全部句子
     */
    fun bookSentences(): List<BookSentence> {
        // The cache is rebuilt whenever it is null or empty, so a book whose parts produce no
        // sentences repeats this work on every call.
        if (bookSentences.isNullOrEmpty()) {
            val bookSentences = ArrayList<BookSentence>()
            val parts = parts
            if (parts != null) {
                var globalIndex = 0
                for (part in parts) {
                    part.sentenceSegmentation().forEachIndexed { innerIndex, segmentationInfo ->
                        val sentenceIndex = if (segmentationInfo.index >= 0) {
                            segmentationInfo.index
                        } else {
                            globalIndex
                        }
                        val bookSentence = BookSentence(
                            part.pageNo,
                            innerIndex,
                            sentenceIndex,
                            segmentationInfo.start,
                            segmentationInfo.end,
                        )
                        bookSentences.add(bookSentence)
                        globalIndex += 1
                    }
                }
            }
            this.bookSentences = bookSentences
        }
        // The field was just assigned when it was empty, so the non-null assertion holds on both
        // paths.
        return this.bookSentences!!
    }

    override fun createTime(): Long {
        return bookCreateTime
    }

    override fun desc(): String {
        // Uses the language-dependent author getter below, with an empty string when both names
        // are missing.
        return author ?: ""
    }

    val appImgUrl: String?
        get() {
            // Prefers the thumbnail; imageUrl is used only when thumbnailUrl is null.
            return thumbnailUrl ?: imageUrl
        }


    override fun id(): String {
        return bookId ?: ""
    }

    override fun image(): String {
        // The opposite order to appImgUrl: the full image first, then the thumbnail.
        return imageUrl ?: thumbnailUrl ?: ""
    }

    fun isBigBook(): Boolean {
        // A book counts as big at 500 or more parts, and a null parts list counts as zero.
        return (parts?.size ?: 0) >= 500
    }

    @Ignore
    override fun isShare(): Boolean {
        return share
    }

    /**
     * 获取当前Book的总长度
     */
    fun length(): Int {
        // Total length is read from the last part's end, so it is correct only when parts are in
        // ascending position order.
        return parts?.lastOrNull()?.partEnd ?: 0
    }

    override fun setShareStatus(share: Boolean, url: String) {
        this.share = share
        this.shareUrl = url
    }

    @Ignore
    override fun shareUrl(): String {
        return this.shareUrl
    }

    override fun title(): String {
        return title?.toDisplayTitle() ?: ""
    }

    fun type(): String {
        // Book is open, so a TxtFile subclass instance reports "txt" and every other instance
        // reports "book".
        return if (this is TxtFile) "txt" else "book"
    }

    override fun updateTime(): Long {
        return bookUpdateTime
    }

    /**
     * Get the content part by part position.
     */
    fun getPartByPosition(position: Int): BookPart? {
        // Position 0 returns the first part without asking it whether it contains 0.
        if (position == 0) {
            return parts?.firstOrNull()
        }
        val curParts = parts ?: return null
        for (part in curParts) {
            if (part.contains(position)) {
                return part
            }
        }
        return null
    }

    /**
     * Get part start, end by pageNo.
     */
    fun getPartStartEnd(partNo: Int): Pair<Int, Int> {
        // Matches on pageNo, not on list index, and returns -1 to -1 when no part has that number.
        parts?.forEach {
            if (it.pageNo == partNo) {
                return it.partStart to it.partEnd
            }
        }
        return -1 to -1
    }

    /**
     * Get part(s) phrase segmentations by part position range (start-end).
     */
    fun getPhraseSegmentationByRange(start: Int, end: Int): List<SegmentationInfo> {
        val list = ArrayList<SegmentationInfo>()
        parts?.forEach {
            // A part is searched if it holds either end of the range or lies wholly inside it.
            if (it.contains(start) || it.contains(end) || it.isInside(start, end)) {
                val segmentPhrases = it.phraseSegmentation()
                for (segmentPhrase in segmentPhrases) {
                    // A phrase is kept when its start or its end falls in the range; with range
                    // 10..20, a phrase 5..12 is kept but 5..25 is not, since neither end lies
                    // inside.
                    if ((start <= segmentPhrase.start && segmentPhrase.start <= end) || (start <= segmentPhrase.end && segmentPhrase.end <= end)) {
                        list.add(segmentPhrase)
                    }
                }
            }
        }
        return list
    }

    /**
     * Get the sentence containing the given position in the book.
     */
    fun getSentence(positionInBook: Int): BookSentence? {
        // The first call may build the whole sentence list; the scan is linear and returns the
        // first sentence that contains the position.
        bookSentences().forEach {
            if (it.contains(positionInBook)) {
                return it
            }
        }
        return null
    }

    /**
     * Get the text content of the given sentence.
     */
    fun getSentenceContent(bookSentence: BookSentence?): String {
        if (bookSentence == null) {
            return ""
        }
        // A sentence's partId is matched against pageNo.
        val bookPart = parts?.firstOrNull { bookPart: BookPart -> bookPart.pageNo == bookSentence.partId }
            ?: return ""
        return try {
            // Absolute positions become part offsets: with partStart 1000 and a sentence
            // 1010..1030, this takes substring(10, 30); any out-of-range offset is caught and
            // yields "".
            bookPart.content().substring(bookSentence.start - bookPart.partStart, bookSentence.end - bookPart.partStart)
        } catch (e: Throwable) {
            ""
        }
    }

    /**
     * Get part sentence(s) by position in part start or end range
     */
    fun getSentenceSegmentationByRange(start: Int, end: Int): List<SegmentationInfo> {
        val list = ArrayList<SegmentationInfo>()
        parts?.forEach {
            if (it.contains(start) || it.contains(end) || it.isInside(start, end)) {
                val sentenceSegmentations = it.sentenceSegmentation()
                for (sentenceSegmentation in sentenceSegmentations) {
                    // Unlike the phrase and word versions, the third clause also keeps a sentence
                    // that covers the whole range; with range 10..20, a sentence 5..25 is kept
                    // here.
                    if ((start <= sentenceSegmentation.start && sentenceSegmentation.start <= end) || (start <= sentenceSegmentation.end && sentenceSegmentation.end <= end) || (sentenceSegmentation.start <= start && end <= sentenceSegmentation.end)) {
                        list.add(sentenceSegmentation)
                    }
                }
            }
        }
        return list
    }

    /**
     * Get the translation of the given sentence.
     */
    fun getSentenceTranslation(bookSentence: BookSentence?): String {
        if (bookSentence == null) {
            return ""
        }
        val bookPart = parts?.firstOrNull { bookPart: BookPart -> bookPart.pageNo == bookSentence.partId }
            ?: return ""
        return try {
            // Translations are indexed by innerIndex, the sentence's position within its part; a
            // null list gives one fixed placeholder, and an index error gives a second
            // placeholder.
            bookPart.translation?.get(bookSentence.innerIndex) ?: "\uFF08暂无翻译\uFF09"
        } catch (e: Throwable) {
            "\uFF08数据错误，暂无翻译\uFF09"
        }
    }

    /**
     * Get part chunk by part position.
     */
    fun getTargetPhraseSegmentation(curPosition: Float): SegmentationInfo? {
        parts?.forEach {
            // Both tests are strict, so a position exactly on a part or phrase boundary matches
            // nothing and null is returned.
            if (curPosition > it.partStart && curPosition < it.partEnd) {
                val segmentPhrases = it.phraseSegmentation()
                for (segmentPhrase in segmentPhrases) {
                    if (curPosition > segmentPhrase.start && curPosition < segmentPhrase.end) {
                        return segmentPhrase
                    }
                }
            }
        }
        return null
    }

    /**
     * Get part chunk by part position.
     */
    fun getTargetSentenceSegmentation(curPosition: Float): SegmentationInfo? {
        // The local variable tracks a fallback sentence for when no sentence strictly contains the
        // position.
        var sentenceSegmentation: SegmentationInfo? = null
        parts?.forEach {
            if (curPosition > it.partStart && curPosition < it.partEnd) {
                val segmentSentences = it.sentenceSegmentation()
                for (segmentSentence in segmentSentences) {
                    if (curPosition > segmentSentence.start && curPosition < segmentSentence.end) {
                        sentenceSegmentation = segmentSentence
                        return segmentSentence
                    }
                }
                // The fallback is the first sentence ending at or after the position; with
                // position 15.0 and sentences 11..15 and 16..30, neither contains 15 strictly, so
                // 11..15 is chosen.
                if (sentenceSegmentation == null && it.sentenceSegmentation().isNotEmpty()) {
                    sentenceSegmentation = it.sentenceSegmentation().firstOrNull { sentence -> sentence.end >= curPosition }
                }
                // If every sentence ends before the position, the part's first sentence is used;
                // the null checks keep the first part's fallback if a later part also matches.
                if (sentenceSegmentation == null && it.sentenceSegmentation().isNotEmpty()) {
                    sentenceSegmentation = it.sentenceSegmentation()[0]
                }
            }
        }
        return sentenceSegmentation
    }

    /**
     * Get part word by part position.
     */
    fun getTargetWordSegmentation(curPosition: Float): SegmentationInfo? {
        parts?.forEach {
            // Same strict-boundary rule as the phrase lookup, applied to the word segmentation.
            if (curPosition > it.partStart && curPosition < it.partEnd) {
                val segmentWords = it.wordSegmentation()
                for (segmentWord in segmentWords) {
                    if (curPosition > segmentWord.start && curPosition < segmentWord.end) {
                        return segmentWord
                    }
                }
            }
        }
        return null
    }

    val content: String
        get() {
            var content = ""
            // runBlocking holds the calling thread until the query's coroutine finishes; content
            // stays empty unless the callback runs before then.
            runBlocking {
                ReadController.queryBookPartContentFromDatabase(-1, bookId) {
                    content = it?.content ?: ""
                }
            }
            return content
        }

    /**
     * Get the author of this book according to the app language.
     */
    val author: String?
        get() {
            // In "zh" the Chinese name is preferred and a blank one falls back to English; in any
            // other language the order is reversed, so a blank authorEn shows authorZh.
            return if (LanguageUtil.appLanguage == "zh") {
                if (authorZh.isNullOrBlank()) {
                    authorEn
                } else {
                    authorZh
                }
            } else {
                if (authorEn.isNullOrBlank()) {
                    authorZh
                } else {
                    authorEn
                }
            }
        }

    /**
     * Get the title of this book according to the app language.
     */
    val title: String?
        get() {
            // Same choice as author: the language-preferred title, with the other one used when it
            // is blank.
            return if (LanguageUtil.appLanguage == "zh") {
                if (titleZh.isNullOrBlank()) {
                    titleEn
                } else {
                    titleZh
                }
            } else {
                if (titleEn.isNullOrBlank()) {
                    titleZh
                } else {
                    titleEn
                }
            }
        }

    /**
     * Get part(s) WORD segmentations by part position range (start-end).
     */
    fun getWordSegmentationByRange(start: Int, end: Int): List<SegmentationInfo> {
        val list = ArrayList<SegmentationInfo>()
        parts?.forEach {
            if (it.contains(start) || it.contains(end) || it.isInside(start, end)) {
                val segmentWords = it.wordSegmentation()
                for (segmentWord in segmentWords) {
                    // Same endpoint test as the phrase range, so a word that spans past both ends
                    // of the range is not returned.
                    if ((start <= segmentWord.start && segmentWord.start <= end) || (start <= segmentWord.end && segmentWord.end <= end)) {
                        list.add(segmentWord)
                    }
                }
            }
        }
        return list
    }

    /**
     * Get string content of specified range.
     */
    fun subContent(start: Int, end: Int): String {
        // lastOrNull picks the later part at a shared boundary: with parts 0..100 and 100..200, a
        // start of 100 maps to the second part.
        val startPage = parts?.lastOrNull { it.partStart <= start && start <= it.partEnd }
        val endPage = parts?.lastOrNull { it.partStart <= end && end <= it.partEnd }
        if (startPage == null || endPage == null) {
            return ""
        }
        // Three cases follow: the range lies in one part, in two consecutive parts, or across more
        // parts with whole parts in between.
        if (startPage.pageNo == endPage.pageNo) {
            val curPage = startPage
            return try {
                curPage.content().substring(start - curPage.partStart, end - curPage.partStart)
            } catch (e: Throwable) {
                ""
            }
        } else if (startPage.pageNo == endPage.pageNo - 1) {
            return try {
                val first = startPage.content().substring(start - startPage.partStart)
                // The start part is taken from the offset to its end and the end part from its
                // beginning, then the two are joined.
                val last = endPage.content().substring(0, end - endPage.partStart)
                first + last
            } catch (e: Throwable) {
                ""
            }
        } else {
            return try {
                val first = startPage.content().substring(start - startPage.partStart)
                val last = endPage.content().substring(0, end - endPage.partStart)
                val middle = StringBuffer(first)
                // Middle parts are fetched by list index from pageNo, so this requires pageNo to
                // equal the part's index; for pages 2 to 5 it appends parts[3] and parts[4].
                for (i in startPage.pageNo + 1 until endPage.pageNo) {
                    middle.append(parts!![i].content())
                }
                middle.append(last)
                middle.toString()
            } catch (e: Throwable) {
                ""
            }
        }
    }

    override fun toString(): String {
        // Prints part and page counts instead of their contents, and includes the derived title,
        // author and appImgUrl, which depend on the current app language.
        return "Book(bookId='$bookId', parts=${parts?.size}个part, description=$description, authorEn=$authorEn, authorZh=$authorZh, imageUrl=$imageUrl, " +
                "thumbnailUrl=$thumbnailUrl, shareUrl='$shareUrl', partNum=$partNum, titleEn=$titleEn, titleZh=$titleZh, difficulty=$difficulty, ratingScore=$ratingScore, " +
                "bookCreateTime=$bookCreateTime, bookUpdateTime=$bookUpdateTime, totalWordNum=$totalWordNum, partProgressList=$partProgressList, language=$language, " +
                "pages=${pages?.size}页, pageMeasureInfoString=$pageMeasureInfoString, version=$version, hasAudio=$hasAudio, hasTranslation=$hasTranslation, " +
                "share=$share, ranks=$ranks, title=$title, author=$author, appImgUrl=$appImgUrl)"
    }
}
