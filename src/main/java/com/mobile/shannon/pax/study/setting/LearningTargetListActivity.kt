/*
 * Screen for a user's active learning targets plus a daily study reminder. initViews wires the
 * click listeners, the reminder switch and the list's layout and divider, while initData launches
 * both fetches from StudyController. The results arrive through the two callback classes, which
 * fill the reminder row and build the drag-enabled list adapter. EventBus events later refresh the
 * same views from StudyController's cached state.
 */
package com.mobile.shannon.pax.study.setting

import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bitvale.switcher.SwitcherX
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback
import com.mobile.shannon.pax.PaxBaseActivity
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.StudyController
import com.mobile.shannon.pax.entity.event.LearningTargetChangeEvent
import com.mobile.shannon.pax.entity.event.SetStudyRemindTimeEvent
import com.mobile.shannon.pax.entity.exam.StudyReminder
import com.mobile.shannon.pax.entity.study.LearningTarget
import com.mobile.shannon.pax.util.isChinese
import com.mobile.shannon.pax.widget.QuickSandFontTextView
import app.util.getAttrColor
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class LearningTargetListActivity: PaxBaseActivity() {
    /**
     * Stays null until TargetListLoadCallback runs, so the event handler does nothing before the
     * first load.
     */
    var listAdapter: LearningTargetListAdapter? = null

    companion object {
        const val DEFAULT_CODE = 0
    }

    override fun getPageName(): String = "学习目标设置页"

    override fun getLayoutId() = R.layout.activity_study_goals

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLearningTargetChangeEvent(@Suppress("UNUSED_PARAMETER") event: LearningTargetChangeEvent?) {
        // Reuses the controller's cached list and keeps only active targets; a null cache passes
        // null to setNewData.
        listAdapter?.setNewData(StudyController.learningTargets?.filter { it.is_active })
    }

    /**
     * Setting a remind time refreshes the shown time text and turns the switch on with animation.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveStudyRemindTimeUpdateEvent(@Suppress("UNUSED_PARAMETER") event: SetStudyRemindTimeEvent) {
        findViewById<TextView>(R.id.mStudyRemindTimeTv)?.run {
            text = StudyController.getReminderTimeText()
        }
        findViewById<SwitcherX>(R.id.mStudyRemindSwitch)?.run {
            setChecked(true, true)
        }
    }

    override fun initData() {
        // Both fetches run in one coroutine, reminder first; their results reach the UI only
        // through the callback objects.
        launch {
            StudyController.fetchStudyReminder(StudyReminderUpdateCallback(this@LearningTargetListActivity))
            StudyController.fetchLearningTargets(null, TargetListLoadCallback(this@LearningTargetListActivity))
        }
    }

    override fun initViews() {
        window.statusBarColor = getAttrColor(R.attr.contentBackgroundColor)

        // One listener class serves the back button, adjust button, reminder row and time text,
        // told apart by the index 0 to 3.
        findViewById<ImageView>(R.id.mBackBtn).setOnClickListener(ListActionClickListener(this, 0))

        findViewById<QuickSandFontTextView>(R.id.mAdjustBtn).setOnClickListener(ListActionClickListener(this, 1))

        findViewById<QuickSandFontTextView>(R.id.mStudyRemindFirstTv).setText(if (isChinese()) "每天" else "Remind me at")

        findViewById<QuickSandFontTextView>(R.id.mStudyRemindSecondTv).setText(if (isChinese()) "提醒我学习" else "to study")

        findViewById<LinearLayoutCompat>(R.id.mStudyRemindLayout).setOnClickListener(ListActionClickListener(this, 2))

        findViewById<QuickSandFontTextView>(R.id.mStudyRemindTimeTv).setOnClickListener(ListActionClickListener(this, 3))

        // Each toggle is passed to StudyController.updateStudyReminderSwitch in its own coroutine.
        findViewById<SwitcherX>(R.id.mStudyRemindSwitch).setOnCheckedChangeListener { isChecked ->
            launch {
                StudyController.updateStudyReminderSwitch(isChecked)
            }
        }

        // The adapter is not set here; TargetListLoadCallback attaches it once targets load.
        findViewById<RecyclerView>(R.id.mList).run {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(this@LearningTargetListActivity)
            isNestedScrollingEnabled = false
            val divider = DividerItemDecoration(this@LearningTargetListActivity, DividerItemDecoration.VERTICAL)
            ContextCompat.getDrawable(context, R.drawable.shape_divider_transparent_12dp)?.let {
                divider.setDrawable(it)
            }
            addItemDecoration(divider)
        }
    }

    /**
     * Every call builds a fresh adapter from the active targets, copied into an ArrayList as the
     * adapter requires, then hooks up dragging.
     */
    class TargetListLoadCallback(private val activity: LearningTargetListActivity) : (List<LearningTarget>) -> Unit {
        override fun invoke(it: List<LearningTarget>) {
            val rv = activity.findViewById<RecyclerView>(R.id.mList)
            val data = ArrayList(it.filter { target ->
                target.is_active
            })
            activity.listAdapter = LearningTargetListAdapter(data).apply {
                // Drag handles are shown, and 32dp horizontal padding is applied to each row
                // container.
                handleVisible = true
                containerPadding = SizeUtils.dp2px(32.0f)
            }
            val callback = ItemDragAndSwipeCallback(activity.listAdapter)
            // Swipe directions are given to the callback, but only dragging is enabled on the
            // adapter below.
            callback.setSwipeMoveFlags(ItemTouchHelper.START or ItemTouchHelper.END)
            val itemTouchHelper = ItemTouchHelper(callback)
            itemTouchHelper.attachToRecyclerView(activity.findViewById(R.id.mList))

            activity.listAdapter?.run {
                // 开启拖动
                enableDragItem(itemTouchHelper)
                // Drag is enabled with the same ItemTouchHelper that was attached to the list, so
                // handle drags and list gestures stay in step.
                setOnItemDragListener(ListDragSortListener(activity))
            }

            // The adapter is assigned last, after drag support is configured.
            rv.adapter = activity.listAdapter
        }
    }

    /**
     * Fills the reminder row from a fetched reminder; the switch is on only when switch is exactly
     * true, so null counts as off.
     */
    class StudyReminderUpdateCallback(private val activity: LearningTargetListActivity) : (StudyReminder) -> Unit {
        override fun invoke(studyReminder: StudyReminder) {
            activity.findViewById<TextView>(R.id.mStudyRemindTimeTv)?.run {
                text = StudyController.getReminderTimeText()
            }
            activity.findViewById<SwitcherX>(R.id.mStudyRemindSwitch)?.run {
                setChecked(studyReminder.switch == true, true)
            }
        }
    }
}
