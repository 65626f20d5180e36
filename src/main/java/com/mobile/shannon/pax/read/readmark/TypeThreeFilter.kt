/*
 * Applies the same test as TypeThreeCheck: it is true only when type equals 3.
 */
package com.mobile.shannon.pax.read.readmark

object TypeThreeFilter : (MultiItemWrapper) -> Boolean {
    override fun invoke(event: MultiItemWrapper): Boolean = event.type == 3
}
