/*
 * Handles clicks on the listening screen, with the integer clickType fixed at construction
 * choosing the action: closing, a loading toast, the menu dialog, loop toggling, showing or hiding
 * answers, restarting, play/pause, the speed panel and the speed presets. It reads and writes
 * state held by ListeningActivity, such as mediaPlayer, paused and questionAdapter, and updates
 * views it looks up by id, so the activity's layout must contain those ids. Values 8 through 12
 * set one preset each, and any other value sets the slowest rate.
 */
package com.mobile.shannon.pax.study.examination.listening

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.core.util.valueIterator

import com.mobile.shannon.base.utils.ToastUtil
import com.mobile.shannon.pax.PaxApplication
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.AnalysisTracker
import com.mobile.shannon.pax.discover.DiscoverHelper
import com.mobile.shannon.pax.entity.datareport.AnalysisCategory
import com.mobile.shannon.pax.entity.datareport.AnalysisEvent
import com.mobile.shannon.pax.widget.QuickSandFontTextView

/**
 * One instance serves one action, because clickType alone selects the branch in onClick.
 */
class ListeningClickListener(
    private val activity: ListeningActivity, private val clickType: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (clickType) {
            // Type 0 closes the screen.
            0 -> activity.finish()

            // Type 1 only shows a loading toast and changes no state.
            1 -> {
                ToastUtil.showToast(activity.getString(R.string.loading), false)
            }

            // Type 2 opens a two-tab chooser, appearance settings and thought, with each label
            // paired by position with an icon; the chosen tab goes to
            // ListeningActivity.MenuChoiceListener.
            2 -> {
                val tabData = listOf(
                    activity.getString(R.string.appearance_setting),
                    activity.getString(R.string.thought)
                )
                DiscoverHelper.createTypeChooserDialog(
                    activity,
                    tabData,
                    listOf(R.drawable.ic_setting, R.drawable.ic_catalogue),
                    p = ListeningActivity.MenuChoiceListener(activity)
                )
            }

            // Type 3 toggles looping; with a null player nothing changes, including the label and
            // icon. The label and icon follow the new value, so switching from off shows
            // loop_play_on and the loop icon.
            3 -> activity.mediaPlayer?.run {
                isLooping = !isLooping
                activity.findViewById<QuickSandFontTextView>(R.id.mTv0).text =
                    activity.getString(if (isLooping) R.string.loop_play_on else R.string.loop_play_off)
                activity.findViewById<ImageView>(R.id.mIv0)
                    .setImageResource(if (isLooping) R.drawable.ic_loop_play else R.drawable.ic_no_loop_play)
            }

            // The event is tracked before checkCanAccess, so it is sent even when access is
            // refused and nothing else happens.
            4 -> {
                AnalysisTracker.trackEvent(
                    AnalysisCategory.STUDY,
                    AnalysisEvent.LISTENING_SHOW_ANSWER_CLICK,
                    listOf(activity.mEntity.title.toString())
                )
                if (activity.checkCanAccess()) {
                    activity.questionAdapter?.run {
                        isAnswerShown = !isAnswerShown
                        // Every choice adapter gets the same state string, so all questions flip
                        // together.
                        choiceAdapters.valueIterator().forEach {
                            it.answerState = if (isAnswerShown) "SHOW_ANSWER" else "HIDE_ANSWER"
                            it.notifyDataSetChanged()
                        }
                        // The listener gets (question key, indicator state) pairs in ascending key
                        // order, e.g. [(0, s0), (2, s2)] when only keys 0 and 2 hold adapters.
                        if (isAnswerShown) answersListener?.invoke(
                            (0 until choiceAdapters.size()).map { i ->
                                choiceAdapters.keyAt(i) to choiceAdapters.valueAt(i).getIndicatorState()
                            })
                        notifyDataSetChanged()
                    }
                    // The label reads isAnswerShown after the toggle; a null questionAdapter
                    // leaves it at show_answer.
                    activity.findViewById<Button>(R.id.mShowAnswerBtn).text =
                        if (activity.questionAdapter?.isAnswerShown == true) PaxApplication.getInstance().getString(
                            R.string.hide_answer
                        ) else PaxApplication.getInstance().getString(R.string.show_answer)
                }
            }

            // Type 5 resets the attempt: it hides answers, clears lastAnswers and every selection,
            // restores the button label, restarts audio from zero if a player exists, then calls
            // recordExamVisit.
            5 -> {
                activity.questionAdapter?.run {
                    isAnswerShown = false
                    lastAnswers = null
                    choiceAdapters.valueIterator().forEach {
                        it.answerState = "HIDE_ANSWER"
                        it.selectedAnswer = null
                        it.notifyDataSetChanged()
                    }
                    notifyDataSetChanged()
                }
                activity.findViewById<Button>(R.id.mShowAnswerBtn).text =
                    PaxApplication.getInstance().getString(R.string.show_answer)
                activity.mediaPlayer?.run {
                    activity.findViewById<ImageView>(R.id.mPlayBtn)
                        .setImageResource(R.drawable.ic_pause)
                    seekTo(0)
                    start()
                    activity.paused = false
                }
                activity.recordExamVisit()
            }

            6 -> {
                // Type 6 is play/pause. paused wins and restarts from 0 instead of resuming;
                // otherwise a playing player pauses in place and a stopped one resumes. This pause
                // does not set paused, so the next click resumes from the current position. With a
                // null player no branch has any effect.
                if (activity.paused) {
                    activity.mediaPlayer?.run {
                        activity.findViewById<ImageView>(R.id.mPlayBtn)
                            .setImageResource(R.drawable.ic_pause)
                        seekTo(0)
                        start()
                        activity.paused = false
                    }
                } else if (activity.mediaPlayer?.isPlaying == true) {
                    activity.findViewById<ImageView>(R.id.mPlayBtn)
                        .setImageResource(R.drawable.ic_play)
                    activity.mediaPlayer?.pause()
                } else if (activity.mediaPlayer?.isPlaying == false) {
                    activity.findViewById<ImageView>(R.id.mPlayBtn)
                        .setImageResource(R.drawable.ic_pause)
                    activity.mediaPlayer?.start()
                }
            }

            7 -> {
                // Type 7 opens the speed panel when it is GONE and closes it when it is VISIBLE or
                // INVISIBLE.
                activity.setSpeedContainerVisible(activity.findViewById<LinearLayout>(R.id.mSpeedContainer).visibility == View.GONE)
            }

            8 -> {
                // Types 8 through 12 each pair a label with the rate passed to setPlaybackSpeed,
                // from 2.0x down to 0.75x.
                activity.findViewById<QuickSandFontTextView>(R.id.mSpeedTv).text = "2.0x"
                activity.setPlaybackSpeed(2.0f)
            }

            9 -> {
                activity.findViewById<QuickSandFontTextView>(R.id.mSpeedTv).text = "1.5x"
                activity.setPlaybackSpeed(1.5f)
            }

            10 -> {
                activity.findViewById<QuickSandFontTextView>(R.id.mSpeedTv).text = "1.25x"
                activity.setPlaybackSpeed(1.25f)
            }

            11 -> {
                activity.findViewById<QuickSandFontTextView>(R.id.mSpeedTv).text = "1.0x"
                activity.setPlaybackSpeed(1.0f)
            }

            12 -> {
                activity.findViewById<QuickSandFontTextView>(R.id.mSpeedTv).text = "0.75x"
                activity.setPlaybackSpeed(0.75f)
            }

            else -> {
                // Any clickType not matched above, including negative values and values over 12,
                // selects 0.5x.
                activity.findViewById<QuickSandFontTextView>(R.id.mSpeedTv).text = "0.5x"
                activity.setPlaybackSpeed(0.5f)
            }
        }
    }
}
