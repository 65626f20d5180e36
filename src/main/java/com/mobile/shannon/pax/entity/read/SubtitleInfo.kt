package com.mobile.shannon.pax.entity.read

import com.google.gson.annotations.SerializedName
import com.mobile.shannon.pax.widget.getwordtextview.SegmentationInfo

/**
 * 语境和语境翻译列表
 * @param start 实段开始时间
 * @param end 实段结束时间
 * @param content 语境英文翻译
 * @param wordSegmentation 单词切割
 * @param sentenceSegmentation 句子切割
 * @param phraseSegmentation 短句切割
 */
data class SubtitleInfo(
    val start: Long,
    val end: Long,
    val content: String?,
    @SerializedName("word_segmentation") val wordSegmentation: MutableList<SegmentationInfo>?,
    @SerializedName("sentence_segmentation") val sentenceSegmentation: MutableList<SegmentationInfo>?,
    @SerializedName("phrase_segmentation") val phraseSegmentation: MutableList<SegmentationInfo>?,
)
