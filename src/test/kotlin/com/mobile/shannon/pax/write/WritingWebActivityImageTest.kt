package com.mobile.shannon.pax.write

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import com.mobile.pitaya.appwriter.StandInBackend
import com.mobile.shannon.pax.write.WriterSignIn.idleUntil
import com.yalantis.ucrop.UCrop
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.net.URL
import java.net.URLDecoder

/**
 * Job 3.3: the editor page asks for an image; the picked and cropped picture is uploaded and the
 * page gets its address, which serves the same picture. Asked for text recognition, the page gets
 * the server's text for the picture.
 */
@RunWith(RobolectricTestRunner::class)
class WritingWebActivityImageTest {

    private fun pickAndReply(editor: WritingWebActivity, id: Int, bridgeMethod: String, picture: File): String {
        val webView = shadowOf(editor.getWebView2())
        editor.getWebView2().jsBridge!!.postMessage2Native(id, bridgeMethod, null)
        // The gallery and the cropper are other screens: here they hand back the cropped picture.
        shadowOf(editor).callOnActivityResult(69, Activity.RESULT_OK,
            Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, Uri.fromFile(picture)))
        idleUntil { webView.lastEvaluatedJavascript?.contains("replyWebViewMessage($id,") == true }
        return Regex("""replyWebViewMessage\($id, "(.*)", null\)""").find(webView.lastEvaluatedJavascript!!)!!.groupValues[1]
    }

    @Test
    fun pickedImageIsUploadedAndItsTextRecognised() {
        WriterSignIn.signIn("13800000005")
        val app = RuntimeEnvironment.getApplication()
        val picture = File(app.cacheDir, "picked.png")
        picture.outputStream().use { Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        WritingWebActivity.launchWithDoc(app, null, isPopper = true)
        val editor = Robolectric.buildActivity(WritingWebActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()

        val address = pickAndReply(editor, 3, "choose-image", picture)
        assertEquals(true, address.startsWith(StandInBackend.server.baseUrl() + "files/images/"))
        assertArrayEquals(picture.readBytes(), URL(address).readBytes())

        val text = pickAndReply(editor, 4, "image_ocr", picture)
        assertEquals("PNG image 40 x 20", URLDecoder.decode(text, "UTF-8"))
    }
}
