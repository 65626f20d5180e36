/*
 * Lets the user manage learning targets in two lists, with active targets on top and inactive ones
 * below, both filtered from one mutable copy of StudyController.learningTargets. Adding or
 * removing an item flips is_active in that copy, refreshAdapters re-filters both lists from it,
 * and a coroutine passes the key and the new state to activateLearningTarget. The top list can be
 * reordered by drag, and when a drag ends its key order goes to sortLearningTargets. The two
 * nested listener classes take entered text for one row, parse it as the target number and pass it
 * on through saveTargetValue.
 */
package com.mobile.shannon.pax.study.setting

import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback
import com.chad.library.adapter.base.listener.OnItemDragListener
import com.mobile.shannon.pax.PaxBaseActivity
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.StudyController
import app.ui.view.removeFromParent
import kotlinx.android.synthetic.main.activity_study_goal_setting.*
import kotlinx.coroutines.launch
import app.util.getAttrColor

class LearningTargetSettingActivity : PaxBaseActivity() {

    companion object {
        const val DEFAULT_CODE = 0
    }

    private val pageTitle = "学习目标设置页"

    /**
     * Adapter of the top, active list; TargetValueInputListener notifies it after a value change.
     */
    private var adapter: LearningTargetDragSortAdapter? = null
    private var bottomAdapter: LearningTargetDragSortAdapter? = null

    /**
     * Read once on first use; toMutableList copies the list but not its items, so reordering stays
     * local while is_active changes reach the same objects StudyController holds. If the
     * controller list is null, this is null and both lists stay empty.
     */
    val targets by lazy { StudyController.learningTargets?.toMutableList() }

    private val topEmptyView by lazy {
        val emptyView = View.inflate(this, R.layout.item_no_more, null)
        val textView = emptyView.findViewById<TextView>(R.id.mTv)
        textView.setTextColor(getAttrColor(this, R.attr.mainTextColorLight))
        textView.setPadding(0, SizeUtils.dp2px(14.0f), 0, SizeUtils.dp2px(14.0f))
        textView.text = getString(R.string.nothing)
        emptyView
    }

    /**
     * A second instance is needed because one View can be attached to only one parent.
     */
    private val bottomEmptyView by lazy {
        val emptyView = View.inflate(this, R.layout.item_no_more, null)
        val textView = emptyView.findViewById<TextView>(R.id.mTv)
        textView.setTextColor(getAttrColor(this, R.attr.mainTextColorLight))
        textView.setPadding(0, SizeUtils.dp2px(14.0f), 0, SizeUtils.dp2px(14.0f))
        textView.text = getString(R.string.nothing)
        emptyView
    }

    /**
     * Both lists follow the order of targets. Example: targets [A active, B inactive, C active]
     * gives top [A, C] and bottom [B]; activating B and moving it to the end gives top [A, C, B].
     */
    private fun refreshAdapters() {
        adapter?.setNewData(targets?.filter { it.is_active } ?: emptyList())
        bottomAdapter?.setNewData(targets?.filter { it.is_active.not() } ?: emptyList())
    }

    /**
     * Null or blank keys are dropped; otherwise the call runs in a coroutine launched from the
     * activity's scope, after the lists have already been updated locally.
     */
    private fun activateTarget(enName: String?, add: Boolean) {
        if (enName.isNullOrBlank()) return
        launch {
            activateLearningTarget(enName, add)
        }
    }

    /**
     * Public so the nested input listeners can reach it; actionType is passed through as given.
     */
    fun saveTargetValue(value: Int, target: String?, actionType: String?) {
        if (target.isNullOrBlank()) return
        launch {
            setLearningTargetValue(target, value, actionType)
        }
    }

    /**
     * Parses entered text for the row at index in targetAdapter and saves only when the number
     * changes. Example: with target 20, input "30" sets 30, redraws the top list and saves with
     * "update"; input "abc" falls back to 20, so nothing happens.
     */
    class TargetValueInputListener(
        private val index: Int,
        private val targetAdapter: LearningTargetDragSortAdapter,
        private val activity: LearningTargetSettingActivity
    ) : (String) -> Unit {

        override fun invoke(text: String) {
            // Falls back to the current target when the input is not a number
            val value = try {
                text.toInt()
            } catch (e: Throwable) {
                targetAdapter.data[index].target
            }
            if (value != targetAdapter.data[index].target) {
                targetAdapter.data[index].target = value
                activity.adapter?.notifyDataSetChanged()
                activity.saveTargetValue(value, targetAdapter.data[index].key, "update")
            }
        }
    }

