package com.mobile.shannon.pax.read.readmark

/**
 * Predicate that passes only events whose type equals 3.
 */
object TypeThreeFilter : (ReadMarkEvent) -> Boolean {
    override fun invoke(event: ReadMarkEvent): Boolean = event.type == 3
}
