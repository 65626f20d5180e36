package com.mobile.shannon.pax.database

import com.mobile.shannon.pax.controllers.PaxDocController
import com.mobile.shannon.pax.entity.doc.PaxLocalDoc
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The local database as the doc controller uses it: a saved doc is stored in two tables, its row
 * without the body and its body in the content table, and both read back.
 */
@RunWith(RobolectricTestRunner::class)
class PaxRoomDatabaseTest {

    @Test
    fun savedLocalDocReadsBackFromBothTables() = runBlocking {
        PaxDocController.saveLocalDoc(PaxLocalDoc(localId = "local-1", name = "Draft", content = "Hello"))

        val doc = PaxDocController.getLocalDocs().single()
        assertEquals("local-1", doc.localId)
        assertEquals("Draft", doc.name)
        assertNull(doc.content)
        assertEquals(doc.id, PaxDocController.getPaxIdByLocalId("local-1"))
        assertEquals("Hello", PaxDocController.localDocContentDao.getDocByLocalId("local-1")!!.content)
    }
}
