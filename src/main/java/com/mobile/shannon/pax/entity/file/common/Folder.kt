/*
 * Holds one folder as Gson reads it from JSON, and exposes it through PaxFileMetadata and
 * PaxLockable. A folder carries no text, so desc() is always empty.
 */
package com.mobile.shannon.pax.entity.file.common

import com.google.gson.annotations.SerializedName

data class Folder(
    val id: String = "-1",
    var name: String = "",
    val thumbnail: String? = null,

    @SerializedName("cover_id")
    val coverId: Int? = 0,
    @SerializedName("color_string")
    val colorString: String? = null, // Folder 背景颜色

    var usn: Long = -1,

    @SerializedName("create_time")
    val createTime: Long = 0L,
    @SerializedName("update_time")
    val updateTime: Long = 0L,

    @SerializedName("is_lock")
    var isLock: Boolean = false, // 文件夹本身是否锁定
    @SerializedName("is_parent_lock")
    val isParentLock: Boolean = false
) : PaxFileMetadata, PaxLockable {
    override fun id(): String = id

    override fun title(): String = name

    override fun createTime(): Long = createTime

    override fun updateTime(): Long = updateTime

    override fun desc(): String = ""

    /**
     * A folder without a thumbnail yields an empty string rather than null.
     */
    override fun image(): String = thumbnail ?: ""

    /**
     * Reports only the folder's own flag; a lock inherited from above is read separately through
     * isParentLocked().
     */
    override fun isLocked(): Boolean = isLock

    override fun isParentLocked(): Boolean = isParentLock
}
