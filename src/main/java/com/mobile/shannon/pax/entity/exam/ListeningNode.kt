/*
 * One Gson-mapped item of a listening exam, with content or a question, its choices from
 * choice_list, and answer.
 */
package com.mobile.shannon.pax.entity.exam

import com.google.gson.annotations.SerializedName

data class ListeningNode(
    val type: String? = null,
    val content: String? = null,
    val question: String? = null,
    @SerializedName("choice_list")
    val choiceList: MutableList<String>? = null,
    val answer: String? = null
)
