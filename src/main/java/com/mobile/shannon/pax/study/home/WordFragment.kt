/*
 * Builds the study screen's word section from shared StudyController and WordBookController state:
 * a horizontal list of saved words, a row of added word books and a row of completed word books.
 * Lifecycle callbacks and EventBus subscribers first fetch or change that state through suspend
 * calls and callbacks, then run the companion refresh functions. Those functions filter the board
 * items to module 1 and rebuild the adapters. The three adapters are created lazily on the first
 * refresh and only get new data afterwards. Menus on the book rows change an item's state and then
 * trigger the same refresh path.
 */
package com.mobile.shannon.pax.study.home

import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.SizeUtils
import com.mobile.shannon.pax.PaxBaseFragment
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.common.BottomSheetUtils
import com.mobile.shannon.pax.controllers.StudyController
import com.mobile.shannon.pax.PaxBaseActivity
import com.mobile.shannon.pax.controllers.WordBookController
import com.mobile.shannon.pax.dictionary.TranslationDialogs
import com.mobile.shannon.pax.controllers.WordListFileController
import com.mobile.shannon.pax.discover.DiscoverHelper
import com.mobile.shannon.pax.entity.event.CustomWordBookUpdateEvent
import com.mobile.shannon.pax.entity.event.ExerciseListChangeEvent
import com.mobile.shannon.pax.entity.event.MyVocabularyInfoUpdateEvent
import com.mobile.shannon.pax.entity.event.MyWordListChangeEvent
import com.mobile.shannon.pax.entity.event.RefreshMyWordBookEvent
import com.mobile.shannon.pax.entity.exam.StudyBoardItem
import com.mobile.shannon.pax.entity.word.WordListInfo
import com.mobile.shannon.pax.study.exercise.CompletedExerciseAdapter
import com.mobile.shannon.pax.study.word.wordbook.AddCustomWordbookActivity
import com.mobile.shannon.pax.user.my.SimpleWordAdapter
import com.mobile.shannon.pax.util.dialog.DialogUtil
import com.mobile.shannon.pax.widget.DiscoverLeftRightSpaceItemDecoration
import app.ui.view.setGone
import app.ui.view.setVisible
import kotlinx.android.synthetic.main.fragment_study_word.*
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.mobile.shannon.base.utils.CoroutineUtils

class WordFragment : PaxBaseFragment(), StudyPageCallback {

