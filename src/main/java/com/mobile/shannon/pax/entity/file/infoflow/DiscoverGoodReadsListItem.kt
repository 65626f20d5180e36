/*
 * Wraps an id, an optional title and a nullable GoodReads list as one PaxFileMetadata entry.
 */
package com.mobile.shannon.pax.entity.file.infoflow

import com.mobile.shannon.pax.entity.file.common.GoodReads
import com.mobile.shannon.pax.entity.file.common.PaxFileMetadata

data class DiscoverGoodReadsListItem(
  val id: Int,
  val title: String? = null,
  val data: List<GoodReads>?
) : PaxFileMetadata {
  /**
   * The accessors ignore the id and title fields, so id() and title() still return empty strings.
   */
  override fun id(): String = ""
  override fun title(): String = ""
  override fun desc(): String = ""
  override fun image(): String = ""
  override fun createTime(): Long = 0L
  override fun updateTime(): Long = 0L
}
