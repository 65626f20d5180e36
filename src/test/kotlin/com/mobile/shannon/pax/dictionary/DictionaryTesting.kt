package com.mobile.shannon.pax.dictionary

import android.app.Dialog
import android.os.Looper
import android.text.Selection
import android.text.Spannable
import android.text.style.ClickableSpan
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.mobile.pitaya.appwriter.StandInBackend
import com.mobile.shannon.pax.controllers.Login
import com.mobile.shannon.pax.controllers.UserController
import com.mobile.shannon.pax.widget.getwordtextview.GetWordTextView
import java.util.Collections
import kotlinx.coroutines.runBlocking
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource

/** Shared steps of the dictionary tests: signing in, waiting on the app's calls, reading dialogs. */
internal object DictionaryTesting {

    /** Signs a new phone number up and in through the app's own SMS-code calls against the stand-in. */
    fun logIn(phone: String) = runBlocking {
        UserController.reqSmsCode(phone)
        Login(UserController.formatPhoneNumber(phone), StandInBackend.server.lastCode(phone)!!, "")
        check(UserController.isLoggedIn())
    }

    /** Runs the main looper until [done] holds, while the app's calls to the stand-in go on. */
    fun waitUntil(what: String, timeoutMs: Long = 15_000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (!done()) {
            if (System.currentTimeMillis() > end) throw AssertionError("Timed out waiting for $what")
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /**
     * The views of [id] in the rows of [type] of the dialog's list, each row bound afresh by the
     * list's adapter.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T : View> rowViews(dialog: Dialog, listId: Int, type: Int, id: Int): List<T> {
        val list = dialog.findViewById<RecyclerView>(listId)!!
        val adapter = list.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>? ?: return emptyList()
        return (0 until adapter.itemCount).filter { adapter.getItemViewType(it) == type }.mapNotNull { position ->
            val holder = adapter.createViewHolder(list, adapter.getItemViewType(position))
            adapter.bindViewHolder(holder, position)
            holder.itemView.findViewById<T>(id)
        }
    }

    /** Taps a word of the text as the reader's finger does: the span under it is selected and clicked. */
    fun tapWord(view: GetWordTextView, word: String) {
        val text = view.text as Spannable
        val start = text.indexOf(word)
        val span = text.getSpans(start, start + word.length, ClickableSpan::class.java).first { text.getSpanStart(it) == start }
        Selection.setSelection(text, start, text.getSpanEnd(span))
        span.onClick(view)
    }

    /** Each data source the app gives a MediaPlayer, in order. */
    fun recordPlayback(): MutableList<DataSource> {
        val played = Collections.synchronizedList(mutableListOf<DataSource>())
        ShadowMediaPlayer.setMediaInfoProvider { source: DataSource ->
            played += source
            ShadowMediaPlayer.MediaInfo(1000, 0)
        }
        return played
    }
}
