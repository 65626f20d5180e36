/*
 * Predicate that matches a mark only when isOpen is exactly false; a null or true isOpen does not
 * match.
 */
package com.mobile.shannon.pax.discover.qa

import com.mobile.shannon.pax.entity.read.ReadMark

object UnopenedMarkFilter : (ReadMark) -> Boolean {
    override fun invoke(mark: ReadMark): Boolean {
        return mark.isOpen == false
    }
}
