/*
 * Shows one questionnaire step by reading it as JSON from the intent and placing a fragment chosen
 * by the step's type into the container. updateQuestionnaire runs a listener that matches the
 * current fragment, then posts an exit event, except after a tail slogan. On that event the
 * activity finishes itself. A head step first submits the answer cache, which the companion object
 * shares across instances.
 */
package com.mobile.shannon.pax.user.questionnaire

import android.os.Bundle
import android.view.View
import app.ui.view.setGone
import com.google.gson.Gson
import com.mobile.pitaya.appwriter.SlideMenuClickListener
import com.mobile.shannon.base.utils.ToastUtil
import com.mobile.shannon.pax.PaxApplication
import com.mobile.shannon.pax.PaxBaseActivity
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.UserController
import com.mobile.shannon.pax.entity.event.UserQuestionnaireExitEvent
import com.mobile.shannon.pax.entity.user.UserQuestionnaireData
import com.mobile.shannon.pax.study.ImagePreviewClickListener
import com.mobile.shannon.pax.user.membership.FinishActivityClickListener
import kotlinx.android.synthetic.main.activity_user_quetionnaire.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class UserQuestionnaireActivity : PaxBaseActivity() {

    private val title = "用户问卷页"

    /**
     * Null when the extra is missing, blank or not valid JSON, because runCatching turns a parse
     * failure into null instead of a crash. Being lazy, it parses on first access.
     */
    private val userQuestionnaireData: UserQuestionnaireData? by lazy { intent.getStringExtra("data")?.takeIf { it.isNotBlank() }?.runCatching { Gson().fromJson(this, UserQuestionnaireData::class.java) }?.getOrNull() }

    fun getCurrentQuestionnaireData() = userQuestionnaireData

    override fun getLayoutId(): Int {
        return R.layout.activity_user_quetionnaire
    }

    override fun initData() {
    }

    override fun initViews() {
        // Missing data only shows a toast. The page stays open and empty, because the when below
        // matches no branch on null.
        if (userQuestionnaireData == null) ToastUtil.showToast(getString(R.string.data_error), false)

        mBackBtn.apply {
            // Slogan steps hide both the back and skip controls.
            setGone(userQuestionnaireData?.type == "slogan")
            setOnClickListener(
                FinishActivityClickListener(
                    this@UserQuestionnaireActivity,
                    4
                ))
        }
        mSkipTv.apply {
            setGone(userQuestionnaireData?.type == "slogan")
            setOnClickListener(SlideMenuClickListener(24))
        }

        // A null or unknown type adds no fragment. Each fragment receives the step serialized back
        // to JSON under the same data key that the activity read.
        when (userQuestionnaireData?.type) {
            "choices" -> supportFragmentManager.beginTransaction().replace(R.id.mFragmentContainer, UserQuestionnaireChoicesFragment().apply {
                arguments = Bundle().apply {
                    putString("data", Gson().toJson(userQuestionnaireData))
                }
            }).commit()
            "timepicker" -> supportFragmentManager.beginTransaction().replace(R.id.mFragmentContainer, UserQuestionnaireTimePickerFragment().apply {
                arguments = Bundle().apply {
                    putString("data", Gson().toJson(userQuestionnaireData))
                }
            }).commit()
            "slogan" -> {
                supportFragmentManager.beginTransaction().replace(R.id.mFragmentContainer, UserQuestionnaireSloganFragment().apply {
                    arguments = Bundle().apply {
                        putString("data", Gson().toJson(userQuestionnaireData))
                    }
                }).commit()
            }
        }
    }

    override fun getPageName() = title

    /**
     * The next button of each page keeps the page's answer. No further page is at hand here, so
     * the page ends the questionnaire: the tail slogan posts the exit event itself.
     */
    fun updateQuestionnaire(view: View, questionnaire: UserQuestionnaireData?) {
        // The listener code and the order of its arguments differ for each fragment type. When no
        // fragment matches, the exit event is still posted.
        when (val fragment = supportFragmentManager.findFragmentById(R.id.mFragmentContainer)) {
            is UserQuestionnaireChoicesFragment -> ImagePreviewClickListener(17, fragment, questionnaire).onClick(view)
            is UserQuestionnaireTimePickerFragment -> ImagePreviewClickListener(19, questionnaire, fragment).onClick(view)
            is UserQuestionnaireSloganFragment -> {
                ImagePreviewClickListener(18, questionnaire, fragment).onClick(view)
                // For a tail slogan, the method returns without posting the exit event. Any other
                // slogan falls through and posts it.
                if (questionnaire?.isTail() == true) return
            }
        }
        EventBus.getDefault().post(UserQuestionnaireExitEvent())
    }

    override fun onBackPressed() {
        // The head step ignores the back press, so going back cannot leave the first page.
        if (userQuestionnaireData?.isHead() == true) return
        super.onBackPressed()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveUserQuestionnaireExitEvent(event: UserQuestionnaireExitEvent) {
        // Only the head step submits. Because the cache is static, it holds answers that steps on
        // every instance wrote.
        if (userQuestionnaireData?.isHead() == true) {
            GlobalScope.launch(Dispatchers.IO) {
                // Runs in GlobalScope on the IO dispatcher, so the work outlives this activity,
                // which finishes right after launching it. The callback switches back to Main.
                UserController.submitQuestionnaire(answerCache) {
                    GlobalScope.launch(Dispatchers.Main) {
                        sendExerciseListChangesCoroutine()
                    }
                }
            }
        }
        // The activity is dropped from the app's activity manager before it finishes, so the
        // manager stops tracking it.
        PaxApplication.activityManager.removeActivity(this)
        finish()
    }

    companion object {
        /**
         * Static through JvmField and never cleared in this class, so answers keyed by integer
         * persist across questionnaire runs within the process.
         */
        @JvmField
        val answerCache = hashMapOf<Int, String>()
    }
}
