/*
 * Shows the textbooks the user has added, with recommended textbook lists grouped by module below
 * them, on one scrolling page. initData requests the added study-board items and the recommended
 * modules from StudyController. It inflates one horizontal list per module, and tapping a book in
 * one of those lists adds it to the board. Every add, move or remove goes through StudyController,
 * and its completion callback calls reloadBooks, which runs UpdateTextBooksJob. EventBus events of
 * type "textbook" either add a book by id or refetch the added items.
 */
package com.mobile.shannon.pax.study.home

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.cardview.widget.CardView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SizeUtils
import com.mobile.shannon.pax.PaxBaseFragment
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.common.BottomSheetUtils
import com.mobile.shannon.pax.controllers.StudyController
import com.mobile.shannon.pax.discover.DiscoverHelper
import com.mobile.shannon.pax.entity.event.ExerciseListChangeEvent
import com.mobile.shannon.pax.entity.file.common.Book
import com.mobile.shannon.pax.entity.study.StudyRecommendBooks
import com.mobile.shannon.pax.util.dialog.DialogUtil
import com.mobile.shannon.pax.widget.DiscoverLeftRightSpaceItemDecoration
import com.mobile.shannon.pax.widget.QuickSandFontTextView
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.mobile.shannon.pax.study.textbook.TextBookSelectActivity

class TextBookFragment : PaxBaseFragment(), StudyPageCallback {
    /**
     * These helpers receive the fragment as a parameter instead of using this, so callbacks can
     * reach the fragment they act on.
     */
    companion object {

        fun reloadBooks(fragment: TextBookFragment) {
            // Skips the reload when the fragment is not attached, so a callback that finishes
            // after the fragment has left its activity starts no job.
            if (fragment.isAdded) {
                fragment.launch(block = UpdateTextBooksJob(fragment))
            }
        }

        private fun addBook(fragment: TextBookFragment) {
            fragment.startActivity(Intent(fragment.requireActivity(), TextBookSelectActivity::class.java))
        }

        /**
         * A null book shows no dialog.
         */
        fun showBookOptions(fragment: TextBookFragment, book: Book?) {
            book ?: return
            DiscoverHelper.createTypeChooserDialog(
                fragment.requireActivity(),
                listOf(fragment.getString(R.string.move_to_front), fragment.getString(R.string.remove)),
                listOf(R.drawable.ic_back_to_top_black, R.drawable.ic_trash_black),
                fragment.getString(R.string.please_select)
            ) { index, _ ->
                when (index) {
                    // The indexes follow the order of the label and icon lists above: 0 is move to
                    // front and 1 is remove. Reordering those lists without changing this when
                    // would swap the actions.
                    0 -> {
                        fragment.launch {
                            // The board item is keyed by the type "textbook" and the book's id();
                            // when the change completes, the added list is reloaded.
                            StudyController.moveStudyBoardItemToFront("textbook", book.id()) {
                                reloadBooks(fragment)
                            }
                        }
                    }
                    1 -> {
                        fragment.launch {
                            StudyController.removeStudyBoardItem("textbook", book.id()) {
                                reloadBooks(fragment)
                            }
                        }
                    }
                }
            }
        }
    }

    override fun getPageName(): String = "TextBookFragment"

    /**
     * One decoration instance is shared by every RecyclerView this fragment sets up, which lets
     * setupRecyclerView remove it before adding it again.
     */
    private val itemDecoration = DiscoverLeftRightSpaceItemDecoration(SizeUtils.dp2px(8f), SizeUtils.dp2px(14f), SizeUtils.dp2px(0f))

    override fun getLayoutId(): Int {
        return R.layout.fragment_study_text_book
    }

    override fun initData() {
        // Both requests run in one coroutine, in the order written. The first refreshes the added
        // books, and the second builds a section for each recommended module it returns.
        launch {
            StudyController.getAddedStudyBoardItems(true) {
                reloadBooks(this@TextBookFragment)
            }
            StudyController.notifyLearningTargetChanged(null) {
                val fragment = this@TextBookFragment
                it.forEach { module: StudyRecommendBooks ->
                    val view = View.inflate(fragment.requireActivity(), R.layout.layout_textbook_horizontal_list, null)
                    view.findViewById<RecyclerView>(R.id.mBookListRv).run {
                        fragment.setupRecyclerView(this)
                        // A module with null books gets an empty list, and showMore is turned off
                        // so these cells have no more button.
                        val adapter = TextBookHorizontalAdapter(module.books ?: emptyList()).apply {
                            showMore = false
                        }
                        adapter.setOnItemClickListener { _, _, index ->
                            val book = adapter.getItem(index) ?: return@setOnItemClickListener
                            // The loading dialog opens before the request and is dismissed only
                            // inside the completion callback, just before the reload.
                            DialogUtil.showLoading(fragment.requireActivity())
                            fragment.launch {
                                StudyController.addStudyBoardItem("textbook", book.id()) {
                                    DialogUtil.dismissLoading()
                                    reloadBooks(fragment)
                                }
                            }
                        }
                        this.adapter = adapter
                        view.findViewById<TextView>(R.id.mBookListTv).text = module.name
                        fragment.requireView().findViewById<LinearLayoutCompat>(R.id.mListContainer).addView(view)
                    }
                }
            }
        }
    }

    override fun initViews() {
        BottomSheetUtils.applyPadding(requireView().findViewById<NestedScrollView>(R.id.mRootContainer))
        // The add button and the add card both open the same textbook selection screen.
        requireView().findViewById<QuickSandFontTextView>(R.id.mAddTextBookBtn).setOnClickListener {
            addBook(this)
        }
        requireView().findViewById<CardView>(R.id.mAddTextBookLayout).setOnClickListener {
            addBook(this)
        }
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.mTextBookListRv)
        setupRecyclerView(recyclerView)
    }

    private fun setupRecyclerView(recyclerView: RecyclerView?) {
        recyclerView ?: return
        // Nested scrolling is turned off so that vertical drags scroll the enclosing
        // NestedScrollView and not the horizontal list.
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.layoutManager = LinearLayoutManager(requireActivity(), RecyclerView.HORIZONTAL, false)
        // Removing the decoration before adding it means that calling setup twice on the same view
        // does not apply the spacing twice.
        recyclerView.removeItemDecoration(itemDecoration)
        recyclerView.addItemDecoration(itemDecoration)
    }

    override fun refreshItems() {

    }

    override fun clearItems() {
        // Clearing only scrolls the page back to the top; no list data is cleared.
        requireView().findViewById<NestedScrollView>(R.id.mRootContainer).scrollTo(0, 0)
    }

    /**
     * MAIN thread mode lets the handler open dialogs and touch views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveExerciseListChangeEvent(event: ExerciseListChangeEvent) {
        // Events for any type other than "textbook" are ignored.
        if (event.type != "textbook") {
            return
        }
        when (event.action) {
            "add" -> {
                // For "add", the event's tag is used as the book id. A null or blank tag does
                // nothing, so no loading dialog opens.
                val id = event.tag
                if (!id.isNullOrBlank()) {
                    DialogUtil.showLoading(requireActivity())
                    launch {
                        StudyController.addStudyBoardItem("textbook", id) {
                            DialogUtil.dismissLoading()
                            reloadBooks(this@TextBookFragment)
                        }
                    }
                }
            }
            else -> {
                // Any action other than "add" refetches the added items, passing false where
                // initData passes true, and then reloads.
                launch {
                    StudyController.getAddedStudyBoardItems(false) {
                        reloadBooks(this@TextBookFragment)
                    }
                }
            }
        }
    }
}
