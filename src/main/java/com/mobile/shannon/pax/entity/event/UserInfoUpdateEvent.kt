/*
 * Event flagging account or VIP changes; both flags default to false.
 */
package com.mobile.shannon.pax.entity.event

class UserInfoUpdateEvent(val isAccountChanged: Boolean = false, val isVipChanged: Boolean = false)
