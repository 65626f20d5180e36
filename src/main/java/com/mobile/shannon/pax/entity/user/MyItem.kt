/*
 * Tags a row of a multi-type list with a section constant, and getItemType returns whatever value
 * the constructor got.
 */
package com.mobile.shannon.pax.entity.user

import com.chad.library.adapter.base.entity.MultiItemEntity

class MyItem(@JvmField val itemType: Int) : MultiItemEntity {
    override fun getItemType(): Int = itemType
    companion object {
        const val USR_INFO = 1
        const val WORD_BOOK = 2
        const val BOOKSHELF = 3
        const val SAVED = 4
        const val CONTENT = 5
        const val SERVICE = 6
        const val MEMBERSHIP = 7
        const val OTHER = 8
    }
}
