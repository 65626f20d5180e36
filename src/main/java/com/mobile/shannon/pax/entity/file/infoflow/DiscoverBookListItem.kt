/*
 * Wraps a nullable list of books as a single PaxFileMetadata entry.
 */
package com.mobile.shannon.pax.entity.file.infoflow

import com.mobile.shannon.pax.entity.file.common.Book
import com.mobile.shannon.pax.entity.file.common.PaxFileMetadata

data class DiscoverBookListItem(val data: List<Book>?) : PaxFileMetadata {
  /**
   * It has no metadata of its own: each accessor yields an empty string or zero.
   */
  override fun id(): String = ""
  override fun title(): String = ""
  override fun desc(): String = ""
  override fun image(): String = ""
  override fun createTime(): Long = 0L
  override fun updateTime(): Long = 0L
}
