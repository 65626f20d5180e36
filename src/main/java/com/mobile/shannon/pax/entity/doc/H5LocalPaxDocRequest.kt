/*
 * Mutable holder whose localId must always be passed; every other field defaults to null.
 */
package com.mobile.shannon.pax.entity.doc

data class H5LocalPaxDocRequest(
    var localId: String?,
    var paxId: Long? = null,
    var parentId: Long? = null,
    var content: String? = null,
    var name: String? = null,

    var previewString: String? = null,
    var command: String? = null,
)
