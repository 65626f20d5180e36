/*
 * Handles taps on the collection screen's controls, with one listener per action code fixed at
 * construction. onClick switches on that code and drives MyCollectionFragment: it swaps the title
 * bar and search bar, resets and reloads data, starts an import, opens a chooser or flips the list
 * layout. Each chooser branch builds its option list, reads the label currently shown in a text
 * view, and passes a fragment callback that receives the pick. Several branches log an analytics
 * event, and the clicked View itself is never used.
 */
package com.mobile.shannon.pax.collection

import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.view.fadeIn
import app.ui.view.fadeOut
import com.blankj.utilcode.util.KeyboardUtils
import com.mobile.shannon.pax.PaxApplication
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.AnalysisTracker
import com.mobile.shannon.pax.discover.DiscoverHelper
import com.mobile.shannon.pax.discover.book.BooksActivity
import com.mobile.shannon.pax.entity.datareport.AnalysisCategory
import com.mobile.shannon.pax.entity.datareport.AnalysisEvent
import com.mobile.shannon.pax.mywork.MyWorkDialogHelper
import com.mobile.shannon.pax.widget.PowerfulEditText
import com.mobile.shannon.pax.widget.QuickSandFontTextView
import app.util.CommonUtils

class MyCollectionClickListener(val fragment: MyCollectionFragment, val action: Int) : View.OnClickListener {
    companion object {
        // Collection actions
        const val ACTION_BACK = 0
        const val ACTION_START_SEARCH = 1
        const val ACTION_CANCEL_SEARCH = 2
        const val ACTION_IMPORT = 3
        const val ACTION_FILE_TYPE = 4
        const val ACTION_VIEW_TYPE = 5
    }

    override fun onClick(v: View?) {
        when (action) {
            ACTION_BACK -> fragment.requireActivity().finish()

            // region Search.
            ACTION_CANCEL_SEARCH -> {
                (fragment.findCachedViewById(R.id.mMySearchEt) as PowerfulEditText).setText("")
                // The path is reset before refreshData(false), so the reload runs with the emptied
                // search text and the reset path.
                fragment.resetPath()
                fragment.refreshData(false)
                (fragment.findCachedViewById(R.id.mCollectionTitleContainer) as ConstraintLayout).fadeIn()
                fadeOut(fragment.findCachedViewById(R.id.mCollectionSearchContainer) as LinearLayout)
                // The keyboard is hidden last, once the search field is cleared and hidden.
                KeyboardUtils.hideSoftInput(fragment.findCachedViewById(R.id.mMySearchEt) as PowerfulEditText)
            }
            ACTION_START_SEARCH -> {
                // Mirrors ACTION_CANCEL_SEARCH: the title bar fades out and the search bar fades
                // in with an emptied field.
                fadeOut(fragment.findCachedViewById(R.id.mCollectionTitleContainer) as ConstraintLayout)
                (fragment.findCachedViewById(R.id.mCollectionSearchContainer) as LinearLayout).fadeIn()
                (fragment.findCachedViewById(R.id.mMySearchEt) as PowerfulEditText).setText("")
                (fragment.findCachedViewById(R.id.mMySearchEt) as PowerfulEditText).requestFocus()
                // The field gets focus first, so the soft keyboard has a focused view to attach
                // to.
                KeyboardUtils.showSoftInput(fragment.findCachedViewById(R.id.mMySearchEt) as PowerfulEditText)
                AnalysisTracker.trackEvent(AnalysisCategory.COLLECTION, AnalysisEvent.MY_COLLECTION_SEARCH_BUTTON_CLICK)
            }
            // endregion

            ACTION_IMPORT -> {
                // In book mode the import button opens BooksActivity instead of importing into the
                // current folder.
                if (fragment.isBookMode) {
                    val activity = fragment.requireActivity()
                    activity.startActivity(Intent(activity, BooksActivity::class.java))
                } else {
                    // Imports target the folder the fragment currently shows, identified by its
                    // folderId.
                    MyCollectionFragment.startImport(fragment.requireActivity(), fragment.getFolderInfo().folderId)
                }
                // The event is tracked after either branch.
                AnalysisTracker.trackEvent(AnalysisCategory.COLLECTION, AnalysisEvent.MY_COLLECTION_IMPORT_BUTTON_CLICK)
            }
            ACTION_FILE_TYPE -> {
                AnalysisTracker.trackEvent(AnalysisCategory.COLLECTION, AnalysisEvent.MY_COLLECTION_FILE_TYPE_BUTTON_CLICK)
                val activity = fragment.requireActivity()
                // The options end up in this order, five entries in all: the all label, PDF, TXT,
                // pictures, web page.
                val list = ArrayList<String>()
                list.add(fragment.requireActivity().getString(R.string.all1))
                PaxApplication.getInstance().isFeatureEnabled()
                PaxApplication.getInstance().isFeatureEnabled()
                PaxApplication.getInstance().isFeatureEnabled()
                PaxApplication.getInstance().isFeatureEnabled()
                PaxApplication.getInstance().isFeatureEnabled()
                list.add("PDF")
                list.add("TXT")
                PaxApplication.getInstance().isFeatureEnabled()
                // getUniqueLabel receives the list built so far along with the resource id.
                list.add(CommonUtils.getUniqueLabel(R.string.pictures, list))
                list.add(CommonUtils.getUniqueLabel(R.string.web_page, list))
                val title = fragment.getString(R.string.category_filtering)
                // The text in mListTypeTv is passed as the current choice; FileTypeCallback
                // receives the entry the user picks.
                val current = (fragment.findCachedViewById(R.id.mListTypeTv) as QuickSandFontTextView).text.toString()
                MyWorkDialogHelper.showChooseDialog(activity, list, current, title, MyCollectionFragment.FileTypeCallback(fragment))
            }
            ACTION_VIEW_TYPE -> {
                // Only 0 switches to 1; any other value, such as 1 or 2, switches back to 0.
                if (fragment.viewType == 0) {
                    fragment.switchViewType(1)
                } else {
                    fragment.switchViewType(0)
                }
            }
            // Any other action opens the language chooser.
            else -> {
                val activity = fragment.requireActivity()
                val list = ArrayList<String>()
                // The three options are all, English and Chinese, each made with getUniqueLabel
                // against the list built so far; mLanguageTv supplies the current value.
                list.add(CommonUtils.getUniqueLabel(R.string.all1, list))
                list.add(CommonUtils.getUniqueLabel(R.string.english, list))
                list.add(CommonUtils.getUniqueLabel(R.string.chinese, list))
                DiscoverHelper.showTypeChooser(
                    activity,
                    typeList = list,
                    currentType = (fragment.findCachedViewById(R.id.mLanguageTv) as QuickSandFontTextView).text.toString(),
                    p = MyCollectionFragment.LanguageCallback(fragment)
                )
            }
        }
    }
}
