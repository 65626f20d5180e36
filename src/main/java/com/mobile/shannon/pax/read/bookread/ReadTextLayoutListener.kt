/*
 * Reacts to layout passes of the reading TextView. Once the view has a non-zero size, it triggers
 * the first book load exactly once, guarded by the activity's needsInitialLayout flag. While the
 * current book still has no pages, it starts pagination on the IO dispatcher.
 */
package com.mobile.shannon.pax.read.bookread

import android.widget.TextView
import android.view.ViewTreeObserver
import kotlinx.coroutines.launch

class ReadTextLayoutListener(private val textView: TextView, private val activity: BookReadActivityNew) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        // Layout can fire before the view is measured, and a zero size leaves nothing to lay pages
        // against.
        if (textView.width == 0 || textView.height == 0) {
            return
        }
        if (textView.width != 0 && textView.height != 0) {
            // The flag is cleared before loading so later layout passes do not start another load.
            if (activity.needsInitialLayout) {
                activity.needsInitialLayout = false
                activity.ensureBookLoaded(
                    ReloadBookPagesAction(activity)
                )
            }
        }
        // Paginate in the background once the text view has a size and text but no pages exist yet
        if (BookReadUserInfoReceiver.currentBook.pages.isNullOrEmpty()) {
            // Skips launching while the activity reports isPaginating, so repeated layout
            // callbacks do not stack tasks.
            if (!textView.text.isNullOrBlank() && !activity.isPaginating) {
                activity.launch(kotlinx.coroutines.Dispatchers.IO) {
                    BookReadActivityNew.PaginateTask(activity, textView).invoke(this)
                }
            }
        }
    }
}
