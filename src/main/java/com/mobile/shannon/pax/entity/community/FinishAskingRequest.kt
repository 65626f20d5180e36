/*
 * Request body that names, by id, the request to finish.
 */
package com.mobile.shannon.pax.entity.community

data class FinishAskingRequest(
    val id: Long
)
