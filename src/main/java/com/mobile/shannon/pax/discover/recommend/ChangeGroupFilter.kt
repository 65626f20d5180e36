/*
 * Predicate that accepts only discover items whose type is "change_another_group", the marker row
 * TilingListLoader appends.
 */
package com.mobile.shannon.pax.discover.recommend

import com.mobile.shannon.pax.entity.file.infoflow.DiscoverItem

object ChangeGroupFilter : (DiscoverItem) -> Boolean {

    override fun invoke(doc: DiscoverItem): Boolean {
        return doc.type == "change_another_group"
    }
}
