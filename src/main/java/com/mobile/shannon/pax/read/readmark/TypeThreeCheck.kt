package com.mobile.shannon.pax.read.readmark

/**
 * Returns true only for events whose type is 3.
 */
object TypeThreeCheck : (ReadMarkEvent) -> Boolean {
    override fun invoke(event: ReadMarkEvent): Boolean = event.type == 3
}
