/*
 * Carries one item parsed by Gson, with its like, collect and share fields read from snake_case
 * JSON keys, and maps its type string to a view type for a multi-item list adapter.
 */
package com.mobile.shannon.pax.entity.read

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.annotations.SerializedName
import com.mobile.shannon.pax.entity.doc.PaxFolderType
import com.mobile.shannon.pax.entity.file.PaxFileType

data class BriefDetail(
    var type: String? = PaxFileType.BRIEF.requestType,
    val id: String?,
    val title: String?,
    val content: String?,
    val author: String?,
    @SerializedName("collect_id")
    var collectId: Long = PaxFolderType.COLLECTION.id,
    @SerializedName("collection")
    var collectCount: Int = 0,
    @SerializedName("is_like")
    var isLike: Boolean = false,
    @SerializedName("like")
    var likeCount: Int = 0,
    @SerializedName("share")
    var shareCount: Int = 0) : MultiItemEntity {
  companion object {
    /**
     * View-type values that getItemType returns for the adapter.
     */
    const val BRIEF_PAGE: Int = 0
    const val GOODREADS_PAGE: Int = 1
    const val UNKNOWN: Int = -1
  }

  /**
   * Checks type against the BRIEF request string first, then GOODREADS; a null or any other string
   * yields UNKNOWN (-1).
   */
  override fun getItemType(): Int
    {
      if (type == PaxFileType.BRIEF.requestType) return BRIEF_PAGE
      if (type == PaxFileType.GOODREADS.requestType) return GOODREADS_PAGE
      return UNKNOWN
    }
}
