/*
 * Carries the two membership tiers side by side; either may be absent.
 */
package com.mobile.shannon.pax.entity.user

data class VipInfoList(val vip: VipInfo?, val vvip: VipInfo?)
