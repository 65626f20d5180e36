/*
 * Wraps an entry's type string and its metadata in a PaxDoc that is also a MultiItemEntity, so a
 * multi-type list adapter from the BaseRecyclerViewAdapterHelper library can choose a view for
 * each item. getItemType turns the type string into one of the integer codes declared in the
 * companion object.
 */
package com.mobile.shannon.pax.entity.file.infoflow

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.mobile.shannon.pax.entity.file.common.PaxDoc
import com.mobile.shannon.pax.entity.file.common.PaxFileMetadata

/**
 * Every instance passes the same two -999L values to PaxDoc, whatever type or doc it is given; id
 * is -1 unless a caller supplies one.
 */
class DiscoverItem(type: String?, doc: PaxFileMetadata?, val id: Int = -1) :
    PaxDoc(type, -999L, -999L, doc), MultiItemEntity {
    /**
     * These are the codes getItemType returns: 1 to 28, with UNKNOWN as -1. Each must stay
     * distinct, or the adapter could not tell two layouts apart.
     */
    companion object {
        const val UNKNOWN = -1
        const val BANNER = 1
        const val SAMPLE_LIST = 2
        const val BOOK_LIST = 3
        const val TRANSCRIPT_LIST = 4
        const val QUOTE_LIST = 5
        const val POETRY_LYRIC_LIST = 6
        const val IMG_TEXT = 7
        const val TEXT = 8
        const val BOOK = 9
        const val VIDEO = 10
        const val GOOD_READS = 11
        const val SUBTITLE = 12
        const val ESSAY = 13
        const val POEM = 14
        const val TRANSCRIPT = 15
        const val SAMPLE = 16
        const val BLOG = 17
        const val MY_WORKS = 18
        const val MY_COLLECTION = 19
        const val AUDIO = 20
        const val BRIEF = 21
        const val GOOD_READS_LIST = 22
        const val RANK_LIST = 23
        const val TILING_LIST = 24
        const val MULTI_LIST = 25
        const val SETS = 26
        const val TRANSCRIPT_SET = 27
        const val TXT = 28
    }

    override fun getItemType(): Int {
        // The match on the type string is exact and case-sensitive. "list" gives MULTI_LIST (25)
        // and "goodreads" gives GOOD_READS (11); "Banner", any string not listed here, and a null
        // type all fall through to UNKNOWN (-1).
        return when (type) {
            "banner" -> BANNER
            "transcript_list" -> TRANSCRIPT_LIST
            "poetry_lyric_list" -> POETRY_LYRIC_LIST
            "sample_list" -> SAMPLE_LIST
            "book_list" -> BOOK_LIST
            "text" -> TEXT
            "img_text" -> IMG_TEXT
            "book" -> BOOK
            "transcript" -> TRANSCRIPT
            "sample" -> SAMPLE
            "video" -> VIDEO
            "subtitle" -> SUBTITLE
            "essay" -> ESSAY
            "poem" -> POEM
            "blog" -> BLOG
            "my_works" -> MY_WORKS
            "goodreads" -> GOOD_READS
            "my_collection" -> MY_COLLECTION
            "audio" -> AUDIO
            "brief" -> BRIEF
            "goodreads_list" -> GOOD_READS_LIST
            "rank_list" -> RANK_LIST
            "tiling_list" -> TILING_LIST
            "list" -> MULTI_LIST
            "sets" -> SETS
            "transcript_set" -> TRANSCRIPT_SET
            "txt" -> TXT
            else -> UNKNOWN
        }
    }
}
