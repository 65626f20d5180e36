/*
 * One listener class serves several buttons of the study main screen, with the integer action
 * choosing the behavior: 0 opens learning target settings, 1 and 2 open the target list, 3 plays
 * the sign-in animation and refreshes study data, 4 opens the share card with a fade, and any
 * other value opens statistics.
 */
package com.mobile.shannon.pax.study

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.ImageView
import androidx.cardview.widget.CardView
import androidx.fragment.app.FragmentActivity
import app.ui.view.setGone
import app.ui.view.setVisible
import com.bumptech.glide.Glide
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.share.StudyShareCardActivity
import com.mobile.shannon.pax.study.setting.LearningTargetListActivity
import com.mobile.shannon.pax.study.setting.LearningTargetSettingActivity
import com.mobile.shannon.pax.study.statistics.StudyStatisticsActivity
import kotlinx.coroutines.launch

class StudyMainClickListener(val fragment: StudyMainFragment, val action: Int) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        // The action is fixed per instance, so each button needs its own listener; values outside
        // 0 to 4, negatives included, reach the else branch.
        when (action) {
            0 -> {
                // requireActivity throws IllegalStateException if the fragment is not attached, so
                // a click then fails before any intent is built.
                val activity: Activity = fragment.requireActivity()
                val context: FragmentActivity? = fragment.requireActivity()
                if (context != null) {
                    activity.startActivity(Intent(context, LearningTargetSettingActivity::class.java))
                }
            }
            1 -> {
                val activity: Activity = fragment.requireActivity()
                val context: FragmentActivity? = fragment.requireActivity()
                if (context != null) {
                    activity.startActivity(Intent(context, LearningTargetListActivity::class.java))
                }
            }
            2 -> {
                val activity: Activity = fragment.requireActivity()
                val context: FragmentActivity? = fragment.requireActivity()
                if (context != null) {
                    activity.startActivity(Intent(context, LearningTargetListActivity::class.java))
                }
            }
            3 -> {
                // Swap the sign-in button for the sign animation, then sign in
                val signInBtn = fragment.requireView().findViewById<CardView>(R.id.mSignInBtn)
                // A gone view receives no clicks, so hiding the button first stops a second tap
                // while sign-in runs.
                signInBtn.setGone(true)
                val signAnimIv = fragment.requireView().findViewById<ImageView>(R.id.mSignAnimIv)
                signAnimIv.setVisible(true)
                val activity = fragment.requireActivity()
                // The animation is loaded into the fragment's SignAnimTarget rather than straight
                // into the image view.
                Glide.with(activity).load(R.mipmap.anim_sign).into(StudyMainFragment.SignAnimTarget(fragment))
                // The refresh runs in a coroutine on the fragment's scope, so the click handler
                // returns at once and the animation starts without waiting for the data.
                fragment.launch {
                    fragment.refreshStudyData()
                }
            }
            4 -> {
                val activity: FragmentActivity? = fragment.requireActivity()
                if (activity != null) {
                    activity.startActivity(Intent(activity, StudyShareCardActivity::class.java))
                    // This has to follow startActivity to replace that launch's default transition
                    // with a fade.
                    activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
                }
            }
            else -> {
                val activity: Activity = fragment.requireActivity()
                val context: FragmentActivity? = fragment.requireActivity()
                if (context != null) {
                    activity.startActivity(Intent(context, StudyStatisticsActivity::class.java))
                }
            }
        }
    }
}
