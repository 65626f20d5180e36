/*
 * An event that wraps a single ThirdShareState value for a QQ share.
 */
package com.mobile.shannon.pax.entity.event

import com.mobile.shannon.pax.entity.ThirdShareState

data class ShareToQQEvent(
    val state: ThirdShareState
)
