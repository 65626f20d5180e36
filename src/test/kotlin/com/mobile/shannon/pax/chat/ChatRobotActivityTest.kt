package com.mobile.shannon.pax.chat

import android.content.Intent
import android.view.View
import android.widget.EditText
import com.mobile.pitaya.appwriter.AccountSteps
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.write.WriterSignIn
import com.mobile.shannon.pax.write.WriterSignIn.idleUntil
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * Job 3.8: a question sent to the AI assistant gets the server's reply in place of the loading
 * row, and the conversation comes back from the server's records when the chat opens again; a
 * question the chat is opened with is asked first.
 */
@RunWith(RobolectricTestRunner::class)
class ChatRobotActivityTest {

    private fun openChat(question: String? = null): ChatRobotFragment {
        val app = RuntimeEnvironment.getApplication()
        val intent = Intent(app, ChatRobotActivity::class.java).putExtra("init_question", question)
        val activity = Robolectric.buildActivity(ChatRobotActivity::class.java, intent).setup().get()
        val fragment = activity.fragments[0]
        idleUntil { fragment.view != null && !fragment.isLoading }
        return fragment
    }

    @Test
    fun questionGetsTheReplyAndStaysInTheRecords() {
        WriterSignIn.signIn("13800000001")
        val chat = openChat()
        val input = chat.requireView().findViewById<EditText>(R.id.mSendEt)!!
        AccountSteps.assertOnScreen(input)
        AccountSteps.assertOnScreen(chat.requireView().findViewById(R.id.mSendBtn)!!)
        input.setText("the cat sat on the mat")
        chat.requireView().findViewById<View>(R.id.mSendBtn)!!.performClick()
        idleUntil { chat.messages.any { it.is_robot && !it.is_loading } }

        assertEquals("", input.text.toString())
        assertEquals(listOf("the cat sat on the mat", "Mat the on sat cat the."), chat.messages.map { it.msg })
        assertEquals(View.VISIBLE, chat.requireView().findViewById<View>(R.id.mSendBtn)!!.visibility)

        val again = openChat()
        idleUntil { again.messages.size == 2 }
        assertEquals(listOf(false, true), again.messages.map { it.is_robot })
        assertEquals("Mat the on sat cat the.", again.messages[1].msg)

        // The home's chat box opens the chat with its question, which is asked and answered.
        val asked = openChat("a dog ran home")
        idleUntil { asked.messages.size == 4 && !asked.messages[3].is_loading }
        assertEquals(listOf("a dog ran home", "Home ran dog a."), asked.messages.drop(2).map { it.msg })
    }
}
