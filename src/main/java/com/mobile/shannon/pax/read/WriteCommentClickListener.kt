/*
 * Click handler for a write-comment entry: it opens the default comment edit dialog with empty
 * starting text and the write-book-comment title, and passes it a CommentPostHandler built from
 * this listener's fields to handle the submitted comment.
 */
package com.mobile.shannon.pax.read

import android.content.Context
import android.view.View
import android.widget.TextView
import com.mobile.shannon.pax.R
import kotlin.jvm.internal.Ref
import java.util.concurrent.CopyOnWriteArrayList

class WriteCommentClickListener(val context: Context,
                                val view: View,
                                val textView: TextView,
                                val text: String?,
                                val readType: String,
                                val items: CopyOnWriteArrayList<NoteBean>,
                                val callback: Function2<*, *, *>,
                                val adapterRef: Ref.ObjectRef<*>) : View.OnClickListener {
  override fun onClick(view: View?) {
    // The view given to CommentPostHandler is the one captured at construction (this.view), not
    // the clicked view parameter, which shadows it inside onClick.
    showCommentEditDialogDefault(context,
        "",
        false,
        context.getString(R.string.write_book_comment),
        CommentPostHandler(
            context = context,
            view = this.view,
            textView = textView,
            text = text,
            readType = readType,
            items = items,
            callback = callback,
            adapterRef = adapterRef
        )
    )
  }
}
