/*
 * Holds a Gson-mapped game entry for a multi-type list adapter, with the JSON key bg_url filling
 * bgUrl.
 */
package com.mobile.shannon.pax.entity.study

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.annotations.SerializedName

data class PitayaGameItem(
        val type: String?,
        val url: String?,
        val title: String?,
        val description: String?,
        @SerializedName("bg_url") val bgUrl: String?
) : MultiItemEntity {
    /**
     * Only 'type_1' maps to view type 0; any other value, null included, gives -1.
     */
    override fun getItemType(): Int
        = when (type) {
            "type_1" -> TYPE_1
            else -> UNKNOWN
        }

    companion object {
        const val TYPE_1 = 0
        const val UNKNOWN = -1
    }
}
