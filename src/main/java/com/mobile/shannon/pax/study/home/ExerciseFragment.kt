/*
 * Shows two horizontal lists on a study page, one built from
 * StudyController.completedStudyBoardItems and one from StudyController.addedListeningResources,
 * plus entry points for translation, writing and a translation exam. Fetches on StudyController
 * run inside coroutines, and their callbacks call updateCompletedList or updateListeningList,
 * which read the controller's lists. User actions from buttons and item dialogs mostly go through
 * showLoadingThenRefresh, which reloads both lists on success. EventBus events from elsewhere
 * trigger the same refetch-then-update path, so the controller's lists are the shared state and
 * the adapters only mirror them.
 */
package com.mobile.shannon.pax.study.home

import android.content.Context
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.mobile.shannon.base.utils.SharedPrefsManager
import com.mobile.shannon.pax.PaxBaseFragment
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.common.BottomSheetUtils
import com.mobile.shannon.pax.controllers.StudyController
import com.mobile.shannon.pax.discover.DiscoverHelper
import com.mobile.shannon.pax.entity.event.ExerciseListChangeEvent
import com.mobile.shannon.pax.entity.event.SetExamCompletedEvent
import com.mobile.shannon.pax.entity.exam.ExamTypeEntity
import com.mobile.shannon.pax.entity.exam.StudyBoardItem
import com.mobile.shannon.pax.study.exercise.CompletedExerciseAdapter
import com.mobile.shannon.pax.util.dialog.DialogUtil
import com.mobile.shannon.pax.widget.DiscoverLeftRightSpaceItemDecoration
import com.mobile.shannon.base.BaseLayerDelegate
import kotlinx.android.synthetic.main.fragment_study_exercise.*
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ExerciseFragment : PaxBaseFragment(), StudyPageCallback {

    companion object {
        const val DEFAULT_INDEX = 0
    }

    private val logTag = "ExerciseFragment"

    /**
     * Null until the first updateCompletedList call creates it, so the adapter is attached to
     * mCompletedList only once.
     */
    var completedAdapter: CompletedExerciseAdapter? = null

    var listeningAdapter: ListeningResourceHorizontalAdapter? = null

    /**
     * One instance is shared by both RecyclerViews, with its dp values converted to pixels once
     * when the fragment is constructed.
     */
    private val spaceDecoration = DiscoverLeftRightSpaceItemDecoration(
        com.blankj.utilcode.util.SizeUtils.dp2px(8.0f),
        com.blankj.utilcode.util.SizeUtils.dp2px(14.0f),
        com.blankj.utilcode.util.SizeUtils.dp2px(0.0f)
    )

    override fun getLayoutId() = R.layout.fragment_study_exercise

    override fun initData() {
        // The fetches pass true here, while every event-driven reload below passes false.
        launch {
            StudyController.getAddedStudyBoardItems(true) {
                updateCompletedList()
            }
            StudyController.getCompletedStudyBoardItems(true) {
                updateListeningList()
            }
        }
    }

    override fun initViews() {
        BottomSheetUtils.applyPadding(mRootContainer)

        // Both listeners send the same "listening" tag: the button keeps the tag (removeTag
        // false), while the layout passes true.
        mAddListeningBtn.setOnClickListener {
            showLoadingThenRefresh("listening", false)
        }
        mAddListeningLayout.setOnClickListener {
            showLoadingThenRefresh("listening", true)
        }

        mListeningListRv.run {
            isNestedScrollingEnabled = false
            layoutManager = LinearLayoutManager(requireActivity()).apply {
                orientation = LinearLayoutManager.HORIZONTAL
            }
            // Removing before adding keeps initViews from stacking a second copy of the decoration
            // if it runs again on the same RecyclerView, since removing one that is absent has no
            // effect.
            removeItemDecoration(spaceDecoration)
            addItemDecoration(spaceDecoration)
        }

        mCompletedList.run {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(requireActivity()).apply {
                orientation = LinearLayoutManager.HORIZONTAL
            }
            removeItemDecoration(spaceDecoration)
            addItemDecoration(spaceDecoration)
        }

        // Translation
        mTranslationLayout.setOnClickListener {
            // The number tells the shared click listener which entry was tapped: 2, 3 and 4 for
            // the three layouts here.
            ExerciseFragmentClickListener(this@ExerciseFragment, 2).onClick(it)
        }
        mWritingLayout.setOnClickListener {
            ExerciseFragmentClickListener(this@ExerciseFragment, 3).onClick(it)
        }
        mTranslationExamLayout.setOnClickListener {
            ExerciseFragmentClickListener(this@ExerciseFragment, 4).onClick(it)
        }
        // Switch the shared preferences store to the user file if another one is active
        if (SharedPrefsManager.prefsName != "pax_user") {
            val sharedPreferences = BaseLayerDelegate.sApplication.getSharedPreferences("pax_user", Context.MODE_PRIVATE)
            // The preferences, editor and name are replaced together, so later reads and writes
            // all go to the same file.
            SharedPrefsManager.sharedPreferences = sharedPreferences
            SharedPrefsManager.editor = sharedPreferences.edit()
            SharedPrefsManager.prefsName = "pax_user"
        }
        // The flag defaults to true when the key is absent, so the new-tag drawable shows until
        // something stores false.
        val showTranslateExam = SharedPrefsManager.sharedPreferences.getBoolean("ShowTranslateExam", true)
        mTranslationExamTitle.setCompoundDrawablesWithIntrinsicBounds(
            null, null, if (showTranslateExam) {
                ContextCompat.getDrawable(requireActivity(), R.drawable.ic_new_tag)
            } else {
                null
            }, null
        )
    }

    fun showLoadingThenRefresh(tag: String?, removeTag: Boolean) {
        // A null or blank tag returns before the loading dialog opens, so no dialog is left
        // showing.
        if (tag.isNullOrBlank()) {
            return
        }
        DialogUtil.showLoading(requireActivity())
        launch {
            StudyController.markBoardItemComplete(tag, removeTag) {
                // Success depends only on a non-null result, and the loading dialog is dismissed
                // before either the refresh or the toast.
                val success = it != null
                DialogUtil.dismissLoading()
                if (success) {
                    updateCompletedList()
                    updateListeningList()
                } else {
                    DialogUtil.showToast(it)
                }
            }
        }
    }

    override fun getPageName() = logTag

    override fun refreshItems() {

    }

    override fun clearItems() {
        // Scrolls the root container back to the top.
        mRootContainer.scrollTo(0, 0)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveExerciseListChangeEvent(event: ExerciseListChangeEvent) {
        // Only "listen_exercise" events are handled. An "add" with a non-blank tag adds an "exam"
        // item and refreshes only the completed list; any other action refetches both lists
        // without a loading dialog.
        if (event.type != "listen_exercise") {
            return
        }
        if (event.action == "add") {
            val id = event.tag
            if (!id.isNullOrBlank()) {
                DialogUtil.showLoading(requireActivity())
                launch {
                    StudyController.addStudyBoardItem("exam", tag = id) {
                        DialogUtil.dismissLoading()
                        updateCompletedList()
                    }
                }
            }
        } else {
            launch {
                StudyController.getAddedStudyBoardItems(false) {
                    updateCompletedList()
                }
                StudyController.getCompletedStudyBoardItems(false) {
                    updateListeningList()
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveSetExamCompletedEvent(event: SetExamCompletedEvent) {
        // Completion refetches only the added items and then redraws the completed list.
        launch {
            StudyController.getAddedStudyBoardItems(false) {
                updateCompletedList()
            }
        }
    }

    fun updateCompletedList() {
        // Callbacks can arrive after the fragment is detached; the guard skips touching views and
        // adapters in that case.
        if (!isAdded) {
            return
        }
        launch {
            // Only the exercise board's items (module 3) are kept.
            val items = StudyController.completedStudyBoardItems.filter {
                it.module == 3
            }.toMutableList()
            val adapter = completedAdapter
            if (adapter == null) {
                // The adapter is built with an empty list and then given the items, and later
                // calls only swap the data.
                completedAdapter = CompletedExerciseAdapter(arrayListOf(), 1).apply {
                    setNewData(items)
                    // getOrNull turns an out-of-range position into null, which showRecoverDialog
                    // ignores.
                    setOnItemClickListener { _, _, position ->
                        showRecoverDialog(data.getOrNull(position))
                    }
                }
                mCompletedList.adapter = completedAdapter
            } else {
                adapter.setNewData(items)
            }
        }
    }

    fun showRecoverDialog(item: StudyBoardItem?) {
        val tag = item?.tag
        // The dialog opens only for an item with a non-blank tag.
        if (!tag.isNullOrBlank()) {
            DiscoverHelper.createTypeChooserDialog(
                requireActivity(),
                listOf(requireActivity().getString(R.string.recover_uncompleted)),
                listOf(R.drawable.ic_check_circle1)
            ) { which, _ ->
                when (which) {
                    // Index 0 is the single option; it restores the item through
                    // showLoadingThenRefresh with removeTag true.
                    0 -> {
                        showLoadingThenRefresh(tag, true)
                    }
                }
            }
        }
    }

    fun updateListeningList() {
        if (!isAdded) {
            return
        }
        launch {
            // Copies the controller's list so the adapter holds its own mutable list.
            val items = StudyController.addedListeningResources.toMutableList()
            val adapter = listeningAdapter
            if (adapter == null) {
                listeningAdapter = ListeningResourceHorizontalAdapter(arrayListOf()).apply {
                    setNewData(items)
                    setOnItemClickListener { _, _, position ->
                        showExerciseActionsDialog(data.getOrNull(position))
                    }
                }
                mListeningListRv.adapter = listeningAdapter
            } else {
                adapter.setNewData(items)
            }
        }
    }

    fun showExerciseActionsDialog(entity: ExamTypeEntity?) {
        if (entity != null) {
            // The three labels and icons are matched by index, so the order of each list must
            // match the cases below.
            DiscoverHelper.createTypeChooserDialog(
                requireActivity(), listOf(getString(R.string.move_to_front), getString(R.string.mark_completed), getString(R.string.remove)),
                listOf(R.drawable.ic_back_to_top_black, R.drawable.ic_check_circle1, R.drawable.ic_trash_black),
                getString(R.string.please_select)
            ) { which, _ ->
                when (which) {
                    // Move to Top
                    0 -> showLoadingThenRefresh(entity.tag, false)
                    // Mark Completed
                    1 -> showLoadingThenRefresh(entity.tag, true)
                    // Remove
                    2 -> {
                        // Removal deletes the entity and then refetches both lists from inside the
                        // delete callback. Unlike the other options, it shows no loading dialog.
                        launch {
                            StudyController.deleteAddedStudyBoardItem(entity) {
                                launch {
                                    StudyController.getAddedStudyBoardItems(false) {
                                        updateCompletedList()
                                    }
                                    StudyController.getCompletedStudyBoardItems(false) {
                                        updateListeningList()
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
