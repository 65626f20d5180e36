/*
 * Shows the user's exam study board: a vertical list of added exams and a horizontal list of
 * completed exams, both filled from data fetched through StudyController. initData starts both
 * fetches, and each callback redraws its own section through the companion extension functions.
 * The completed section reads the shared StudyController.completedStudyBoardItems cache and builds
 * its adapter once, then swaps in new data afterwards. EventBus handlers on the main thread repeat
 * these fetches without error display when exams are added, changed or marked complete, and the
 * recover dialog can mark a completed exam as not completed again.
 */
package com.mobile.shannon.pax.study.home

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.view.setGone
import app.ui.view.setVisible
import com.blankj.utilcode.util.SizeUtils
import com.mobile.shannon.pax.PaxBaseFragment
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.common.BottomSheetUtils
import com.mobile.shannon.pax.controllers.StudyController
import com.mobile.shannon.pax.discover.DiscoverHelper
import com.mobile.shannon.pax.entity.event.ExerciseListChangeEvent
import com.mobile.shannon.pax.entity.event.SetExamCompletedEvent
import com.mobile.shannon.pax.entity.exam.StudyBoardItem
import com.mobile.shannon.pax.study.exercise.CompletedExerciseAdapter
import com.mobile.shannon.pax.util.dialog.DialogUtil
import com.mobile.shannon.pax.widget.DiscoverLeftRightSpaceItemDecoration
import kotlinx.android.synthetic.main.fragment_study_exam.*
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ExamFragment : PaxBaseFragment(), StudyPageCallback {

    /**
     * Returned by getPageName.
     */
    private val TAG = "ExamFragment"

    var examAdapter: ExamAdapter? = null

    /**
     * Null until the first non-empty completed list arrives, then reused.
     */
    private var completedAdapter: CompletedExerciseAdapter? = null

    /**
     * Kept as one instance so initViews can remove it before adding it, which stops spacing from
     * being added twice to the same RecyclerView.
     */
    private val spaceItemDecoration = DiscoverLeftRightSpaceItemDecoration(
        SizeUtils.dp2px(8f),
        SizeUtils.dp2px(14f),
        SizeUtils.dp2px(0f)
    )

    /**
     * Inflated on first access with requireActivity, so it must not be read before the fragment is
     * attached; its click code is 3.
     */
    val footerView by lazy {
        View.inflate(requireActivity(), R.layout.item_add_exam_footer, null).apply {
            setOnClickListener(ExamClickListener(this@ExamFragment, 3))
        }
    }

    companion object {

        const val DEFAULT_TYPE = 0

        /**
         * Returns on a null or blank tag; otherwise shows the loading dialog and runs
         * MarkExamCompleteAction with the tag and flag in a coroutine.
         */
        fun ExamFragment.addExam(tag: String?, completed: Boolean) {
            if (tag.isNullOrBlank()) {
                return
            }
            DialogUtil.showLoading(requireActivity())
            launch {
                MarkExamCompleteAction(tag, completed, this@addExam)(this)
            }
        }

        fun ExamFragment.updateCompletedList() {
            // Returns when the fragment is not added, because the views and getString below need
            // it.
            if (!this.isAdded) {
                return
            }
            val items = StudyController.completedStudyBoardItems
            // A null cache leaves the completed section as it is.
            if (items != null) {
                val examItems = ArrayList<StudyBoardItem>()
                // Keeps only items whose module is 2; for cached modules 1, 2, 2 the section shows
                // two items and the header ends in "（2）".
                items.forEach { item ->
                    if (item.module == 2) {
                        examItems.add(item)
                    }
                }
                // An empty result hides the whole completed section.
                if (examItems.isEmpty()) {
                    mCompletedLayout.setGone(true)
                } else {
                    mCompletedLayout.setVisible(true)
                    mCompletedCountTv.text = getString(R.string.already_completed) +
                        "（${examItems.size}）"
                    val examListAdapter = completedAdapter
                    // First call builds the adapter with separate click and long-click listeners;
                    // later calls only replace its data.
                    if (examListAdapter == null) {
                        completedAdapter = CompletedExerciseAdapter(examItems, DEFAULT_TYPE).apply {
                            setOnItemClickListener(ExamItemListener(this@updateCompletedList, this))
                            setOnItemLongClickListener(ExamItemListener(this@updateCompletedList, this))
                        }
                        mCompletedList.adapter = completedAdapter
                    } else {
                        examListAdapter.setNewData(examItems)
                    }
                }
            }
        }

        /**
         * Returns when the fragment is not added; otherwise refreshes the exam list through
         * updateExams in a coroutine.
         */
        fun ExamFragment.reloadExamList() {
            if (!this.isAdded) {
                return
            }
            launch {
                updateExams(this@reloadExamList)
            }
        }
    }

    override fun getLayoutId() = R.layout.fragment_study_exam

    override fun initData() {
        // Both fetches show errors on this first load, and each callback redraws only its own
        // section.
        launch {
            StudyController.apply {
                getAddedStudyBoardItems(isShowError = true) {
                    reloadExamList()
                }
                getCompletedStudyBoardItems(isShowError = true) {
                    updateCompletedList()
                }
            }
        }
    }

    override fun initViews() {
        BottomSheetUtils.applyPadding(mRootContainer)
        // All click targets share ExamClickListener and differ only by the code: 0, 1, 2 here and
        // 3 for the footer.
        mAddExamBtn.setOnClickListener(ExamClickListener(this, 0))
        mAddExamLayout.setOnClickListener(ExamClickListener(this, 1))
        mMistakeNoteBookLayout.setOnClickListener(ExamClickListener(this, 2))
        mExamListRv.apply {
            // With nested scrolling off, the list moves with the enclosing scroll container.
            isNestedScrollingEnabled = false
            layoutManager = LinearLayoutManager(this@ExamFragment.requireActivity())
        }
        mCompletedList.apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(this@ExamFragment.requireActivity()).also {
                it.orientation = LinearLayoutManager.HORIZONTAL
            }
            spaceItemDecoration.apply {
                removeItemDecoration(this)
                addItemDecoration(this)
            }
        }
    }

    override fun refreshItems() {
    }

    override fun clearItems() {
        // Returns the root scroll position to the top.
        mRootContainer.scrollTo(0, 0)
    }

    override fun getPageName(): String = TAG

    override fun onDestroyView() {
        super.onDestroyView()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveExerciseListChangeEvent(event: ExerciseListChangeEvent) {
        // Ignores events whose type is not "exam". "add" with a blank tag does nothing. Any other
        // action reloads both lists without showing errors.
        if (event.type == "exam") {
            when (event.action) {
                "add" -> {
                    val tag = event.tag
                    if (tag.isNullOrBlank()) {
                        return
                    }
                    DialogUtil.showLoading(requireActivity())
                    launch {
                        // The loading dialog shown above is dismissed in this callback, before the
                        // list reloads.
                        StudyController.addStudyBoardItem("exam", tag) {
                            DialogUtil.dismissLoading()
                            reloadExamList()
                        }
                    }
                }
                else -> {
                    launch {
                        StudyController.apply {
                            getAddedStudyBoardItems(isShowError = false) {
                                reloadExamList()
                            }
                            getCompletedStudyBoardItems(isShowError = false) {
                                updateCompletedList()
                            }
                        }
                    }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveSetExamCompletedEvent(event: SetExamCompletedEvent) {
        // Only the added list is fetched again here; the completed section is left unchanged.
        launch {
            StudyController.apply {
                getAddedStudyBoardItems(isShowError = false) {
                    reloadExamList()
                }
            }
        }
    }

    /**
     * Show recover type chooser dialog.
     */
    fun showRecoverDialog(item: StudyBoardItem?) {
        val tag = item?.tag
        // A null item or blank tag opens no dialog.
        if (tag.isNullOrBlank()) {
            return
        }
        // Offers a single option, so its position is always 0.
        DiscoverHelper.createTypeChooserDialog(
            requireActivity(),
            arrayOf(requireActivity().getString(R.string.recover_uncompleted)).toMutableList(),
            arrayOf(R.drawable.ic_check_circle1).toMutableList()
        ) { position, _ ->
            when (position) {
                // DEFAULT_TYPE is 0, the index of the only option; choosing it calls addExam with
                // completed set to false.
                DEFAULT_TYPE -> {
                    addExam(item?.tag, false)
                }
            }
        }
    }
}
