/*
 * Event carrying table and group ids plus a callback that takes a Boolean.
 */
package com.mobile.shannon.pax.entity.event

data class QueryCurrentWordGroupCompletedEvent(val tableId: Int, val groupId: Int, val callback: (Boolean) -> Unit)
