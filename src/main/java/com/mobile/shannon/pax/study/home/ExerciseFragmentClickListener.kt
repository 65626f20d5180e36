/*
 * Sends a tap on an exercise-screen entry to a destination picked by the integer action given at
 * construction. Writing and translation open their exercise activities, and listening passes the
 * tap on to the fragment's add-listening button. The listening exam and the translation exam both
 * open ExamSelectActivity, differing only in the "type" extra. Any action outside 0–3 reaches the
 * translation-exam branch, which also points SharedPrefsManager at "pax_user" before clearing the
 * "ShowTranslateExam" flag.
 */
package com.mobile.shannon.pax.study.home

import android.content.Context
import android.content.Intent
import android.view.View
import com.mobile.shannon.base.BaseLayerDelegate
import com.mobile.shannon.base.utils.SharedPrefsManager
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.study.examination.ExamSelectActivity
import com.mobile.shannon.pax.study.translationexercise.TranslationExerciseActivity
import com.mobile.shannon.pax.study.writingexercise.WritingExerciseActivity
import com.mobile.shannon.pax.widget.QuickSandFontTextView

/**
 * No constant covers the translation exam, so an action such as 4 reaches the else branch.
 */
private const val ACTION_LISTENING_EXAM = 0
private const val ACTION_LISTENING = 1
private const val ACTION_TRANSLATION = 2
private const val ACTION_WRITING = 3

/**
 * The fragment must still be attached when clicked, because requireActivity throws an
 * IllegalStateException otherwise.
 */
class ExerciseFragmentClickListener(val fragment: ExerciseFragment, val action: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (action) {
            ACTION_WRITING -> {
                val activity = fragment.requireActivity()
                activity.startActivity(Intent(activity, WritingExerciseActivity::class.java))
            }
            ACTION_TRANSLATION -> {
                val activity = fragment.requireActivity()
                activity.startActivity(Intent(activity, TranslationExerciseActivity::class.java))
            }
            ACTION_LISTENING -> {
                (fragment.findCachedViewById(R.id.mAddListeningBtn) as QuickSandFontTextView).performClick()
            }
            ACTION_LISTENING_EXAM -> {
                val activity = fragment.requireActivity()
                val intent = Intent(activity, ExamSelectActivity::class.java)
                intent.putExtra("type", "Listening")
                activity.startActivity(intent)
            }
            else -> {
                // Translation exam
                val activity = fragment.requireActivity()
                val intent = Intent(activity, ExamSelectActivity::class.java)
                intent.putExtra("type", "TranslateExam")
                activity.startActivity(intent)
                // Switch the shared preferences to the user file before writing the flag
                if (SharedPrefsManager.currentName != "pax_user") {
                    val sharedPreferences = BaseLayerDelegate.sApplication.getSharedPreferences("pax_user", Context.MODE_PRIVATE)
                    SharedPrefsManager.sharedPreferences = sharedPreferences
                    val editor = sharedPreferences.edit()
                    SharedPrefsManager.editor = editor
                    SharedPrefsManager.currentName = "pax_user"
                }
                // This runs on every tap of this entry, after the exam picker has been started.
                SharedPrefsManager.prefsAccessor.putAndApply(false, "ShowTranslateExam")
            }
        }
    }
}
