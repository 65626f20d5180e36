package com.mobile.shannon.pax.write

import android.view.View
import com.mobile.pitaya.appwriter.R
import com.mobile.shannon.base.service.Result
import com.mobile.shannon.pax.controllers.PaxDocController
import com.mobile.shannon.pax.controllers.UserController
import com.mobile.shannon.pax.entity.doc.PaxFolderType
import com.mobile.shannon.pax.entity.file.common.DeltaFile
import com.mobile.shannon.pax.mywork.MyWorkFragmentTest.Companion.openMyWorks
import com.mobile.shannon.pax.mywork.MyWorkFragmentTest.Companion.waitFor
import com.mobile.shannon.pax.write.WriterSignIn.idleUntil
import com.google.gson.JsonParser
import java.util.Base64
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Jobs 3.1 and 3.2: the home page's "new document" opens the editor; its page (played here by
 * calling the bridge as the page does) creates the local document, which joins My works, then
 * writes into it; the text is kept locally and synced to the server; a second document and the
 * names the page gives them show in My works; a failed sync answers with its reason; leaving
 * reports the time written.
 */
@RunWith(RobolectricTestRunner::class)
class WritingWebActivityTest {

    @Test
    fun newDocumentIsCreatedWrittenAndSynced() {
        WriterSignIn.signIn("13800000007")
        val main = openMyWorks()
        val app = RuntimeEnvironment.getApplication()
        WritingWebActivity.launchWithDoc(app, null, PaxFolderType.WORK.id, isPopper = true)
        val screen = Robolectric.buildActivity(WritingWebActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        val editor = screen.get()
        val bridge = editor.getWebView2().jsBridge!!
        val page = shadowOf(editor.getWebView2())
        fun reply(id: Int): String? {
            idleUntil { page.lastEvaluatedJavascript?.contains("replyWebViewMessage($id,") == true }
            return Regex("""replyWebViewMessage\($id, "?(.*?)"?, null\)""").find(page.lastEvaluatedJavascript!!)?.groupValues?.get(1)
        }

        bridge.postMessage2Native(1, "create_pax_local_doc", """{"localId":"new","parentId":${PaxFolderType.WORK.id},"name":"","content":""}""")
        val localId = reply(1)!!
        val doc = PaxDocController.pendingDocs.first { (it.metadata as? DeltaFile)?.localId == localId }
        assertEquals(PaxFolderType.WORK.id, doc.parent)
        assertTrue(runBlocking { PaxDocController.getLocalDocs() }.any { it.localId == localId })
        // The new document goes to the server at once; its answer saves the device's copy as
        // clean, so the page writes once that copy holds the server id.
        idleUntil { runBlocking { PaxDocController.getLocalDocs() }.first { it.localId == localId }.id > 0 }

        bridge.postMessage2Native(2, "update_pax_local_doc_content", """{"localId":"$localId","content":"Hello, rain."}""")
        assertEquals("success", reply(2))
        assertEquals("Hello, rain.", runBlocking { PaxDocController.getPaxLocalDocWithContent(localId) }!!.content)
        // The page asks for the sync, whose answer gives it the document's server id.
        bridge.postMessage2Native(3, "sync", """{"localId":"$localId"}""")
        val synced = JsonParser.parseString(String(Base64.getDecoder().decode(reply(3)!!))).asJsonObject
        assertEquals(localId, synced["localId"].asString)
        val remote = runBlocking { PaxDocController.getDelta(synced["id"].asLong) }
        assertEquals("Hello, rain.", (remote as Result.Success).data.content)
        // The page names it, then makes and names a second one; My works, its tab chosen again,
        // lists each new work once, under its name.
        bridge.postMessage2Native(4, "update_pax_local_doc_name", """{"localId":"$localId","name":"Rain"}""")
        assertEquals("success", reply(4))
        bridge.postMessage2Native(5, "create_pax_local_doc", """{"localId":"new","parentId":${PaxFolderType.WORK.id},"name":"","content":""}""")
        val second = reply(5)!!
        idleUntil { runBlocking { PaxDocController.getLocalDocs() }.first { it.localId == second }.id > 0 }
        bridge.postMessage2Native(6, "update_pax_local_doc_name", """{"localId":"$second","name":"Snow"}""")
        assertEquals("success", reply(6))
        main.findViewById<View>(R.id.mHomeLayout)!!.performClick()
        main.findViewById<View>(R.id.mMyWorkLayout)!!.performClick()
        waitFor { main.myWorkFragment!!.adapter!!.data.mapNotNull { it.metadata?.title() }.sorted().takeIf { it == listOf("Rain", "Snow") } }
        // A sync of a document that is gone answers the page with the reason, as a string.
        bridge.postMessage2Native(7, "sync", """{"localId":"gone"}""")
        idleUntil { page.lastEvaluatedJavascript?.contains("replyWebViewMessage(7,") == true }
        assertEquals("javascript:window.jsBridgeWebView.replyWebViewMessage(7, \"\", \"${app.getString(R.string.no_local_doc_hint)}\")", page.lastEvaluatedJavascript)
        // Leaving the editor reports the time written, which the next opening reads back.
        screen.pause()
        idleUntil { (runBlocking { UserController.fetchUserInfoForWriting(null) } as? Result.Success)?.data ?: 0L > 0 }
    }
}
