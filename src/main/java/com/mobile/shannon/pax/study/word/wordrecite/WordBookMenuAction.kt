/*
 * Acts on a custom word book's menu pick by position: 0 opens AddCustomWordbookActivity for that
 * book, 1 asks to confirm deletion, and any other index does nothing. Confirming shows a loading
 * dialog, then in a coroutine on the activity calls syncCustomWordBookWords with a null word list.
 * Its completion callback launches refreshWordBookCoroutine.
 */
package com.mobile.shannon.pax.study.word.wordrecite

import android.content.Intent
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.StudyController
import com.mobile.shannon.pax.entity.word.WordListInfo
import com.mobile.shannon.pax.study.word.wordbook.AddCustomWordbookActivity
import com.mobile.shannon.pax.util.dialog.DialogUtil
import kotlinx.coroutines.launch
import java.io.Serializable

class WordBookMenuAction(
    private val activity: WordBookSelectActivity,
    private val info: WordListInfo
) : (Int, String) -> Unit {

    override fun invoke(index: Int, value: String) {
        when (index) {
            0 -> {
                val param: Pair<String, Any?> = "id" to info.id
                val intent = Intent(activity, AddCustomWordbookActivity::class.java)
                // The id is added with the putExtra overload that matches its runtime type. A null
                // id adds no extra, and a type outside the listed ones throws
                // IllegalArgumentException before the activity starts.
                when (val extra = param.second) {
                    null -> Unit
                    is String -> intent.putExtra(param.first, extra)
                    is Int -> intent.putExtra(param.first, extra)
                    is Long -> intent.putExtra(param.first, extra)
                    is Float -> intent.putExtra(param.first, extra)
                    is Double -> intent.putExtra(param.first, extra)
                    is Serializable -> intent.putExtra(param.first, extra)
                    is IntArray -> intent.putExtra(param.first, extra)
                    is LongArray -> intent.putExtra(param.first, extra)
                    else -> throw IllegalArgumentException("startActivity<reified T : Activity> error: params contains non-defined type, please use activity.startActivity.")
                }
                activity.startActivity(intent)
            }
            1 -> DialogUtil.showConfirmDialogDefaults(
                activity, activity.getString(R.string.delete),
                activity.getString(R.string.confirm_delete_custom_wordbook_hint) + info.showName,
                activity.getString(R.string.confirm),
                onPositive = {
                    DialogUtil.showLoadingDialog(activity)
                    activity.launch {
                        // The refresh is launched from the sync callback, so it starts only once
                        // the sync calls back.
                        StudyController.syncCustomWordBookWords(info.id, null) {
                            launch {
                                refreshWordBookCoroutine()
                            }
                        }
                    }
                })
        }
    }

}
