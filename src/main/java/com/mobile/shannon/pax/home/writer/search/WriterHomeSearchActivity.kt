/*
 * Search screen for the writer's documents, with a query field, a saved-history list, a document
 * results list and a grid of writing functions. initViews looks each view up through
 * findViewCached and wires it to click listeners, editor and text handlers, and item-click
 * dispatchers that call back into this activity. The adapters are kept in fields so those
 * callbacks can replace or clear their rows. The shared searchKeyword drives title highlighting
 * and the description snippet when result rows are bound. Opening a result either posts a folder
 * event or launches the writing page, and then the screen finishes.
 */
package com.mobile.shannon.pax.home.writer.search

import app.ui.view.addTextChangedListener
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mobile.shannon.pax.PaxBaseActivity
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.collection.EditorActionHandler
import com.mobile.shannon.pax.entity.event.OnFolderClickEvent
import com.mobile.shannon.pax.entity.file.PaxFileType
import com.mobile.shannon.pax.entity.file.common.PaxDoc
import com.mobile.shannon.pax.entity.file.common.PaxLockable
import com.mobile.shannon.pax.home.writer.ItemClickDispatcher
import com.mobile.shannon.pax.util.TextHighlighter
import com.mobile.shannon.pax.util.isChinese
import com.mobile.shannon.base.utils.CoroutineUtils.TimeFormatter
import com.mobile.shannon.pax.widget.PowerfulEditText
import com.mobile.shannon.pax.widget.QuickSandFontTextView
import com.mobile.shannon.pax.write.WritingWebActivity
import app.ui.view.setGone
import app.ui.view.setVisible
import app.ui.view.showAndLoadImage
import org.greenrobot.eventbus.EventBus

/*
 * 文档搜索
 * */
class WriterHomeSearchActivity : PaxBaseActivity() {

    /**
     * Kept so that ClearHistoryAction and WriterHomeSearchClickListener can replace or clear the
     * history rows on screen; assigned in initViews.
     */
    var historyAdapter: WriterHomeSearchHistoryAdapter? = null
    var docSearchAdapter: WriterDocSearchResultAdapter? = null
    var functionAdapter: WriterHomeFunctionAdapter? = null
    /**
     * Each entry pairs a function name and an icon with a keyword list whose first element is the
     * localized label the function grid shows. Built lazily because getString needs the activity's
     * resources, which exist only once the activity is attached.
     */
    val functionItems by lazy {
        arrayListOf(
            Triple("生成", R.drawable.ic_inspire_blue, arrayListOf(getString(R.string.aigc_generation), "生成", "智能", "AI", "写作")),
            Triple("纠错校对", R.drawable.ic_yes_bold_green, arrayListOf(getString(R.string.proofread), "纠错校对", "论文", "智能", "AI")),
            Triple("基础改写", R.drawable.ic_gaixie, arrayListOf(getString(R.string.basic_rewrite), "基础改写")),
            Triple("学术改写", R.drawable.ic_xueshugaixie, arrayListOf(getString(R.string.academic_rewrite), "学术改写", "智能", "降重", "AI", "写作")),
            Triple("强力改写", R.drawable.ic_gaixie, arrayListOf(getString(R.string.max_rewrite), "强力改写", "降重")),
            Triple("续写", R.drawable.ic_xuxie, arrayListOf(getString(R.string.autowrite), "续写", "生成", "写作")),
            Triple("翻译", R.drawable.ic_translate1, arrayListOf(getString(R.string.translate), "翻译")),
            Triple("万方查重", R.mipmap.ic_wanfang1, arrayListOf(getString(R.string.wanfangchachong), "万方查重", "论文")),
            Triple("英文查重", R.drawable.ic_chachong, arrayListOf(getString(R.string.english_check), "英文查重", "论文")),
            Triple("免费查重", R.drawable.ic_chachong, arrayListOf(getString(R.string.free_check), "免费查重", "论文")),
            Triple("英文论文润色", R.drawable.ic_runse1, arrayListOf(getString(R.string.yingwenlunwenrunse), "英文论文润色")),
            Triple("留学文书润色", R.drawable.ic_runse1, arrayListOf(getString(R.string.liuxuewenshurunse), "留学文书润色")),
        )
    }

    private val viewCache = mutableMapOf<Int, View>()

    /**
     * The current query. Result rows read it for highlighting and snippet cutting, and the footer
     * click saves it to history. It starts empty, so no snippet is shown until it changes.
     */
    var searchKeyword = ""

    val lockChecker = LockedDocChecker

    private val logTag = "WriterHomeSearchActivity"

    override fun getPageName() = logTag

    override fun getLayoutId() = R.layout.activity_writer_home_search

    override fun initData() {
    }

