/*
 * Gson-mapped record of one saved version of a document, with snake_case JSON keys mapped through
 * SerializedName.
 */
package com.mobile.shannon.pax.entity.doc

import com.google.gson.annotations.SerializedName

/**
 * The enable flag is true when a Kotlin caller leaves it out.
 */
data class PaxDocEditHistory(
    val id: Int,
    @SerializedName("pax_id")
    val paxId: Long,
    val name: String,
    val size: Int,
    @SerializedName("create_time")
    val createTime: Long,
    val parent: Long,
    val desc: String,
    @SerializedName("auto_save")
    val autoSave: Boolean,
    val source: String,
    val enable: Boolean = true
)
