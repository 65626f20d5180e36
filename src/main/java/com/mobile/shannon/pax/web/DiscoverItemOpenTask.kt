/*
 * Opens a discover item's metadata in the reader, from the host activity or else the current one,
 * which must not be null.
 */
package com.mobile.shannon.pax.web

import com.mobile.shannon.pax.PaxBaseActivity
import com.mobile.shannon.pax.entity.file.infoflow.DiscoverItem
import com.mobile.shannon.pax.read.openReadFile

fun PaxJsBridge.DiscoverItemOpenTask(bridge: PaxJsBridge, item: DiscoverItem) {
    openReadFile(bridge.host as? PaxBaseActivity ?: PaxBaseActivity.currentActivity!!, item.metadata)
}