    override fun initViews() {
        // Action ids 0, 1 and 2 select back, cancel-or-clear and clear-history handling in
        // WriterHomeSearchClickListener.
        findViewCached<ImageView>(R.id.mBackBtn)!!.setOnClickListener(WriterHomeSearchClickListener(this, 0))
        findViewCached<QuickSandFontTextView>(R.id.mCancelBtn)!!.setOnClickListener(WriterHomeSearchClickListener(this, 1))
        findViewCached<ImageView>(R.id.mClearHistoryBtn)!!.setOnClickListener(WriterHomeSearchClickListener(this, 2))

        findViewCached<PowerfulEditText>(R.id.mSearchEt)!!.apply {
            // Focus goes straight to the query field when the screen opens.
            requestFocus()
            setOnEditorActionListener(EditorActionHandler(5, this@WriterHomeSearchActivity))
            addTextChangedListener {
                afterTextChangedListener = SearchTextChangeHandler(this@WriterHomeSearchActivity)
            }
        }
        findViewCached<RecyclerView>(R.id.mHistoryList)!!.apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(this@WriterHomeSearchActivity)
            // The adapter gets its own mutable copy of the saved history, so later changes are
            // made through the adapter with setNewData or by clearing its data.
            adapter = WriterHomeSearchHistoryAdapter(WriterHomeSearchHistory.getHistoryList().toMutableList()).apply {
                historyAdapter = this
                setOnItemClickListener(ItemClickDispatcher(3, this@WriterHomeSearchActivity, this))
            }
        }
        findViewCached<RecyclerView>(R.id.mDocList)!!.apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(this@WriterHomeSearchActivity)
            adapter = WriterDocSearchResultAdapter().apply {
                docSearchAdapter = this
                // A failure while adding the footer is swallowed, which leaves the results list
                // usable without it. The footer's action id 3 falls into the listener's default
                // branch, which records the query and hands the search to the main page.
                runCatching {
                    addFooterView(View.inflate(this@WriterHomeSearchActivity, R.layout.item_writer_search_doc_footer, null).apply {
                        setOnClickListener(WriterHomeSearchClickListener(this@WriterHomeSearchActivity, 3))
                    })
                }

                setOnItemClickListener(ItemClickDispatcher(4, this@WriterHomeSearchActivity, this))
            }
        }
        findViewCached<RecyclerView>(R.id.mFunctionList)!!.apply {
            setHasFixedSize(true)
            // Functions are laid out four to a row; the adapter starts with no items.
            layoutManager = GridLayoutManager(this@WriterHomeSearchActivity, 4)
            adapter = WriterHomeFunctionAdapter().also {
                functionAdapter = it
                it.setOnItemClickListener(ItemClickDispatcher(5, this@WriterHomeSearchActivity, it))
            }
        }
    }

    /**
     * A null item does nothing and leaves the screen open. Folders are not opened here: an
     * OnFolderClickEvent carrying newTab is posted for its subscriber, and any other type opens in
     * WritingWebActivity. Both paths then finish the search screen.
     */
    fun openDoc(item: PaxDoc?, newTab: Boolean) {
        item.apply {
            if (this != null) {
                if (type == PaxFileType.FOLDER.requestType) {
                    EventBus.getDefault().post(OnFolderClickEvent(this, newTab))
                } else {
                    WritingWebActivity.UrlBuilder.launchWithDoc(this@WriterHomeSearchActivity, this)
                }
                finish()
            }
        }
    }

    // 清除历史并刷新显示
    class ClearHistoryAction(private val activity: WriterHomeSearchActivity) : () -> Unit {
        /**
         * Clears the stored history first and then empties the adapter's in-memory list. The
         * refresh runs only when both the adapter and its data exist.
         */
        override fun invoke() {
            WriterHomeSearchHistory.clearHistory()
            activity.historyAdapter?.data?.apply {
                clear()
            }?.also {
                activity.historyAdapter?.notifyDataSetChanged()
            }
        }
    }

    class OpenDocAction(private val activity: WriterHomeSearchActivity, private val item: PaxDoc?) : () -> Unit {
        /**
         * Always opens with newTab set to true.
         */
        override fun invoke() {
            activity.openDoc(item, true)
        }
    }

    object LockedDocChecker {
        /**
         * Returns true only when the metadata implements PaxLockable and the doc or one of its
         * parents is locked. A null doc, null metadata or non-lockable metadata gives false.
         */
        operator fun invoke(doc: PaxDoc?): Boolean {
            return doc?.metadata?.let { metadata ->
                if (metadata is PaxLockable) {
                    metadata.isLocked() || metadata.isParentLocked()
                } else {
                    false
                }
            } ?: false
        }
    }

    inner class WriterHomeSearchHistoryAdapter(list: List<String>) :
        BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_simple_text_list, list) {
        override fun convert(helper: BaseViewHolder, item: String?) {
            // Blank entries are left without text being set.
            if (item.isNullOrBlank()) {
                return
            }
            helper.setText(R.id.mTv, item)
        }
    }

    inner class WriterDocSearchResultAdapter : BaseQuickAdapter<PaxDoc, BaseViewHolder>(
        R.layout.item_writer_doc_home_search,
        emptyList()
    ) {
        override fun convert(helper: BaseViewHolder, item: PaxDoc?) {
            if (item == null) {
                return
            }
            helper.getView<ImageView>(R.id.mCoverIv).let {
                // Folders get the folder cover and everything else a generic file icon. A folder
                // with a non-blank image then loads that image over the default.
                it.setImageResource(if (item.type == PaxFileType.FOLDER.requestType) R.mipmap.ic_folder_cover else R.drawable.ic_file_other)
            }.also {
                if (item.type == PaxFileType.FOLDER.requestType) {
                    if (!item.metadata?.image().isNullOrBlank()) {
                        helper.getView<ImageView>(R.id.mCoverIv).showAndLoadImage(null, item.metadata?.image())
                    }
                }
            }
            helper.getView<TextView>(R.id.mTitleTv)
                .apply {
                    text = item.metadata?.title()
                }.also {
                    // Highlights the current query in the title, ignoring case.
                    TextHighlighter.highlight(it, arrayOf(searchKeyword), true)
                }.also {
                    helper.getView<View>(R.id.mLockIv).setVisible(lockChecker(item))
                    item.metadata?.let { metaData ->
                        val descTv = helper.getView<TextView>(R.id.mDescTv)
                        val descKey = metaData.desc()
                        val keyword = searchKeyword
                        // No snippet is made when the description or the query is blank, or when
                        // the query is not found. An empty snippet hides the description view
                        // below.
                        val cutText = if (descKey.isNullOrBlank() || keyword.isBlank()) {
                            ""
                        } else {
                            // Cuts up to 10 characters on each side of the first match, ignoring
                            // case. Example: description length 30 and query length 2 found at
                            // index 25 give start 15 and a desired end of 37, capped to 30.
                            // Characters 15 to 29 are shown with newlines turned to spaces and
                            // wrapped as ...text...; the dots are added even when the cut reaches
                            // either end.
                            descKey.findAnyOf(arrayListOf(keyword), 0, true)?.first?.let { startIndex ->
                                val desireStartIndex = (startIndex - 10).coerceAtLeast(0)
                                val desireEndIndex = startIndex + keyword.length + 10
                                val realEndIndex = desireEndIndex.coerceAtMost(descKey.length)
                                descKey.substring(startIndex = desireStartIndex, endIndex = realEndIndex).replace("\n", " ").let {
                                    "...$it..."
                                }
                            } ?: ""
                        }
                        descTv.setGone(cutText.isBlank())
                        descTv.text = cutText
                        TextHighlighter.highlight(descTv, arrayOf(searchKeyword), true)
                        helper.getView<TextView>(R.id.mTimeTv).text = StringBuilder().apply {
                            val path = StringBuilder().apply {
                                val paths = item.path
                                // The label begins with the name of the last path element, shown
                                // as a localized root label when that name is exactly root,
                                // followed by a space.
                                if (!paths.isNullOrEmpty() && !paths.last().name.isNullOrBlank()) {
                                    append(if (paths.last().name == "root") if (isChinese()) "根目录 " else "Root " else paths.last().name + " ")
                                }
                            }
                            append(path)
                            append(if (isChinese()) "更新于" else "Update at ")
                            // The update time is multiplied by 1000 before formatting, so the
                            // stored value is treated as seconds.
                            append(TimeFormatter.format(metaData.updateTime() * 1000))
                        }.toString()
                    }
                }
        }
    }

    inner class WriterHomeFunctionAdapter :
        BaseQuickAdapter<Triple<String, Int, List<String>>, BaseViewHolder>(R.layout.item_simple_round_img_with_text, emptyList()) {
        override fun convert(helper: BaseViewHolder, item: Triple<String, Int, List<String>>) {
            // The label is the first keyword in the triple, which is the localized name from
            // functionItems. A keyword list that is not an ArrayList shows no text.
            helper.setText(R.id.mTv, (item.third as? ArrayList<*>)?.get(0) as String?)
            helper.getView<CardView>(R.id.mCardBg).apply {
                radius = SizeUtils.dp2px(12.0f).toFloat()
                setCardBackgroundColor(Color.parseColor("#33bfbfbf"))
            }
            helper.getView<ImageView>(R.id.mIv).apply {
                setImageResource(item.second)
                // Removes any background on the icon so only the card colour shows behind the
                // padded image.
                setBackgroundResource(0)
                setPadding(SizeUtils.dp2px(8.0f), SizeUtils.dp2px(8.0f), SizeUtils.dp2px(8.0f), SizeUtils.dp2px(8.0f))
            }
        }
    }

}
