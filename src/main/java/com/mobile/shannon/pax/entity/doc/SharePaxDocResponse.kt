/*
 * Response whose single url field Gson reads from the url key.
 */
package com.mobile.shannon.pax.entity.doc

import com.google.gson.annotations.SerializedName

data class SharePaxDocResponse(
        @SerializedName("url") val url: String?)
