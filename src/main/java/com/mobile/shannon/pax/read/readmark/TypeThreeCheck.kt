/*
 * A predicate that is true only for a MultiItemWrapper whose type is 3.
 */
package com.mobile.shannon.pax.read.readmark

object TypeThreeCheck : (MultiItemWrapper) -> Boolean {
    override fun invoke(event: MultiItemWrapper): Boolean = event.type == 3
}
