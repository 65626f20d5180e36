/*
 * Saves the doc through PaxDocController, then passes the same instance to the callback on the
 * main dispatcher once the save call returns.
 */
package com.mobile.shannon.pax.controllers

import com.mobile.shannon.pax.entity.doc.PaxLocalDoc
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun QueryPaxLocalDocSuspend(localDoc: PaxLocalDoc, callback: (PaxLocalDoc?) -> Unit) {
    PaxDocController.saveLocalDoc(localDoc)

    withContext(Dispatchers.Main) {
        callback.invoke(localDoc)
    }
}
