/*
 * Unlike the list fields in the other types here, preview is never null.
 */
package com.mobile.shannon.pax.entity.file.infoflow

data class DiscoverSubRankList(val id: Int, val title: String?, val preview: List<DiscoverItem>)
