/*
 * Holds one book part as read by Gson: its page, the span from partStart to partEnd, and
 * segmentation data packed into strings. Missing text is fetched from the local database on
 * demand. Each segmentation string is parsed once into a SegmentationInfo list whose positions are
 * shifted by partStart. The parsed lists and mark info carry @Ignore, so Room skips them.
 */
package com.mobile.shannon.pax.entity.read

import androidx.room.Ignore
import com.google.gson.annotations.SerializedName
import com.mobile.shannon.pax.controllers.ReadController
import com.mobile.shannon.pax.widget.getwordtextview.SegmentationInfo
import kotlinx.coroutines.runBlocking
import java.io.Serializable

/**
 * pageNo is -1 when the JSON has no page_no. The segmentation lists start empty, which lets the
 * parsing methods fill them on their first call.
 */
data class BookPart(
        var bookId: String? = null,
        @SerializedName("page_no") val pageNo: Int = -1,
        var content: String? = null,
        var partStart: Int = 0,
        var partEnd: Int = 0,
        @SerializedName("play_url") val playUrl: String? = null,
        @SerializedName("word_num") val wordNum: Int = 0,
        @SerializedName("pre_word_num") val preWordNum: Int = 0,

        @SerializedName("word_segmentation") val wordSegmentation: String? = null,
        @SerializedName("sentence_segmentation") val sentenceSegmentation: String? = null,
        @SerializedName("phrase_segmentation") val phraseSegmentation: String? = null,
        @SerializedName("sentence_play_url") val sentencePlayUrl: String? = null,
        val translation: List<String>? = null,

        @Ignore var wordSegmentationList: List<SegmentationInfo>? = ArrayList(),
        @Ignore var sentenceSegmentationList: List<SegmentationInfo>? = ArrayList(),
        @Ignore var phraseSegmentationList: List<SegmentationInfo>? = ArrayList(),
        @Ignore var readMarkClauseInfo: ReadMarkClausesInfo? = null
) : Serializable
{
    fun content(): String
    {
        // Blank text counts as missing, so whitespace-only content triggers the lookup again.
        if (content.isNullOrBlank())
        {
            // runBlocking holds the calling thread until the query coroutine ends. A null result
            // stores "" rather than null, so the lookup is retried on the next call.
            runBlocking {
                ReadController.queryBookPartContentFromDatabase(pageNo, bookId.orEmpty()) {
                    content = it?.content ?: ""
                }
            }
        }
        return content ?: ""
    }

    // True only when the whole span lies within start..end, both ends inclusive. For part 10..20,
    // isInside(5, 25) is true, isInside(12, 25) is false, and a reversed or empty range is false.
    fun isInside(start: Int, end: Int): Boolean
    {
        if (end <= start)
        {
            return false
        }
        return partStart >= start && partEnd <= end
    }

    // Excludes partStart: for part 10..20, positions 11 through 20 match.
    fun contains(position: Int): Boolean
    {
        return partStart + 1 <= position && position <= partEnd
    }

    // Excludes partEnd instead: for part 10..20, positions 10 through 19 match.
    fun containsFromStart(position: Int): Boolean
    {
        return partStart <= position && position < partEnd
    }

    fun length() = partEnd - partStart

    fun wordSegmentation(): List<SegmentationInfo>
    {
        // Parses only when raw data exists and the cached list is null or empty, so later calls
        // reuse the stored list. If no valid segment comes out, the list stays empty and is parsed
        // again on every call.
        if (wordSegmentation.isNullOrBlank().not() && wordSegmentationList.isNullOrEmpty())
        {
            val tempList = ArrayList<SegmentationInfo>()
            val segments = wordSegmentation?.split("#")
            segments?.forEach {
                getSegmentationInfoFromStr(it)?.let { item -> tempList.add(item) }
            }
            wordSegmentationList = tempList
            return tempList
        }
        return wordSegmentationList ?: ArrayList<SegmentationInfo>()
    }

    fun sentenceSegmentation(): List<SegmentationInfo>
    {
        // Same parse-once rule and "#" format, applied to the sentence data.
        if (sentenceSegmentation.isNullOrBlank().not() && sentenceSegmentationList.isNullOrEmpty())
        {
            val tempList = ArrayList<SegmentationInfo>()
            val segments = sentenceSegmentation?.split("#")
            segments?.forEach {
                getSegmentationInfoFromStr(it)?.let { item -> tempList.add(item) }
            }
            sentenceSegmentationList = tempList
            return tempList
        }
        return sentenceSegmentationList ?: ArrayList<SegmentationInfo>()
    }

    fun phraseSegmentation(): List<SegmentationInfo>
    {
        // Same rule for the phrase data.
        if (phraseSegmentation.isNullOrBlank().not() && phraseSegmentationList.isNullOrEmpty())
        {
            val tempList = ArrayList<SegmentationInfo>()
            val segments = phraseSegmentation?.split("#")
            segments?.forEach {
                getSegmentationInfoFromStr(it)?.let { item -> tempList.add(item) }
            }
            phraseSegmentationList = tempList
            return tempList
        }
        return phraseSegmentationList ?: ArrayList<SegmentationInfo>()
    }

    // Splits one segment into comma fields start, end, pos and length, with start and end relative
    // to partStart. With partStart 100, "3,7,n,4" gives 103, 107, "n", 4. A missing or non-numeric
    // field becomes -1 (or "" for pos), unshifted.
    private fun getSegmentationInfoFromStr(it: String?): SegmentationInfo?
    {
        if (it.isNullOrBlank())
        {
            return null
        }
        val segment = it.split(",")
        val start: Int = try
        {
            segment[0].toInt() + partStart
        }
        catch (e: Throwable)
        {
            -1
        }

        val end: Int = try
        {
            segment[1].toInt() + partStart
        }
        catch (e: Throwable)
        {
            -1
        }

        val pos = try
        {
            segment[2]
        }
        catch (e: Throwable)
        {
            ""
        }

        val length = try
        {
            segment[3].toInt()
        }
        catch (e: Throwable)
        {
            -1
        }

        return SegmentationInfo(
                start,
                end,
                null,
                pos,
                length
        )
    }

    // The parsed segmentation lists and the mark info are left out of the text form.
    override fun toString(): String
    {
        return "BookPart(bookId=$bookId, pageNo=$pageNo, content=$content, partStart=$partStart, " +
                "partEnd=$partEnd, playUrl=$playUrl, wordNum=$wordNum, preWordNum=$preWordNum, " +
                "wordSegmentation=$wordSegmentation, sentenceSegmentation=$sentenceSegmentation, " +
                "phraseSegmentation=$phraseSegmentation, sentencePlayUrl=$sentencePlayUrl, " +
                "translation=$translation)"
    }
}
