package com.mobile.shannon.pax.entity

/** A resource that only a high enough membership may use. */
interface LockedResource {
    fun canAccess(): Boolean
}
