/*
 * Describes one daily task and how far it has been completed; Gson maps the keys jump_tag,
 * complete_times and is_complete onto camelCase fields.
 */
package com.mobile.shannon.pax.entity.user

import com.google.gson.annotations.SerializedName

/**
 * When Kotlin code builds this without an id, the id is "check_in".
 */
data class DailyTaskInfo(
        val id: String = "check_in",
        val title: String?,
        val description: String?,
        val thumbnail: String?,
        @SerializedName("jump_tag")
        val jumpTag: String?,
        val pcoin: Int?,
        val times: Int,
        @SerializedName("complete_times")
        val completeTimes: Int,
        @SerializedName("is_complete")
        val isComplete: Boolean
)
