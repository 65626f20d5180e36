/*
 * Merges a server font list in place into AppResourceController.fontItems, matching entries by
 * their font field.
 */
package com.mobile.shannon.pax.controllers

import com.mobile.shannon.pax.entity.resource.FontItem

// Adds server fonts that are neither available locally nor already listed.
object ServerFontMerger : Function1<List<FontItem>, Unit> {
    override fun invoke(serverFontList: List<FontItem>) {
        for (fontItem in serverFontList) {
            // Duplicates within the server list are skipped too, because each added item is found
            // by later lookups.
            val localFontItem = AppResourceController.fontItems.find { it.font == fontItem.font }
            if (!AppResourceController.isFontAvailable(fontItem.font) && localFontItem == null) {
                AppResourceController.fontItems.add(fontItem)
            }
        }
    }
}
