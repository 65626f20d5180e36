package com.mobile.shannon.pax.home.writer

import android.net.Uri
import android.view.View
import android.widget.EditText
import com.mobile.shannon.base.service.Result2
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.PaxDocController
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

/**
 * Job 3.5: the home grid's "basic rewrite" opens the text page; the pasted text becomes a new
 * document on the server, which the editor then opens with the rewrite function chosen.
 */
@RunWith(RobolectricTestRunner::class)
class TextInputActivityTest {

    @Test
    fun pastedTextBecomesADocOpenedWithTheRewrite() {
        WriterSignIn.signIn("13800000004")
        val app = RuntimeEnvironment.getApplication()
        val home = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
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
        assertTrue(doc is Result2.Success)
        assertEquals("The results was good.", (doc as Result2.Success).data.content)
        assertTrue(doc.data.name!!.startsWith(app.getString(R.string.basic_rewrite) + "_"))
    }
}
