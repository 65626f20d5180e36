/*
 * Runs one local document through executeSync and turns its two callbacks into a Boolean result.
 */
package com.mobile.shannon.pax.controllers

import android.util.Log
import com.mobile.shannon.pax.entity.doc.PaxLocalDoc

suspend fun syncLocalDocTask(localDoc: PaxLocalDoc): Boolean {
    // Stays false if neither callback runs; otherwise the last callback to run sets it.
    var success = false
    PaxDocController.executeSync(
        localDoc,
        onLocalDoc = { success = true },
        onError = { success = false }
    )
    Log.d(
        "pitaya",
        "syncAllLocalDoc: executeSync success=${success}, localDoc=${
            localDoc
        }"
    )
    return success
}
