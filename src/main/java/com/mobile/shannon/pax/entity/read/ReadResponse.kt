/*
 * Describes a readable article both as a Room row in read_response_table and as the Gson model of
 * the server reply, with snake_case JSON keys mapped through SerializedName. The article body
 * arrives as a list of ReadNode blocks. Room stores that list and the label list through
 * ReadConverters, since it cannot persist List columns on its own. Each node turns its type string
 * into an integer item type, which a multi-item list adapter uses to pick a layout for the block.
 */
package com.mobile.shannon.pax.entity.read

import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.TypeConverters
import app.data.dao.ReadConverters
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.annotations.SerializedName
import com.mobile.shannon.pax.entity.file.infoflow.DiscoverItem
import com.mobile.shannon.pax.widget.getwordtextview.SegmentationInfo

/**
 * localId is the only key and defaults to an empty string, so each saved response needs its own
 * localId set before insertion to stay a separate row.
 */
@Entity(tableName = "read_response_table")
@TypeConverters(ReadConverters::class)
data class ReadResponse(
    @PrimaryKey
    var localId: String = "",

    var localName: String? = null,

    @SerializedName("share_url") val shareUrl: String?,
    val nodes: List<ReadNode>?,

    var parent: Int?,

    @SerializedName("collect_id") var collectID: Int?,

    @SerializedName("en_label") val enLabels: List<WordCategoryLabels>?,

    @SerializedName("like_count") var likeCount: Int,
    @SerializedName("is_like") var isLike: Boolean,
    @SerializedName("comment_count") var commentCount: Int,
    @SerializedName("collect_count") var collectCount: Int,
    @SerializedName("share_count") var shareCount: Int
) {
    data class ReadNode(
        val author: String? = null,
        val content: String? = null,
        val name: String? = null,
        val nameZh: String? = null,
        val url: String? = null,
        val type: String? = null,
        @SerializedName("show_type") val showType: String? = null,
        @SerializedName("related_recommend") val relatedRecommend: DiscoverItem? = null,
        @SerializedName("word_segmentation") val wordSegmentation: List<SegmentationInfo>? = null,
        @SerializedName("sentence_segmentation") val sentenceSegmentation: List<SegmentationInfo>? = null,
        @SerializedName("phrase_segmentation") val phraseSegmentation: List<SegmentationInfo>? = null
    ) : MultiItemEntity {

        /**
         * These are the view-type ids that getItemType returns. UNKNOWN (-1) marks a type string
         * that matches none of the known ones.
         */
        companion object {
            const val UNKNOWN = -1
            const val TITLE = 1
            const val INFO_VIEW = 2
            const val ENGLISH_CLICK_TEXT = 3
            const val IMG = 4
            const val SIMPLE_TEXT = 5
            const val SUB_TITLE_LEVEL_0 = 6
            const val FOOT_NOTE = 7
            const val HEAD_ICON = 8
            const val ENGLISH_IM_CLICK_TEXT = 9
            const val TRANSCRIPT_ENGLISH_CLICK_FOOTNOTE = 10
            const val GOOD_SENTENCE = 11
            const val RELATED_RECOMMEND = 12
            const val SUBTITLE = 13
            const val URL_LINK = 14
            const val VIDEO = 15
        }

        /**
         * The match on type is exact and case-sensitive: "recommend" gives RELATED_RECOMMEND (12)
         * and "transcript_eng_click_footnote" gives 10, while a null or unlisted type such as
         * "Title" gives UNKNOWN.
         */
        override fun getItemType(): Int {
            return when (type) {
                "title" -> TITLE
                "info_view" -> INFO_VIEW
                "english_click_text" -> ENGLISH_CLICK_TEXT
                "img" -> IMG
                "simple_text" -> SIMPLE_TEXT
                "sub_title_level_0" -> SUB_TITLE_LEVEL_0
                "foot_note" -> FOOT_NOTE
                "head_icon" -> HEAD_ICON
                "english_im_click_text" -> ENGLISH_IM_CLICK_TEXT
                "transcript_eng_click_footnote" -> TRANSCRIPT_ENGLISH_CLICK_FOOTNOTE
                "good_sentence" -> GOOD_SENTENCE
                "recommend" -> RELATED_RECOMMEND
                "subtitle" -> SUBTITLE
                "url_link" -> URL_LINK
                "video" -> VIDEO
                else -> UNKNOWN
            }
        }
    }
}
