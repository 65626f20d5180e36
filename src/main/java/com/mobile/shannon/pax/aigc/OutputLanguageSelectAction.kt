/*
 * Applies a chosen output language. It shows the label in the text view and saves the language
 * code in the pax_user preferences, under a key tied to the adapter's mode.
 */
package com.mobile.shannon.pax.aigc

import android.content.Context
import android.widget.TextView
import com.mobile.shannon.base.utils.SharedPrefsManager
import com.mobile.shannon.base.BaseLayerDelegate

class OutputLanguageSelectAction(
    private val view: TextView,
    private val adapter: AIGenerateAdapter,
    private val languages: ArrayList<Pair<String, String>>,
) : (Int, String) -> Unit {
    override fun invoke(index: Int, text: String) {
        view.text = text
        val mode = adapter.mode
        // index must be valid for languages; the value stored is the second element of the pair,
        // not the displayed text.
        val code = languages[index].second
        // Point the preference store at the "pax_user" file before writing
        if (SharedPrefsManager.currentName != "pax_user") {
            val sharedPreferences = BaseLayerDelegate.sApplication.getSharedPreferences("pax_user", Context.MODE_PRIVATE)
            SharedPrefsManager.sharedPreferences = sharedPreferences
            SharedPrefsManager.editor = sharedPreferences.edit()
            SharedPrefsManager.currentName = "pax_user"
        }
        // The key includes the mode, so each mode keeps its own remembered output language.
        SharedPrefsManager.putAndApply(code, "AIGCOutputLanguage_$mode")
    }
}
