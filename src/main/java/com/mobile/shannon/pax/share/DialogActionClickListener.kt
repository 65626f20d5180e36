/*
 * Routes many unrelated dialog, menu and list clicks through one View.OnClickListener, chosen by
 * the integer actionType. The three untyped slots first, second and third change meaning with each
 * case. Each branch casts them to the types it expects, so a caller that passes the wrong objects
 * for a type gets a ClassCastException only when the click happens. Several branches get a
 * Ref.ObjectRef that holds a BottomSheetDialog and dismiss it once they have acted. The secondary
 * constructor puts its dialog ref into the second slot, so such callers can pass the ref last.
 */
package com.mobile.shannon.pax.share

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import cn.forward.androids.views.StringScrollPicker
import com.afollestad.materialdialogs.MaterialDialog
import com.chad.library.adapter.base.BaseViewHolder
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.mobile.shannon.base.utils.ToastUtil
import com.mobile.shannon.pax.PaxApplication
import com.mobile.shannon.pax.PaxBaseActivity
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.common.ReportShareTask
import com.mobile.shannon.pax.controllers.UserPreferences
import com.mobile.shannon.pax.entity.file.common.PaxFileMetadata
import com.mobile.shannon.pax.entity.notification.SystemNotification
import com.mobile.shannon.pax.entity.user.DailyTaskInfo
import com.mobile.shannon.pax.entity.user.SimpleUserItem
import com.mobile.shannon.pax.study.word.wordbook.WordListActivity
import com.mobile.shannon.pax.study.word.wordbook.WordListAdapter
import com.mobile.shannon.pax.study.word.wordrecite.examplesentence.WordExampleSentencePagerAdapter
import com.mobile.shannon.pax.user.dailytask.DailyTaskListAdapter
import com.mobile.shannon.pax.user.pitayaservice.papercheck.PaperCheckReportUrlAdapter
import com.mobile.shannon.pax.user.pitayaservice.papercheck.PaperCheckResultUrlData
import com.mobile.shannon.pax.user.questionnaire.UserQuestionnaireChoicesFragment
import com.mobile.shannon.pax.user.userpage.FansAdapter
import com.mobile.shannon.pax.widget.getwordtextview.GetWordTextView
import com.mobile.shannon.pax.util.dialog.AckNotificationCoroutine
import com.mobile.shannon.pax.appfunc.AppFunctionHelper
import app.util.CommonUtils
import app.ui.view.setGone
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * 处理弹窗与菜单的点击行为分发。
 *
 * @param first 第一个依赖对象，含义取决于 actionType。
 * @param second 第二个依赖对象，含义取决于 actionType。
 * @param third 第三个依赖对象，含义取决于 actionType。
 * @param actionType 点击动作类型。
 */
