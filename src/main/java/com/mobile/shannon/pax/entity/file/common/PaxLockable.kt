package com.mobile.shannon.pax.entity.file.common

/** A work or folder that its owner can lock with a password, by itself or through a folder above it. */
interface PaxLockable {
    fun isLocked(): Boolean

    fun isParentLocked(): Boolean
}
