/*
 * Request for a share QR code; size defaults to "small" and share to an empty nested body, while
 * type and url start null.
 */
package com.mobile.shannon.pax.entity.share

import com.google.gson.annotations.SerializedName

data class ShareQrCodeRequest(val type: String? = null, var share: ShareQrCodeBody? = ShareQrCodeBody(), var url: String? = null, var size: String = "small") {

    data class ShareQrCodeBody(var id: String? = null, var type: String? = null, @SerializedName("part_id") var partId: Long? = null)
}