    /**
     * Unlike TargetValueInputListener, this always saves with "add", even when the number is
     * unchanged. It then marks the matching target active and moves it to the end of targets, so
     * refreshAdapters shows it last in the top list.
     */
    class TargetAddInputListener(
        private val index: Int,
        private val targetAdapter: LearningTargetDragSortAdapter,
        private val activity: LearningTargetSettingActivity
    ) : (String) -> Unit {

        override fun invoke(text: String) {
            // The key is read up front because it is used both for saving and for finding the same
            // target in activity.targets.
            val target = targetAdapter.data[index].key
            // Falls back to the current target when the input is not a number
            val value = try {
                text.toInt()
            } catch (e: Throwable) {
                targetAdapter.data[index].target
            }
            targetAdapter.data[index].target = value
            activity.saveTargetValue(value, target, "add")

            val item = activity.targets?.firstOrNull { it.key == target }
            // With no match in targets, the lists keep their contents, though they are still
            // rebuilt.
            if (item != null) {
                item.is_active = true
                // Move the activated target to the end of the list
                activity.targets?.remove(item)
                activity.targets?.add(item)
            }

            activity.refreshAdapters()
        }
    }

    override fun getLayoutId() = R.layout.activity_study_goal_setting

    override fun initData() {
        adapter = LearningTargetDragSortAdapter(targets?.filter { it.is_active } ?: emptyList()).apply {
            // A View may have only one parent, so it is detached from any previous one before
            // being handed to the adapter.
            setEmptyView(topEmptyView.apply { removeFromParent() })
            actionType = "remove"
            containerPadding = SizeUtils.dp2px(20.0f)
            // Deactivating leaves the item's place in targets unchanged, so it returns to the
            // bottom list at its original relative position.
            itemActionListener = { target ->
                targets?.firstOrNull { item -> item.key == target.key }?.apply { is_active = false }
                refreshAdapters()
                activateTarget(target.key, false)
            }
        }
        // Drag for the top list is wired through this touch helper; the bottom adapter is never
        // attached to one.
        val itemDragAndSwipeCallback = ItemDragAndSwipeCallback(adapter).apply {
            setSwipeMoveFlags(ItemTouchHelper.START or ItemTouchHelper.END)
        }
        val itemTouchHelper = ItemTouchHelper(itemDragAndSwipeCallback)
        itemTouchHelper.attachToRecyclerView(mTopList)
        adapter?.let { dragSortAdapter ->
            dragSortAdapter.enableDragItem(itemTouchHelper)
            dragSortAdapter.setOnItemDragListener(object : OnItemDragListener {
                override fun onItemDragStart(viewHolder: RecyclerView.ViewHolder, pos: Int) {}
                override fun onItemDragMoving(source: RecyclerView.ViewHolder, from: Int, target: RecyclerView.ViewHolder, to: Int) {}
                override fun onItemDragEnd(viewHolder: RecyclerView.ViewHolder, pos: Int) {
                    // Keys are taken from the adapter's data, whose order the drag has changed;
                    // targets itself is not reordered here. A null or empty list is not sent.
                    val newList = adapter?.data?.map { it.key }
                    Log.e("pitaya", "LearningTargetSettingActivity sortLearningTargets:$newList")
                    if (!newList.isNullOrEmpty()) {
                        launch {
                            sortLearningTargets(newList)
                        }
                    }
                }
            })
            // 0 is passed for the top list here and 1 for the bottom list below.
            dragSortAdapter.setOnItemClickListener(LearningTargetClickListener(0, dragSortAdapter, this))
        }
        mTopList.adapter = adapter

        LearningTargetDragSortAdapter(targets?.filter { it.is_active.not() } ?: emptyList())
            .apply {
                setEmptyView(bottomEmptyView.apply { removeFromParent() })
            }.also { dragSortAdapter ->
                bottomAdapter = dragSortAdapter
                dragSortAdapter.actionType = "add"
                dragSortAdapter.containerPadding = SizeUtils.dp2px(20.0f)
                // The bottom list has no drag, so its handle is hidden.
                dragSortAdapter.handleVisible = false
                dragSortAdapter.itemActionListener = { target ->
                    targets?.firstOrNull { item -> item.key == target.key }?.apply {
                        is_active = true
                        // Move the activated target to the end of the list
                        targets?.remove(this)
                        targets?.add(this)
                    }
                    refreshAdapters()
                    activateTarget(target.key, true)
                }
                dragSortAdapter.setOnItemClickListener(LearningTargetClickListener(1, dragSortAdapter, this))
            }.let {
                mBottomList.adapter = it
            }
    }

    override fun initViews() {
        mBackBtn.setOnClickListener { finish() }

        mTopList.setHasFixedSize(true)
        mTopList.layoutManager = LinearLayoutManager(this)
        mTopList.setNestedScrollingEnabled(false)

        mBottomList.setHasFixedSize(true)
        mBottomList.layoutManager = LinearLayoutManager(this)
        mBottomList.setNestedScrollingEnabled(false)
    }

    override fun getPageName() = pageTitle
}
