/*
 * Handles a selection callback that receives the chosen position and its text; only position 0
 * acts, asking for confirmation and then deleting the item at the given adapter index. Both the
 * prompt and the delete call depend on the fragment's queryType: questions are removed as read
 * marks and answers as comments. After a successful delete the fragment shows a toast, reloads its
 * list and posts a ReadMarkListUpdateEvent so other listeners can update.
 */
package com.mobile.shannon.pax.discover.qa

import com.mobile.shannon.base.utils.ToastUtil
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.CommentController
import com.mobile.shannon.pax.controllers.ReadController
import com.mobile.shannon.pax.entity.event.ReadMarkListUpdateEvent
import com.mobile.shannon.pax.util.dialog.DialogUtil
import com.mobile.shannon.pax.util.isChinese
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import java.util.Locale

/**
 * The index is fixed at construction and is read from adapter.data again when the dialog opens and
 * when deletion starts, so it must still point at the same entry by then.
 */
class ShowDeleteDialogAction(private val fragment: QAFragment, private val adapter: QAListAdapter, private val index: Int) : (Int, String) -> Unit {
    override fun invoke(which: Int, text: String) {
        if (which == 0) {
            // The message names the item kind, lowercased in the default locale, and quotes its
            // markContent. Any queryType other than the two known ones is called a thought.
            DialogUtil.showConfirmDialogDefaults(
                fragment.requireContext(), fragment.getString(R.string.delete),
                "${if (isChinese()) "确定要删除这条" else "Are you sure to delete this "}${
                    when (fragment.queryType) {
                        "my_question" -> fragment.getString(R.string.question).lowercase(Locale.getDefault())
                        "my_answer" -> fragment.getString(R.string.answer).lowercase(Locale.getDefault())
                        else -> fragment.getString(R.string.thought).lowercase(Locale.getDefault())
                    }
                }: 「${adapter.data[index].markContent()}」"
            ) {
                // For queryTypes other than my_question and my_answer, confirming does nothing.
                when (fragment.queryType) {
                    "my_question" ->
                        fragment.launch {
                            // The id is captured before the delete so the posted event still
                            // carries it after refreshData reloads the list.
                            val readMarkId = adapter.data[index].readMarkId()
                            ReadController.deleteReadMark(readMarkId) {
                                ToastUtil.instance.showToast(
                                    fragment.getString(R.string.delete_success),
                                    false
                                )
                                fragment.refreshData()
                                EventBus.getDefault().post(
                                    ReadMarkListUpdateEvent(
                                        "delete",
                                        "question",
                                        readMarkId
                                    )
                                )
                            }
                        }

                    "my_answer" ->
                        fragment.launch {
                            val readId = adapter.data[index].replyId()
                            val readMarkId = adapter.data[index].readMarkId()
                            // Answers are deleted only when replyId is non-null and positive;
                            // otherwise confirming does nothing.
                            readId?.let {
                                if (readId > 0) {
                                    CommentController.deleteComment(readId) {
                                        ToastUtil.instance.showToast(
                                            fragment.getString(R.string.delete_success),
                                            false
                                        )
                                        fragment.refreshData()
                                        EventBus.getDefault().post(
                                            ReadMarkListUpdateEvent(
                                                "delete_reply",
                                                readMarkId = readMarkId,
                                                replyId = readId
                                            )
                                        )
                                    }
                                }
                            }
                        }
                    else -> {}
                }
            }
        }
    }
}
