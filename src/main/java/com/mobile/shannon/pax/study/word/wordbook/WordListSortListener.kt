/*
 * Applies a sort or filter choice given as a string key. Sort keys go to UserPreferences and are
 * saved under "WordListSort" in the "pax_user" preferences file. Filter keys only change the
 * activity's current filter. The lists refresh only when the value changes; unknown keys do
 * nothing.
 */
package com.mobile.shannon.pax.study.word.wordbook

import android.content.Context
import com.mobile.shannon.base.BaseLayerDelegate
import com.mobile.shannon.base.utils.SharedPrefsManager
import com.mobile.shannon.pax.controllers.UserPreferences
import kotlin.jvm.internal.Lambda

class WordListSortListener(private val activity: WordListActivity) : Lambda<Unit>(1), (String) -> Unit {
    override fun invoke(type: String) {
        when (type) {
            "time_asc", "time_desc", "alphabet_asc", "alphabet_desc" -> {
                if (UserPreferences.wordListSort != type) {
                    UserPreferences.wordListSort = type
                    // Switch the preference store to the "pax_user" file before saving
                    if (SharedPrefsManager.spName != "pax_user") {
                        // The manager's preferences, editor and name are replaced together, so the
                        // save below writes to that file.
                        val context = BaseLayerDelegate.sApplication
                        val sharedPreferences =
                            context.getSharedPreferences("pax_user", Context.MODE_PRIVATE)
                        SharedPrefsManager.sharedPreferences = sharedPreferences
                        val editor = sharedPreferences.edit()
                        SharedPrefsManager.editor = editor
                        SharedPrefsManager.spName = "pax_user"
                    }
                    SharedPrefsManager.save(type, "WordListSort")
                    activity.refreshAllAdapters()
                }
            }

            "all", "not_mastered", "mastered" -> {
                // The filter is held only on the activity and is not persisted, unlike the sort
                // key.
                if (activity.currentFilter != type) {
                    activity.currentFilter = type
                    activity.refreshAllAdapters()
                }
            }
        }
    }
}
