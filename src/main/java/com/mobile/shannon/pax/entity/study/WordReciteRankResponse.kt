/*
 * Gson-mapped reply for a word-recitation ranking: the ranked list plus the caller's own entry,
 * which may be null; entries are Serializable.
 */
package com.mobile.shannon.pax.entity.study

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class WordReciteRankResponse(
    @SerializedName("rank_list")
    val rankList: List<WordReciteRankItem>,
    @SerializedName("my_rank")
    val myRank: WordReciteRankItem?
) {
    data class WordReciteRankItem(
        val uid: Long,
        @SerializedName("figure_url")
        val figureUrl: String,
        val username: String,
        @SerializedName("recite_num")
        val reciteNum: Int,
        val rank: Int
    ) : Serializable
}
