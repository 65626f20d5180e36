/*
 * Holds a sample text record that Gson builds from JSON, mapping snake_case keys to fields, and
 * presents it through the PaxFileMetadata methods. The title is picked by app language, the
 * content serves as the description, and the image is always empty. setShareStatus is the only
 * method here that changes the share flag and URL.
 */
package com.mobile.shannon.pax.entity.file.common

import com.google.gson.annotations.SerializedName

open class Sample(
    var id: String? = null,
    val content: String? = null,
    val language: String? = null,
    val tag: String? = null,
    @SerializedName("title_en") val titleEn: String? = null,
    @SerializedName("title_zh") val titleZh: String? = null,
    @SerializedName("create_time") val createTime: Long = 0,
    @SerializedName("update_time") val updateTime: Long = 0,
    var share: Boolean = false,
    @SerializedName("share_url") var shareUrl: String = ""
) : PaxFileMetadata {

    /**
     * A null id is turned into an empty string, so id() never returns null.
     */
    override fun id() = id.orEmpty()

    override fun shareUrl() = shareUrl

    override fun title(): String = title.orEmpty()

    // Title in the app's language, falling back to the other one when blank.
    val title: String?
        get() {
            // With language "zh", a blank titleZh of " " falls back to titleEn even if that is
            // null; title() then maps the null to "".
            return if (com.mobile.shannon.pax.util.language == "zh") {
                if (titleZh.isNullOrBlank()) {
                    titleEn
                } else {
                    titleZh
                }
            } else {
                if (titleEn.isNullOrBlank()) {
                    titleZh
                } else {
                    titleEn
                }
            }
        }

    override fun desc(): String = content.orEmpty()

    override fun image(): String = ""

    override fun createTime(): Long = createTime

    override fun updateTime(): Long = updateTime

    override fun isShare(): Boolean = share

    override fun setShareStatus(shared: Boolean, url: String) {
        share = shared
        shareUrl = url
    }

    /**
     * Returns a fixed label whatever the field values are; it has no override modifier.
     */
    fun source(): String = "英语题"
}
