/*
 * Decides whether a doc is locked: true when its metadata is lockable and either the doc itself or
 * its parent reports being locked.
 */
package com.mobile.shannon.pax.file

import com.mobile.shannon.pax.entity.file.common.PaxDoc
import com.mobile.shannon.pax.entity.file.common.PaxLockable

object LockedDocFilter : (PaxDoc?) -> Boolean {
    override fun invoke(doc: PaxDoc?): Boolean {
        return if (doc != null && doc.metadata is PaxLockable) {
            (doc.metadata as PaxLockable).isLocked() || (doc.metadata as PaxLockable).isParentLocked()
        } else {
            // A null doc, or metadata that isn't lockable, counts as unlocked.
            false
        }
    }
}
