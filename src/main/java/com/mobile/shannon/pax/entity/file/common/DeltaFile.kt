/*
 * Holds one text file as Gson reads it from JSON, and exposes it through PaxFileMetadata and
 * PaxLockable. Lists can then show its name, text and lock state without knowing the concrete
 * type. Of the metadata methods, only desc() depends on the lock state.
 */
package com.mobile.shannon.pax.entity.file.common

import com.google.gson.annotations.SerializedName

data class DeltaFile(
    var id: Long = -System.currentTimeMillis(),
    var name: String = "",
    var text: String? = null,
    var tags: List<String>? = null,

    var share: Boolean = false,
    @SerializedName("share_url")
    var shareUrl: String = "",

    var usn: Long = -1L,

    @SerializedName("create_time")
    var createTime: Long = 0L,
    @SerializedName("update_time")
    var updateTime: Long = 0L,

    var highlight: List<String>? = null,

    @SerializedName("is_lock")
    var isLock: Boolean = false,
    @SerializedName("is_parent_lock")
    val isParentLock: Boolean = false,

    var localId: String? = null
) : PaxFileMetadata, PaxLockable {
    /**
     * Converts the Long id to text; an object built without an id gets the negated construction
     * time in milliseconds, so its id string starts with a minus sign.
     */
    override fun id(): String = id.toString()

    override fun title(): String = name

    override fun createTime(): Long = createTime

    override fun updateTime(): Long = updateTime

    // A locked file hides its text
    override fun desc(): String = if (isLock == true) "" else text ?: ""

    override fun image(): String = ""

    /**
     * Reports only this file's own flag; a lock inherited from a parent is read separately through
     * isParentLocked().
     */
    override fun isLocked(): Boolean = isLock

    override fun isParentLocked(): Boolean = isParentLock

    override fun isShare(): Boolean = share

    override fun shareUrl(): String = shareUrl

    /**
     * Updates both share fields in one call so that isShare() and shareUrl() stay consistent; the
     * labels pick the properties over the same-named parameters.
     */
    override fun setShareStatus(share: Boolean, url: String) {
        this@DeltaFile.share = share
        this@DeltaFile.shareUrl = url
    }
}
