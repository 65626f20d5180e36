package com.mobile.shannon.pax.entity.file.common

import com.google.gson.annotations.SerializedName

/**
 * Video item.
 *
 * @param id The unique identifier for the video.
 * @param playUrl The URL to play the video.
 * @param title The title of the video.
 * @param thumbnailUrl The URL to the thumbnail image of the video.
 * @param imageUrl The URL to the image of the video.
 * @param share The share status of the video.
 * @param shareUrl The URL to share the video.
 * @param collectId The Collection ID.
 * @param label The card label for Video.
 */
data class Video(
  val id: String?,
  @SerializedName("play_url")
  val playUrl: String?,
  val title: String?,
  @SerializedName("thumbnail_url")
  val thumbnailUrl: String? = null,
  @SerializedName("image_url")
  val imageUrl: String? = null,
  var share: Boolean = false,
  @SerializedName("share_url")
  var shareUrl: String = "",
  @SerializedName("collect_id")
  var collectId: Int = 0,
  val label: String? = null,
  @SerializedName("create_time")
  val createTime: Long = 0L,
  @SerializedName("update_time")
  val updateTime: Long = 0L
) : PaxFileMetadata {

  /**
   * A null id becomes an empty string, so callers never receive null.
   */
  override fun id(): String {
    return id ?: ""
  }

  override fun title(): String {
    return title ?: ""
  }

  override fun desc(): String {
    return ""
  }

  override fun image(): String {
    // Prefers the full image and falls back to the thumbnail; returns an empty string only when
    // both are null.
    return imageUrl ?: thumbnailUrl ?: ""
  }

  override fun createTime(): Long {
    return createTime
  }

  override fun updateTime(): Long {
    return updateTime
  }

  override fun isShare(): Boolean {
    return share
  }

  /**
   * Sets the flag and the URL together so isShare() and shareUrl() stay consistent.
   */
  override fun setShareStatus(share: Boolean, url: String) {
    this.share = share
    shareUrl = url
  }

  override fun shareUrl(): String {
    return shareUrl
  }
}
