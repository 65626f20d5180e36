package com.mobile.shannon.pax.entity.read

import com.google.gson.annotations.SerializedName

/**
 * @param subtitleList 语境和语境翻译列表
 * @param enLabels 标签词列表
 */
data class SubtitleResponse(
    @SerializedName("subtitle_list") val subtitleList: MutableList<SubtitleInfo>,
    @SerializedName("en_label") val enLabels: MutableList<WordCategoryLabels>?,
)
