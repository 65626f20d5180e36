/*
 * Queries the read items of one GoodReads entry by sending the GOODREADS request type and the
 * entry's id to ReadController.queryReadItems. The returned value is not kept.
 */
package com.mobile.shannon.pax.discover.recommend

import com.mobile.shannon.pax.controllers.ReadController
import com.mobile.shannon.pax.entity.file.PaxFileType
import com.mobile.shannon.pax.entity.file.common.GoodReads

suspend fun `fetchGoodReads`(reads: GoodReads) {
    val paxFileType = PaxFileType.GOODREADS.requestType
    val name = reads.id()
    ReadController.queryReadItems(
        type = paxFileType,
        id = name
    )
}
