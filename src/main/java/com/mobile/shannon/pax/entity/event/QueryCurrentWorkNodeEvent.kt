/*
 * Request payload carrying a callback that receives a Long work ID.
 */
package com.mobile.shannon.pax.entity.event

data class QueryCurrentWorkNodeEvent(val callback: (workId: Long) -> Unit)
