package com.mobile.shannon.pax.read.bookread.bookpreview

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * itemType picks the row's view type, and data holds that row's untyped payload.
 */
class ItemTypeEntity constructor(override val itemType: Int): MultiItemEntity {

    var data: Any? = null

}
