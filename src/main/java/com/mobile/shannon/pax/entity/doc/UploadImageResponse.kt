/*
 * Holds a nullable image URL that Gson reads from the image_url key.
 */
package com.mobile.shannon.pax.entity.doc

import com.google.gson.annotations.SerializedName

data class UploadImageResponse(
    @SerializedName("image_url")
    val imageUrl: String?
)
