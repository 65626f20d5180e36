/*
 * Holds a local id with optional success and failure callbacks, both null by default.
 */
package com.mobile.shannon.pax.entity.doc

data class SyncLocalIdEntity(val localId: String?,
                             val onSuccess: ((PaxLocalDoc) -> Unit)? = null,
                             val onFail: ((String) -> Unit)? = null)
