/*
 * Immutable payload holding a QQ access token and open ID.
 */
package com.mobile.shannon.pax.entity.event

data class QQAuthSuccessEvent(val accessToken: String, val openID: String)
