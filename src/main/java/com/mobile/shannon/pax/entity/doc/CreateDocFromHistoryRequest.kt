/*
 * Request body holding one Int id, serialized under the key id.
 */
package com.mobile.shannon.pax.entity.doc

data class CreateDocFromHistoryRequest(
    val id: Int
)