    companion object {
        /**
         * Sets a word board item's completed flag. It shows a loading dialog and, once the
         * controller callback runs, hides it and refreshes both rows. Both rows are read from
         * controller state, so they reflect the change only after that callback. A null or blank
         * tag does nothing at all and shows no loading dialog.
         */
        fun updateCompletedState(
            context: WordFragment,
            tag: String?,
            completed: Boolean
        ) {
            if (!tag.isNullOrBlank()) {
                DialogUtil.showLoading(context.requireActivity())
                context.launch {
                    StudyController.setStudyBoardItemCompleted("word", tag, completed) {
                        DialogUtil.hideLoading()
                        refreshWordBookList(context)
                        refreshCompletedList(context)
                    }
                }
            }
        }

        /**
         * Rebuilds the completed row from StudyController.completedStudyBoardItems. It returns
         * early when the fragment is not added or the data has not been loaded yet.
         */
        fun refreshCompletedList(context: WordFragment) {
            if(!context.isAdded) return
            val completedStudyBoardItems = StudyController.completedStudyBoardItems ?: return
            val completedItems = ArrayList<StudyBoardItem>()
            // Only module 1 items are kept; for modules 1, 2 and 1 the row shows two books and the
            // header ends in （2）.
            completedStudyBoardItems.forEach {
                if (it.module == 1) {
                    completedItems.add(it)
                }
            }
            if (completedItems.isEmpty()) {
                context.mCompletedLayout.setGone(true)
            } else {
                context.mCompletedLayout.setVisible(true)
                context.mCompletedCountTv.text = "${context.getString(R.string.already_completed)}（${completedItems.size}）"
                // The adapter and its listeners are attached only once; later refreshes swap the
                // data so the listeners are not registered again.
                if (context.completedAdapter == null) {
                    context.completedAdapter = CompletedExerciseAdapter(completedItems, 0)
                    // Tap and long press both open the same recover dialog. The item is read from
                    // the adapter's current data, so it stays correct after setNewData.
                    context.completedAdapter?.setOnItemClickListener { _, _, position ->
                        val item = context.completedAdapter?.data?.getOrNull(position)
                        context.showRecoverDialog(item)
                    }
                    context.completedAdapter?.setOnItemLongClickListener { _, _, position ->
                        val item = context.completedAdapter?.data?.getOrNull(position)
                        context.showRecoverDialog(item)
                        return@setOnItemLongClickListener true
                    }
                    context.mCompletedList.adapter = context.completedAdapter
                } else {
                    context.completedAdapter?.setNewData(completedItems)
                }
            }
        }

        /**
         * Builds the added word book row by matching each module 1 board item's tag against the
         * ids in WordListFileController.wordLists. Board items with no matching word list are
         * dropped silently.
         */
        fun refreshWordBookList(context: WordFragment) {
            val addedWordBooks = ArrayList<WordListInfo>()
            StudyController.addedStudyBoardItems?.forEach {
                if (it.module == 1) {
                    WordListFileController.wordLists
                        .find { info ->
                            info.id == (-99999).runCatching { it.tag!!.toInt() }.getOrDefault(-99999)
                        }?.let { info -> addedWordBooks.add(info) }
                }
            }
            // With no matched books, the add prompt replaces the row, and no placeholder or
            // adapter is created.
            if (addedWordBooks.isEmpty()) {
                context.mAddWordBookLayout.setVisible(true)
                context.mWordBookListRv.setGone(true)
            } else {
                context.mAddWordBookLayout.setGone(true)
                context.mWordBookListRv.setVisible(true)
                // placeholder entry shown after the added word books
                addedWordBooks.add(WordListInfo(-999))
                // The placeholder is appended on every refresh because a fresh list is built each
                // time, so the row holds exactly one trailing placeholder.
                if (context.wordBookAdapter == null) {
                    context.wordBookAdapter = WordBookHorizontalAdapter(addedWordBooks)
                    // Any book click inside the adapter causes the whole row to be rebuilt from
                    // controller state.
                    context.wordBookAdapter?.bookClickListener = { _ ->
                        refreshWordBookList(context)
                    }
                    context.wordBookAdapter?.setOnItemClickListener { _, _, position ->
                        val info = context.wordBookAdapter?.data?.getOrNull(position)
                        // Only the placeholder entry reacts to a tap, by opening the add custom
                        // word book screen; real books are handled by bookClickListener.
                        if (info?.id == -999) {
                            context.onAddCustomWordBook()
                        }
                    }
                    // Returning true consumes the long press. The menu opens only when an item
                    // exists at that position.
                    context.wordBookAdapter?.setOnItemLongClickListener { _, _, position ->
                        context.wordBookAdapter?.data?.getOrNull(position)?.let {
                            context.showWordBookMenu(context.wordBookAdapter?.data?.getOrNull(position))
                        } ?: Unit
                        return@setOnItemLongClickListener true
                    }
                    context.mWordBookListRv.adapter = context.wordBookAdapter
                } else {
                    context.wordBookAdapter?.setNewData(addedWordBooks)
                }
            }
        }
    }

    /**
     * Null until refreshWordBookList first finds at least one added book.
     */
    private var wordBookAdapter: WordBookHorizontalAdapter? = null

    override fun getPageName(): String {
        return logTag
    }

    /**
     * Created in initViews; refreshWordList does nothing while this is null.
     */
    private var wordAdapter: SimpleWordAdapter? = null

    /**
     * Null until refreshCompletedList first finds a completed module 1 item.
     */
    private var completedAdapter: CompletedExerciseAdapter? = null

    /**
     * A single instance is shared by the book row and the completed row, with spacings of 8, 14
     * and 0 dp converted to pixels.
     */
    private val spaceItemDecoration =
        DiscoverLeftRightSpaceItemDecoration(SizeUtils.dp2px(8f), SizeUtils.dp2px(14f), SizeUtils.dp2px(0f))

    override fun getLayoutId(): Int {
        return R.layout.fragment_study_word
    }

    /**
     * Loads the word list and both board item lists. Each row is refreshed in its own success
     * callback, so the two rows can appear in either order.
     */
    override fun initData() {
        launch {
            refreshWordList()
            StudyController.getAddedStudyBoardItems(true, onSuccess = {
                launch {
                    refreshWordBookList(this@WordFragment)
                }
            })
            StudyController.getCompletedStudyBoardItems(true, onSuccess = {
                refreshCompletedList(this@WordFragment)
            })
            this@WordFragment.launch {
                refreshWordList()
            }
        }
    }

