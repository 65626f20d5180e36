/*
 * Stores a received chapter text into a shared Ref. Null or blank values leave the previous text
 * in place.
 */
package com.mobile.shannon.pax.read

import kotlin.jvm.internal.Ref

internal class ChapterTextUpdater(private val chapterText: Ref.ObjectRef<String>) : (String?) -> Unit {
    override fun invoke(value: String?) {
        if (!value.isNullOrBlank()) {
            chapterText.element = value
        }
    }
}
