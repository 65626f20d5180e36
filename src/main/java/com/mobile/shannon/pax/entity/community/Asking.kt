/*
 * Holds one community request as Gson reads it from JSON, with snake_case keys mapped to camelCase
 * fields, and implements Serializable. The raw language and type strings are turned into enum
 * values each time they are read.
 */
package com.mobile.shannon.pax.entity.community

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class Asking(
    val addition: String,
    @SerializedName(value = "complaint_id") val complaintId: Int,
    val cost: Int,
    @SerializedName(value = "create_at") val createAt: Long,
    @SerializedName(value = "download_link") val downloadLink: String,
    @SerializedName(value = "err_code") val errCode: Int,
    @SerializedName(value = "err_msg") val errMsg: String,
    @SerializedName(value = "expire_at") val expireAt: Long,
    @SerializedName(value = "file_name") val fileName: String,
    @SerializedName(value = "file_size") val fileSize: Long,
    val helper: Long,
    @SerializedName(value = "helper_name") val helperName: String,
    val id: Long,
    val language: String,
    @SerializedName(value = "p_coins") val pCoins: Int,
    var reward: Int,
    var status: Int,
    val title: String,
    val type: String,
    @SerializedName(value = "user_id") val userId: Long,
    var username: String,
) : Serializable {
    val askingLanguage: AskingLanguage
        get() {
            // A code missing from the enum's map, such as "fr", falls back to OTHER instead of
            // null, so this getter always returns a value.
            return AskingLanguage.get(this.language) ?: AskingLanguage.OTHER
        }

    val askingType: AskingType
        get() {
            return AskingType.get(this.type) ?: AskingType.OTHER
        }
}