class DialogActionClickListener(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val actionType: Int
) : View.OnClickListener {

    /** 弹窗引用作为第三个参数传入时使用。 */
    constructor(first: Any?, third: Any?, mDialog: Ref.ObjectRef<*>, actionType: Int) :
            this(first, mDialog, third, actionType)

    /**
     * Branches 0 to 10 each handle one click; every other value falls into the notification branch
     * and its casts.
     */
    override fun onClick(v: View) {
        when (actionType) {
            // Shares the file's link as plain text through the system chooser, then closes the
            // sheet.
            0 -> {
                val activity = first as PaxBaseActivity
                val mDialog = second as Ref.ObjectRef<BottomSheetDialog?>
                val metadata = third as PaxFileMetadata?
                try {
                    // The share report is launched without waiting for it. The catch only swallows
                    // failures thrown while starting the coroutine, so the share still goes ahead.
                    GlobalScope.launch(block = ReportShareTask(null, null))
                } catch (e: Throwable) {
                }
                val intent = Intent(Intent.ACTION_SEND)
                intent.type = "text/plain"
                // If the metadata is null, the extra text is null.
                intent.putExtra(Intent.EXTRA_TEXT, metadata?.shareUrl())
                activity.startActivity(Intent.createChooser(intent, PaxApplication.instance().getString(R.string.share_to)))
                // The ref must hold the dialog by the time of the click, or the !! throws a
                // NullPointerException.
                mDialog.element!!.dismiss()
            }

            1 -> {
                val context = first as Context
                val mDialog = second as Ref.ObjectRef<BottomSheetDialog?>
                val callback = third as (List<String?>) -> Unit
                // The callback receives the picked images as a list of paths. The sheet closes
                // right after the pick starts, not after it ends.
                AppFunctionHelper.pickSingleImage(context, callback)
                mDialog.element!!.dismiss()
            }

            2 -> {
                val tv = first as TextView
                val activity = third as WordListActivity
                val mDialog = second as Ref.ObjectRef<BottomSheetDialog?>
                // Flips the stored preference first, so the label and the adapters below read the
                // new value.
                UserPreferences.wordListShowTranslation = !UserPreferences.wordListShowTranslation
                // The label names the next action: while translations are shown it reads "hide
                // translation".
                tv.text = CommonUtils.getString(if (UserPreferences.wordListShowTranslation) R.string.hide_translation else R.string.show_translation, tv)
                for (adapter in activity.listAdapters) {
                    // Refreshes every list so all of them pick up the new setting; a null entry in
                    // listAdapters throws here.
                    adapter!!.notifyDataSetChanged()
                }
                mDialog.element!!.dismiss()
            }

            3 -> {
                WordListAdapter.selectWord(first as WordListAdapter, second as String, (third as ImageView))
            }

            4 -> {
                val callback = first as (String) -> Unit
                val pickerMaxDifficulty = third as StringScrollPicker
                val mDialog = second as Ref.ObjectRef<BottomSheetDialog?>
                // Passes the picker's current selection as text, for example the chosen maximum
                // difficulty, and then closes the sheet.
                callback.invoke(pickerMaxDifficulty.selectedItem.toString())
                mDialog.element!!.dismiss()
            }

            5 -> {
                val choicesList = first as ArrayList<*>
                val processCallback = third as (List<*>) -> Unit
                val mDialog = second as Ref.ObjectRef<BottomSheetDialog?>
                // An empty selection or one above 80 words shows a toast and keeps the sheet open.
                // Only 1 to 80 words go on, so 80 proceeds and 81 is refused.
                if (choicesList.isEmpty()) {
                    ToastUtil.showToast(CommonUtils.chooseByLanguage("请挑选一些单词", "Please select some words"), false)
                } else if (choicesList.size > 80) {
                    ToastUtil.showToast(CommonUtils.chooseByLanguage("太多啦！请随机挑选一些再开始吧", "Too many words! randomly select some before starting."), false)
                } else {
                    // The callback runs before the dismiss, so it sees the list while the sheet is
                    // still showing.
                    processCallback.invoke(choicesList)
                    mDialog.element!!.dismiss()
                }
            }

            6 -> {
                WordExampleSentencePagerAdapter.toggleTranslation(first as GetWordTextView, (second as ImageView), third as WordExampleSentencePagerAdapter)
            }

            7 -> {
                DailyTaskListAdapter.jumpToTask(first as DailyTaskListAdapter, second as DailyTaskInfo, third as TextView)
            }

            8 -> {
                PaperCheckReportUrlAdapter.handleItemClick(first as PaperCheckResultUrlData, second as PaperCheckReportUrlAdapter, third as BaseViewHolder)
            }

            9 -> {
                val etOther = first as View
                val fragment = second as UserQuestionnaireChoicesFragment
                val clickedView = third as View
                // Hides the free-text field, unselects the clicked choice, then recomputes the
                // next button. The button update must come last so it sees the new selection.
                etOther.setGone(true)
                fragment.setChoiceSelected(clickedView, false)
                fragment.updateNextButtonState()
            }

            10 -> {
                FansAdapter.onSubscribeClick(first as SimpleUserItem, second as FansAdapter, third as BaseViewHolder)
            }

            else -> {
                val context = first as Context
                val notification = second as SystemNotification
                val dialog = third as MaterialDialog
                // The acknowledgement runs on the IO dispatcher and is not awaited, so the link
                // opens and the dialog closes at once.
                GlobalScope.launch(Dispatchers.IO) { AckNotificationCoroutine(notification) }
                CommonUtils.openLink(context, notification.link)
                dialog.dismiss()
            }
        }
    }
}
