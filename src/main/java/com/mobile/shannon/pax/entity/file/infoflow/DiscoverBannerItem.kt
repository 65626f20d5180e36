/*
 * Wraps a nullable list of banners so it can sit among other PaxFileMetadata entries.
 */
package com.mobile.shannon.pax.entity.file.infoflow

import com.mobile.shannon.pax.entity.file.Banner
import com.mobile.shannon.pax.entity.file.common.PaxFileMetadata

data class DiscoverBannerItem(val data: List<Banner>?) : PaxFileMetadata {
  /**
   * Every accessor returns an empty string or zero, so callers read data instead.
   */
  override fun id(): String = ""
  override fun title(): String = ""
  override fun desc(): String = ""
  override fun image(): String = ""
  override fun createTime(): Long = 0L
  override fun updateTime(): Long = 0L
}
