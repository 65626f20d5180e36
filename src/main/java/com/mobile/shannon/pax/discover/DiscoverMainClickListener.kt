/*
 * Turns a tap on the discover screen into one of several actions, chosen by the action number:
 * open the chat robot, send the typed question to it, open the invite page, scroll to the top,
 * open search, or, for any other number, show a bottom sheet for reordering tags. Every branch
 * reads its views and state from the fragment it holds. For the reorder sheet, the close and OK
 * listeners are built before the dialog exists, so they reach the dialog and the adapter through
 * shared Ref holders that are filled in afterwards.
 */
package com.mobile.shannon.pax.discover

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.KeyboardUtils
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.mobile.shannon.base.utils.ToastUtil
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.aigc.DialogDismissClickListener
import com.mobile.shannon.pax.aigc.TaggedClickListener
import com.mobile.shannon.pax.chat.ChatRobotActivity
import com.mobile.shannon.pax.common.BottomSheetUtils
import com.mobile.shannon.pax.controllers.AnalysisTracker
import com.mobile.shannon.pax.discover.search.DiscoverSearchActivity
import com.mobile.shannon.pax.entity.datareport.AnalysisCategory
import com.mobile.shannon.pax.entity.datareport.AnalysisEvent
import com.mobile.shannon.pax.web.PaxBizWebViewActivity
import com.mobile.shannon.pax.widget.QuickSandFontEditText
import kotlin.jvm.internal.Ref

class DiscoverMainClickListener(val fragment: DiscoverMainFragment, val action: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (action) {
            0 -> {
                val context = fragment.requireContext()
                context.startActivity(Intent(fragment.requireContext(), ChatRobotActivity::class.java))
            }

            1 -> {
                // The text is read from the send field on each click; empty or whitespace-only
                // input shows a toast and does not open the chat.
                val question = (fragment.findCachedViewById(R.id.mChatAISendEt) as QuickSandFontEditText).text.toString()
                if (question.isBlank()) {
                    ToastUtil.showToast(fragment.getString(R.string.please_input_text), false)
                } else {
                    // The question travels as the "init_question" extra; the field is cleared,
                    // unfocused and the keyboard hidden only after the start, so the next question
                    // begins from an empty field.
                    fragment.requireContext().startActivity(Intent(fragment.requireContext(), ChatRobotActivity::class.java).apply {
                        putExtra("init_question", question)
                    })

                    (fragment.findCachedViewById(R.id.mChatAISendEt) as QuickSandFontEditText).apply {
                        setText("")
                        clearFocus()
                    }
                    KeyboardUtils.hideSoftInput(fragment.findCachedViewById(R.id.mChatAISendEt) as QuickSandFontEditText)
                }
            }

            2 -> {
                PaxBizWebViewActivity.Launcher.startInvite(fragment.requireActivity())
                // The report carries a one-item list naming the invite entry as the button that
                // was clicked.
                AnalysisTracker.reportEvent(
                    AnalysisCategory.DISCOVER,
                    AnalysisEvent.DISCOVER_MORE_BUTTON_CLICK,
                    arrayListOf("award_invite_activity")
                )
            }

            3 -> {
                fragment.scrollToTop()
            }

            4 -> {
                val intent = Intent(fragment.activity, DiscoverSearchActivity::class.java)
                // The recommended terms are attached only when searchTints holds at least one; if
                // it is null or empty, the extra is left out.
                if (!fragment.searchTints.value.isNullOrEmpty()) {
                    intent.putStringArrayListExtra("recommend_list", fragment.searchTints.value)
                }
                fragment.startActivity(intent)
                AnalysisTracker.reportEvent(AnalysisCategory.DISCOVER, AnalysisEvent.DISCOVER_SEARCH_BUTTON_CLICK)
            }

            else -> {
                // If the fragment has no attached activity, the click does nothing.
                val context = fragment.activity ?: return
                val onSave = DiscoverMainFragment.ReorderSubFragmentsTask(fragment)
                val dialogView = View.inflate(context, R.layout.dialog_discover_tag_drag_sort, null)
                // dialogRef stays empty until after show(), so both button listeners must read the
                // dialog through this holder at click time, not at build time.
                val dialogRef = Ref.ObjectRef<Any?>()
                val adapterRef = Ref.ObjectRef<DragSortAdapter>()

                val recyclerView = dialogView.findViewById<RecyclerView>(R.id.rv)
                // The sort grid lays tags out four to a row.
                recyclerView.layoutManager = GridLayoutManager(context, 4)
                // adapterRef holds this same adapter, so the OK listener sees the order after
                // dragging.
                // The adapter shows the tag list itself, so the drags made on that list show in it.
                val adapter = DragSortAdapter(DiscoverHelper.getTagList() as MutableList<Any>).also { adapterRef.element = it }
                recyclerView.adapter = adapter
                // The drag handling comes from the item touch helper shared in DiscoverHelper.
                DiscoverHelper.itemTouchHelper.attachToRecyclerView(recyclerView)
                dialogView.findViewById<View>(R.id.mCloseBtn).setOnClickListener(DialogDismissClickListener(dialogRef, 5))
                // The OK listener gets the reorder task and both holders, so on a click it can
                // read the adapter's current order and reach the dialog.
                dialogView.findViewById<View>(R.id.mOkBtn).setOnClickListener(TaggedClickListener(dialogRef, adapterRef, onSave, 10))

                val dialog = BottomSheetDialog(context)
                dialog.setContentView(dialogView)
                // The sheet container's background is cleared so the layout's own background
                // shows; the safe calls skip this if the window or the view is absent.
                dialog.window?.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
                    ?.setBackgroundResource(android.R.color.transparent)
                BottomSheetUtils.expand(dialog, true)
                dialog.show()
                dialogRef.element = dialog
            }
        }
    }
}
