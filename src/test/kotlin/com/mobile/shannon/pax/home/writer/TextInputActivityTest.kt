package com.mobile.shannon.pax.home.writer

import android.content.Intent
import android.net.Uri
import com.google.gson.JsonParser
import android.view.View
import android.widget.EditText
import com.mobile.shannon.base.service.Result
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.PaxDocController
import com.mobile.shannon.pax.entity.doc.PaxFolderType
import com.mobile.shannon.pax.write.WriterSignIn
import com.mobile.shannon.pax.write.WriterSignIn.idleUntil
import com.mobile.shannon.pax.write.WritingWebActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.Base64

/**
 * Job 3.5: the home grid's "basic rewrite" opens the text page; the pasted text becomes a new
 * document on the server, which the editor then opens with the rewrite function chosen, and with
 * its own text even after another work made on the server was open there.
 */
@RunWith(RobolectricTestRunner::class)
class TextInputActivityTest {

    @Test
    fun pastedTextBecomesADocOpenedWithTheRewrite() {
        WriterSignIn.signIn("13800000004")
        val app = RuntimeEnvironment.getApplication()
        val home = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        // A work made on the server earlier has been open in the editor: its page asked for it too.
        var earlier = 0L
        runBlocking { PaxDocController.createDoc(PaxFolderType.WORK.id, "Earlier", "An earlier draft.", { earlier = it.pax_id }) }
        WritingWebActivity.launchWritingPage(home, earlier)
        assertEquals("An earlier draft.", textThePageGets(shadowOf(home).nextStartedActivity))
        TextInputActivity.start(home, "基础改写")
        val intent = shadowOf(home).nextStartedActivity
        val page = Robolectric.buildActivity(TextInputActivity::class.java, intent).setup().get()
        page.findViewById<EditText>(R.id.mEt)!!.setText("The results was good.")
        page.findViewById<View>(R.id.mNextBtn)!!.performClick()
        idleUntil { page.isFinishing }

        val editor = shadowOf(page).nextStartedActivity
        assertEquals(WritingWebActivity::class.java.name, editor.component!!.className)
        // The page's route is in the fragment: its query follows "#/?".
        val url = Uri.parse("?" + editor.getStringExtra("WEB_VIEW_URL")!!.substringAfter("#/?"))
        assertEquals("basic_rewrite", url.getQueryParameter("ai"))
        val paxId = url.getQueryParameter("id")!!.toLong()
        val doc = runBlocking { PaxDocController.getDelta(paxId) }
        assertTrue(doc is Result.Success)
        assertEquals("The results was good.", (doc as Result.Success).data.content)
        assertTrue(doc.data.name!!.startsWith(app.getString(R.string.basic_rewrite) + "_"))
        // The editor's page, asking for the document its url names, gets this work's own text.
        assertEquals("The results was good.", textThePageGets(editor))
    }

    /** Opens the editor and asks for its document as the page does (query_pax_local_doc, by its url's ids); the text it is given. */
    private fun textThePageGets(intent: Intent): String? {
        val editor = Robolectric.buildActivity(WritingWebActivity::class.java, intent).setup().get()
        val url = Uri.parse("?" + intent.getStringExtra("WEB_VIEW_URL")!!.substringAfter("#/?"))
        val page = shadowOf(editor.getWebView2())
        editor.getWebView2().jsBridge!!.postMessage2Native(1, "query_pax_local_doc",
            """{"localId":"${url.getQueryParameter("localId")}","paxId":${url.getQueryParameter("id")}}""")
        idleUntil { page.lastEvaluatedJavascript?.contains("replyWebViewMessage(1,") == true }
        val reply = Regex("""replyWebViewMessage\(1, "?(.*?)"?, null\)""").find(page.lastEvaluatedJavascript!!)!!.groupValues[1]
        return JsonParser.parseString(String(Base64.getDecoder().decode(reply))).asJsonObject["content"]?.asString
    }
}