    /**
     * The click handlers for the explosion, rank and my word book entries differ only in the
     * number passed to WordFragmentClickListener.
     */
    override fun initViews() {
        BottomSheetUtils.applyPadding(mRootContainer)
        mAddWordBookBtn.setOnClickListener { onAddCustomWordBook() }
        mAddWordBookLayout.setOnClickListener { onAddCustomWordBook() }
        mWordExplosionLayout.setOnClickListener {
            WordFragmentClickListener(this@WordFragment, 2).onClick(it)
        }
        mRankLayout.setOnClickListener {
            WordFragmentClickListener(this@WordFragment, 3).onClick(it)
        }
        mEbbinghausReviewTv0.text = CoroutineUtils.localizedText("复习任务", "Review task")
        mEbbinghausReviewTv1.text = CoroutineUtils.localizedText("根据艾宾浩斯遗忘曲线，有--个词快要遗忘啦", "According to the Curve of Ebbinghaus, -- words need to be reviewed.")
        mMyWordBookLayout.setOnClickListener {
            WordFragmentClickListener(this@WordFragment, 4).onClick(it)
        }

        // Nested scrolling is turned off so this horizontal list does not take vertical scroll
        // from the enclosing container.
        mWordListRv.apply {
            isNestedScrollingEnabled = false
            layoutManager = LinearLayoutManager(requireActivity()).apply {
                orientation = LinearLayoutManager.HORIZONTAL
            }
            val simpleWordList = WordBookController.getSortedWordList()
            // The whole saved word section is hidden when the sorted list is empty.
            mWordListLayout.setGone(simpleWordList.isEmpty())
            wordAdapter = SimpleWordAdapter(simpleWordList)
            // A tapped word opens the translation dialog. This assumes the hosting activity is a
            // PaxBaseActivity, because the cast is unchecked.
            wordAdapter?.setOnItemClickListener { adapter,_, position ->
                (adapter as? SimpleWordAdapter)?.let {
                    (it.getItem(position))?.let {
                        TranslationDialogs.showWordTranslationDialog(requireActivity() as PaxBaseActivity, it, null, null)
                    }
                }
            }
            adapter = wordAdapter
        }

        mWordBookListRv.apply {
            isNestedScrollingEnabled = false
            layoutManager = LinearLayoutManager(requireActivity()).apply {
                orientation = LinearLayoutManager.HORIZONTAL
            }
            // Removing before adding keeps the shared decoration from stacking if the views are
            // set up again.
            removeItemDecoration(spaceItemDecoration)
            addItemDecoration(spaceItemDecoration)
        }
        mCompletedList.apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(requireActivity()).apply {
                orientation = LinearLayoutManager.HORIZONTAL
            }
            removeItemDecoration(spaceItemDecoration)
            addItemDecoration(spaceItemDecoration)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMyVocabularyInfoUpdateEvent(event: MyVocabularyInfoUpdateEvent) {
        refreshWordList()
    }

    /**
     * Both fetches run concurrently and are awaited before either row is refreshed, so each
     * refresh reads the state left by both calls.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveAddCustomWordBookEvent(event: CustomWordBookUpdateEvent) {
        launch {
            val addedItems = async {
                StudyController.getAddedStudyBoardItems(false, onSuccess = {

                })
            }
            val completedItems = async {
                StudyController.getCompletedStudyBoardItems(false, onSuccess = {

                })
            }
            addedItems.await()
            completedItems.await()
            refreshWordBookList(this@WordFragment)
            refreshCompletedList(this@WordFragment)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveExerciseListChangeEvent(event: ExerciseListChangeEvent) {
        // Only "word" events are handled. The "add" action with a non-blank tag adds a board item;
        // any other action reloads both lists from the controller.
        if (event.type == "word") {
            if (event.action == "add") {
                event.tag?.let { tag ->
                    if (tag.isNotBlank()) {
                        DialogUtil.showLoading(requireActivity())
                        launch {
                            StudyController.addStudyBoardItem("word", event.tag) {
                                DialogUtil.hideLoading()
                                refreshWordBookList(this@WordFragment)
                            }
                        }
                    }
                }
            } else {
                launch {
                    StudyController.getAddedStudyBoardItems(false, onSuccess = {
                        launch {
                            refreshWordBookList(this@WordFragment)
                        }
                    })
                    StudyController.getCompletedStudyBoardItems(false, onSuccess = { refreshCompletedList(this@WordFragment) })
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveMyWordListChangeEvent(event: MyWordListChangeEvent) {
        refreshWordList()
    }

    /**
     * Updates vocabulary info first and refreshes the word list in its completion callback, so the
     * list shows the updated data.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshMyWordBookEvent(event: RefreshMyWordBookEvent) {
        launch {
            WordBookController.updateMyVocabularyInfo {
                refreshWordList()
            }
        }
    }

    /**
     * Each resume refreshes both book rows, runs the WordEbbinghausReviewAction block and reloads
     * the word list.
     */
    override fun onResume() {
        super.onResume()
        refreshItems()
        launch(block = WordEbbinghausReviewAction(this))
        launch {
            refreshWordList()
        }
    }

    override fun refreshItems() {
        if(!isAdded) return
        launch {
            refreshWordBookList(this@WordFragment)
            refreshCompletedList(this@WordFragment)
        }
    }

    /**
     * Only resets the scroll position; the adapters and their data stay as they are.
     */
    override fun clearItems() {
        mRootContainer.scrollTo(0, 0)
    }

    private fun onAddCustomWordBook() {
        requireActivity().startActivity(Intent(requireActivity(), AddCustomWordbookActivity::class.java))
    }

    /**
     * Shows the long press menu for one word book. Labels and icons are paired by index, so each
     * insertion into one list has to be matched in the other.
     */
    fun showWordBookMenu(wordBookInfo: WordListInfo?) {
        if(wordBookInfo == null) return
        val activity = requireActivity()
        val items = arrayListOf(
            getString(R.string.move_to_front),
            getString(R.string.mark_completed),
            getString(R.string.remove),
        )
        // For a "custom" book, modify goes in at index 2. The order becomes move to front, mark
        // completed, modify, remove, and icons gets the edit icon at the same index.
        if (wordBookInfo.tag == "custom") {
            items.add(2, getString(R.string.modify))
        }
        val icons = arrayListOf(
            R.drawable.ic_back_to_top_black,
            R.drawable.ic_check_circle1,
            R.drawable.ic_trash_black
        )
        if (wordBookInfo.tag == "custom") {
            icons.add(2, R.drawable.ic_edit1)
        }
        DiscoverHelper.createTypeChooserDialog(
            activity, items, icons,
            getString(R.string.please_select), p = { _, selectedItem ->
                when (selectedItem) {
                    getString(R.string.move_to_front) -> {
                        DialogUtil.showLoading(requireActivity())
                        launch {
                            StudyController.moveStudyBoardItemToFront("word", wordBookInfo.id.toString()) {
                                DialogUtil.hideLoading()
                                refreshWordBookList(this@WordFragment)
                            }
                        }
                    }
                    getString(R.string.mark_completed) -> {
                        // The book id is passed as a string because board items are keyed by their
                        // tag, the same string that refreshWordBookList parses back into an id.
                        updateCompletedState(this@WordFragment, wordBookInfo.id.toString(), true)
                    }
                    getString(R.string.remove) -> {
                        DialogUtil.showLoading(requireActivity())
                        launch {
                            StudyController.removeStudyBoardItem("word", wordBookInfo.id.toString()) {
                                DialogUtil.hideLoading()
                                refreshWordBookList(this@WordFragment)
                            }
                        }
                    }
                    getString(R.string.modify) -> {
                        val intent = Intent(requireActivity(), AddCustomWordbookActivity::class.java)
                        // Passing the id under "id" opens AddCustomWordbookActivity on an existing
                        // book rather than a blank one.
                        intent.putExtra("id", wordBookInfo.id)
                        activity.startActivity(intent)
                    }
                }
            }
        )
    }

    /**
     * Offers the single option of marking a completed item as not completed. Items without a tag
     * are ignored.
     */
    fun showRecoverDialog(item: StudyBoardItem?) {
        if (item?.tag.isNullOrBlank()) return
        val activity = requireActivity()
        val items = arrayOf(requireActivity().getString(R.string.recover_uncompleted))
        DiscoverHelper.createTypeChooserDialog(
            activity, arrayListOf(*items), arrayListOf(R.drawable.ic_check_circle1),
            p = { lastClickItem, _ ->
                when (lastClickItem) {
                    // This dialog is matched by index; 0 is its only entry.
                    0 -> updateCompletedState(this@WordFragment, item?.tag, false)
                }
            }
        )
    }

    /**
     * Re-reads the sorted word list and hides the section when the list is empty. It is skipped
     * before initViews has created the adapter or when the fragment is not added.
     */
    private fun refreshWordList() {
        if(!isAdded) return
        this.wordAdapter?.let { adapter ->
            val mySimpleWordList = WordBookController.getSortedWordList()
            mWordListLayout.setGone(mySimpleWordList.isEmpty())
            adapter.setNewData(mySimpleWordList)
        }
    }

    /**
     * Used as the page name returned by getPageName.
     */
    private val logTag = "WordFragment"

}
