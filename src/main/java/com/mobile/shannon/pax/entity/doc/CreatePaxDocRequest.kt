package com.mobile.shannon.pax.entity.doc

import com.google.gson.annotations.SerializedName
import org.json.JSONObject

/**
 * A file added to a folder without text of its own: a collected discover item or an uploaded
 * PDF. The callers fill the fields that their kind needs; the times are in seconds.
 */
class CreatePaxDocRequest {
    var name: String? = null
    var parent: Long? = null
    var type: Int? = null

    @SerializedName("discover_type")
    var discoverType: String? = null

    @SerializedName("discover_id")
    var discoverID: String? = null

    var metadata: JSONObject? = null

    @SerializedName("create_time")
    var createTime: Long? = null

    @SerializedName("update_time")
    var updateTime: Long? = null
}
