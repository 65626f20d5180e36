/*
 * Asks ReadController's api to export the read marks for an id and read type to a doc.
 */
package com.mobile.shannon.pax.controllers

import com.mobile.shannon.pax.entity.read.ReadMarkExportRequest

suspend fun requestExportReadMark(id: String, readType: String) =
    ReadController.api.exportReadMarksToDoc(ReadMarkExportRequest(id, readType))
