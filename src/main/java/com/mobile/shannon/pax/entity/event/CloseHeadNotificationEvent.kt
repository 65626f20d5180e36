/*
 * Carries a nullable id string, so null is a valid value to pass.
 */
package com.mobile.shannon.pax.entity.event

data class CloseHeadNotificationEvent(val id: String?)
