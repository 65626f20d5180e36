/*
 * Handles a pick from a generation condition's option list. The free-entry option opens a text
 * dialog whose UpdateTextAction callback fills the condition later, and any other option is stored
 * at once on the condition and shown in its row. For the quality and length conditions, the pick
 * is also mapped to a stored value and saved to the pax_user shared preferences, with
 * SharedPrefsManager switched to that file first if needed.
 */
package com.mobile.shannon.pax.aigc

import android.content.Context
import android.widget.TextView
import com.mobile.shannon.base.BaseLayerDelegate
import com.chad.library.adapter.base.BaseViewHolder
import com.mobile.shannon.base.utils.SharedPrefsManager
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.read.ReadDialogs

internal class SelectStyleOptionAction(adapter: AIGenerateAdapter, private val condition: ConditionData,
                                       private val holder: BaseViewHolder) : (Int, String) -> Unit {
    override fun invoke(pos: Int, option: String) {
        val adapterContext = holder.itemView.context
        when (option) {
            // The free-entry label itself is never stored as the result. The dialog callback sets
            // the result, and only for non-blank input.
            adapterContext.getString(R.string.enter_a_style) -> {
                ReadDialogs.showCommentEditDialogDefault(
                        context = adapterContext,
                        title = "",
                        required = true,
                        hint = adapterContext.getString(R.string.enter_a_style),
                        callback = UpdateTextAction(condition, holder))
            }

            else -> {
                condition.result = option
                holder.getView<TextView>(R.id.mTextTv).text = option
            }
        }
        // Conditions are told apart by their localized title. This check runs after either branch
        // above, the free-entry one included.
        if (condition.title == adapterContext.getString(R.string.generate_quality)) {
            // Finds the first pair whose first element equals the shown option and takes its
            // second element. With no match it falls back to "economy", so the blank check fails
            // only when a matched value is itself blank.
            val quality = AIGenerateActivity.qualityOptions.firstOrNull { it.first == option }?.second ?: "economy"
            if (quality.isNotBlank()) {
                // Switch the shared preferences to the "pax_user" file before saving
                if (SharedPrefsManager.spName != "pax_user") {
                    // The switch stays in place afterward, so every later SharedPrefsManager call
                    // also works on pax_user.
                    val sharedPreferences = BaseLayerDelegate.sApplication.getSharedPreferences("pax_user", Context.MODE_PRIVATE)
                    SharedPrefsManager.sharedPreferences = sharedPreferences
                    SharedPrefsManager.editor = sharedPreferences.edit()
                    SharedPrefsManager.spName = "pax_user"
                }
                SharedPrefsManager.put(quality, "article_quality")
            }
        }
        if (condition.title == adapterContext.getString(R.string.generate_length)) {
            // Same lookup as for quality, except that an unmatched option falls back to "medium".
            val length = AIGenerateActivity.lengthOptions.firstOrNull { it.first == option }?.second ?: "medium"
            if (length.isNotBlank()) {
                // Switch the shared preferences to the "pax_user" file before saving
                if (SharedPrefsManager.spName != "pax_user") {
                    val sharedPreferences = BaseLayerDelegate.sApplication.getSharedPreferences("pax_user", Context.MODE_PRIVATE)
                    SharedPrefsManager.sharedPreferences = sharedPreferences
                    SharedPrefsManager.editor = sharedPreferences.edit()
                    SharedPrefsManager.spName = "pax_user"
                }
                SharedPrefsManager.put(length, "article_length")
            }
        }
    }
}
