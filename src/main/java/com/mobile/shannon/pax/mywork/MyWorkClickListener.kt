/*
 * Handles clicks on the work list screen's controls, with actionId fixed at construction choosing
 * the behaviour: close the activity, open or close search, create a document, toggle the list
 * layout, show the tag filter, open the desktop-app page or dismiss its hint. Most branches look
 * up views through fragment.requireView(), so clicks must arrive while the fragment's view exists.
 * Search state lives in the fragment's keyword, which closing search clears before reloading the
 * list.
 */
package com.mobile.shannon.pax.mywork

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.view.fadeIn
import app.ui.view.fadeOut
import com.mobile.shannon.base.BaseLayerDelegate
import com.blankj.utilcode.util.KeyboardUtils
import com.mobile.shannon.base.utils.SharedPrefsManager
import com.mobile.shannon.base.utils.ToastUtil
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.AnalysisTracker
import com.mobile.shannon.pax.controllers.PaxDocController
import com.mobile.shannon.pax.entity.datareport.AnalysisCategory
import com.mobile.shannon.pax.entity.datareport.AnalysisEvent
import com.mobile.shannon.pax.read.guide.PcAppAboutActivity
import com.mobile.shannon.pax.widget.PowerfulEditText
import kotlinx.coroutines.launch

class MyWorkClickListener(private val fragment: MyWorkFragment, private val actionId: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        // Ids 0 to 6 each pick a branch; any other id falls through to dismissing the desktop-app
        // hint.
        when (actionId) {
            0 -> {
                fragment.activity?.finish()
            }
            1 -> {
                // start search
                fadeOut(fragment.requireView().findViewById<ConstraintLayout>(R.id.mMyWorksTitleContainer))
                fragment.requireView().findViewById<LinearLayout>(R.id.mMyWorksSearchContainer).fadeIn()
                // The field is cleared and focused before the keyboard is shown, so typing starts
                // from an empty query.
                fragment.requireView().findViewById<PowerfulEditText>(R.id.mMyWorksSearchEt).setText("")
                fragment.requireView().findViewById<PowerfulEditText>(R.id.mMyWorksSearchEt).requestFocus()
                KeyboardUtils.showSoftInput(fragment.requireView().findViewById<PowerfulEditText>(R.id.mMyWorksSearchEt))
                AnalysisTracker.trackEvent(AnalysisCategory.WRITE, AnalysisEvent.MY_WORK_LIST_ACTIVITY_SEARCH_CLICK, null)
            }
            2 -> {
                // stop search
                fragment.keyword = ""
                fragment.requireView().findViewById<PowerfulEditText>(R.id.mMyWorksSearchEt).setText("")
                fragment.reloadList()
                fragment.requireView().findViewById<ConstraintLayout>(R.id.mMyWorksTitleContainer).fadeIn()
                fadeOut(fragment.requireView().findViewById<LinearLayout>(R.id.mMyWorksSearchContainer))
                KeyboardUtils.hideSoftInput(fragment.activity)
            }
            3 -> {
                // add
                fragment.createNewDoc()
            }
            4 -> {
                // toggle list show type
                if (fragment.listShowType == 0) {
                    fragment.setListShowType(1)
                } else {
                    fragment.setListShowType(0)
                }
            }
            5 -> {
                // work tag dialog
                val tagList = fragment.tagList
                // A null tagList starts a fetch that stores the result in tagList but opens no
                // dialog, so a second tap is needed; an empty list only shows the no-tags hint.
                if (tagList.isNullOrEmpty()) {
                    if (tagList == null) {
                        ToastUtil.showToast(fragment.getString(R.string.getting_data_hint), false)
                        fragment.launch {
                            PaxDocController.fetchDocTags {
                                fragment.tagList = it
                            }
                        }
                    } else {
                        ToastUtil.showToast(fragment.getString(R.string.no_work_tag_hint), false)
                    }
                } else {
                    MyWorkDialogHelper.showWorkTagDialog(
                        fragment.requireActivity(),
                        ArrayList<String>().apply {
                            // The localized "all" entry goes first, ahead of the tags, so for tags
                            // [a, b] the dialog lists all, a, b.
                            add(fragment.requireActivity().getString(R.string.all1))
                            fragment.tagList?.let { it1 -> addAll(it1) }
                        },
                        fragment.selectedTag,
                        null,
                        MyWorkFragment.TagChooseCallback(fragment))
                }
            }
            6 -> {
                // go get pc app
                PcAppAboutActivity.start(fragment.requireContext())
            }
            else -> {
                // dismiss
                val getPcHintViewVal = fragment.getPcHintView.value
                if (getPcHintViewVal != null) {
                    fragment.adapter?.removeHeaderView(getPcHintViewVal)
                }
                // switch to the common preferences file before writing
                if (SharedPrefsManager.spName != "pax_common") {
                    val sharedPreferences = BaseLayerDelegate.sApplication.getSharedPreferences(
                        "pax_common", Context.MODE_PRIVATE
                    )
                    SharedPrefsManager.sharedPreferences = sharedPreferences
                    val editor = sharedPreferences.edit()
                    SharedPrefsManager.editor = editor
                    SharedPrefsManager.spName = "pax_common"
                }
                SharedPrefsManager.put(false, "SHOW_GET_PC_APP_HINT")
            }
        }
    }
}
