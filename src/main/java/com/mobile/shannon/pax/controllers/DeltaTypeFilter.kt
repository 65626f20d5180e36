/*
 * Stateless predicate that keeps a document only when its type equals the DELTA request type.
 */
package com.mobile.shannon.pax.controllers

import com.mobile.shannon.pax.entity.file.PaxFileType
import com.mobile.shannon.pax.entity.file.common.PaxDoc

object DeltaTypeFilter : (PaxDoc) -> Boolean {
    override fun invoke(p1: PaxDoc): Boolean {
        return p1.type == PaxFileType.DELTA.requestType
    }
}
