/*
 * Maps a Gson-deserialized essay record onto PaxFileMetadata, filling each accessor from its
 * nullable fields or from a fixed default.
 */
package com.mobile.shannon.pax.entity.file.infoflow

import com.google.gson.annotations.SerializedName
import com.mobile.shannon.pax.entity.file.common.PaxFileMetadata

data class DiscoverEssayItem(
  val id: String?,
  val content: String?,
  val author: String?,
  @SerializedName("thumbnail_url")
  val thumbnailUrl: String?,
  @SerializedName("collect_id")
  var collectId: Int
) : PaxFileMetadata {

  override fun id(): String {
    return this.id ?: ""
  }

  override fun title(): String {
    // The content text serves as the title, and a null content becomes an empty string.
    return this.content ?: ""
  }

  override fun desc(): String {
    return ""
  }

  override fun image(): String {
    return this.thumbnailUrl ?: ""
  }

  override fun createTime(): Long {
    return 0L
  }

  /**
   * Both timestamps are fixed at zero because the record carries no times.
   */
  override fun updateTime(): Long {
    return 0L
  }
}
