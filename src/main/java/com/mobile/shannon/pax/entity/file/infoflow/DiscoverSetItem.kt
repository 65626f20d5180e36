/*
 * A plain value record with no behaviour; equality and copy come from the data class.
 */
package com.mobile.shannon.pax.entity.file.infoflow

data class DiscoverSetItem(val id: Int, val title: String? = null, val image_url: String? = null, val count: Int)
