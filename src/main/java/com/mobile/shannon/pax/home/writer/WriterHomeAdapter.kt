/*
 * Builds the writer home page as one multi-type list: convert picks a layout for each row by its
 * item type (1 to 6) and fills it with a nested grid or horizontal list plus click handlers that
 * start other activities. The recent-works row reads PaxDocController.pendingDocs, sorts it by
 * update time and shows up to 10 DELTA-type docs. If sorting throws while a network is available,
 * it instead fetches 10 works on an IO coroutine and binds them later on the main thread. Both
 * paths end in showRecentWorks, which appends a closing "check_all" tile. updateMyRecentWorks
 * rebinds that row so it reads pendingDocs again, and the companion functions hold the tap
 * handling for the chat box, the AI function grid and the recent-works strip.
 */
package com.mobile.shannon.pax.home.writer

import android.content.Intent
import android.graphics.Color
import android.net.ConnectivityManager
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mobile.shannon.base.BaseLayerDelegate as ContextHolder
import cn.bingoogolapple.bgabanner.BGABanner
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mobile.shannon.base.utils.ToastUtil
import com.mobile.shannon.pax.PaxApplication
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.aigc.AIGCTemplateActivity
import com.mobile.shannon.pax.aigc.AIGenerateActivity
import com.mobile.shannon.pax.chat.ChatRobotActivity
import com.mobile.shannon.pax.common.BottomSheetUtils
import com.mobile.shannon.pax.controllers.PaxDocController
import com.mobile.shannon.pax.controllers.UpdateTimeComparator
import com.mobile.shannon.pax.entity.algo.AvailableWordCountResponse
import com.mobile.shannon.pax.entity.doc.PaxFolderType
import com.mobile.shannon.pax.entity.file.PaxFileType
import com.mobile.shannon.pax.entity.file.common.PaxDoc
import com.mobile.shannon.pax.entity.file.common.PaxLockable
import com.mobile.shannon.pax.file.PaxFileMultipleItemAdapter
import com.mobile.shannon.pax.home.HomeCallback
import com.mobile.shannon.pax.user.my.SimpleRoundImgWithTextAdapter
import com.mobile.shannon.pax.user.my.SimpleRoundItem
import com.mobile.shannon.pax.user.pitayaservice.expertreview.ExpertServiceQrCodeActivity
import com.mobile.shannon.pax.user.pitayaservice.papercheck.PaperCheckReleaseActivity
import com.mobile.shannon.pax.util.dialog.DialogUtil
import com.mobile.shannon.pax.widget.DiscoverLeftRightSpaceItemDecoration
import com.mobile.shannon.pax.write.WritingWebActivity
import app.ui.view.setGone
import app.ui.view.setVisible
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import com.mobile.shannon.base.utils.CoroutineUtils

/**
 * Each row's look and behaviour is decided by its itemType, so items must carry one of the six
 * types registered in init; a row with any other type is not set up by convert.
 */
class WriterHomeAdapter(list: List<WriterHomeItem>) : BaseMultiItemQuickAdapter<WriterHomeItem, BaseViewHolder>(list) {

    /**
     * One decoration instance is kept for the adapter's lifetime so showRecentWorks can remove it
     * before adding it again on each rebind. The spacing values given are 6, 18 and 0 dp.
     */
    private val itemDecoration = DiscoverLeftRightSpaceItemDecoration(SizeUtils.dp2px(6.0f), SizeUtils.dp2px(18.0f), SizeUtils.dp2px(0.0f))
    /**
     * Public and mutable: it holds the word-count view from the most recently bound type-4 row and
     * stays null until such a row has been bound.
     */
    var availableWordsTv: TextView? = null

    init {
        // Item types: 1 banner, 2 AI writing, 3 recent works, 4 AIGC, 5 service, 6 chat.
        addItemType(1, R.layout.item_writer_home_banner)
        addItemType(2, R.layout.item_writer_home_ai_writing)
        addItemType(3, R.layout.item_writer_home_recent_works)
        addItemType(4, R.layout.item_writer_home_aigc)
        addItemType(5, R.layout.item_writer_home_service)
        addItemType(6, R.layout.item_writer_home_chat_pitaya)
    }

    /**
     * Rebinding a row rebuilds everything in it, including new nested adapters and click
     * listeners, so a change to a row's content takes effect only through a fresh bind such as
     * updateMyRecentWorks.
     */
    override fun convert(holder: BaseViewHolder, item: WriterHomeItem?) {
        if (item == null) return
        when (holder.itemViewType) {
            1 -> {
                // The delegate switches on the banner model string, so the asset paths below must
                // match the models the banner was given exactly; any other model is ignored.
                val banner = holder.getView<BGABanner>(R.id.mContentBanner)

                // Setup banner.
                CoroutineUtils.scopeOf(mContext).launch {
                    // Route banner clicks to their features.
                    banner.setDelegate(BGABanner.Delegate<View, String> { _, _, model, _ ->
                        when (model) {
                            "file:///android_asset/banner/banner_ai_cm.png" ->
                                mContext?.let { it.startActivity(Intent(it, AIGCTemplateActivity::class.java)) }
                            "file:///android_asset/banner/banner_ai_writing.png" ->
                                WritingWebActivity.launchWithDoc(mContext, null, PaxFolderType.WORK.id)
                            "file:///android_asset/banner/banner_polish.png" ->
                                mContext?.let { it.startActivity(Intent(it, ChatRobotActivity::class.java)) }
                        }
                    })
                }
            }

            2 -> {
                val recyclerView = holder.getView<RecyclerView>(R.id.mContentList)

                // Setup clicks.
                holder.getView<TextView>(R.id.mNewDocBtn).setOnClickListener {
                    // Passing null as the doc together with the WORK folder id opens the editor on
                    // a new document in that folder. The first banner case uses the same call.
                    WritingWebActivity.launchWithDoc(mContext, null, PaxFolderType.WORK.id)
                }

                // Setup list.
                recyclerView.layoutManager = GridLayoutManager(mContext, 3)
                // These labels are both what the grid shows and what onAiFunctionClick passes on,
                // so changing a label changes the value the next screen receives.
                val adapter = AIFunctionAdapter(arrayListOf("纠错校对", "基础改写", "学术改写", "强力改写", "续写", "翻译"))
                // The first argument (0 here, 1 for the recent-works strip) is the only difference
                // between the two dispatchers this adapter creates.
                adapter.onItemClickListener = ItemClickDispatcher(0, this, adapter)
                recyclerView.adapter = adapter
            }

            3 -> {
                val rootLayout = holder.getView<View>(R.id.mRootContainer)
                val recyclerView = holder.getView<RecyclerView>(R.id.mListRv)

                // A tap anywhere on the row switches tab only when the context implements
                // HomeCallback. Otherwise the safe cast yields null and the tap does nothing.
                rootLayout.setOnClickListener { (mContext as? HomeCallback)?.switchTab("my_works") }

                // Setup list.
                val docList = PaxDocController.pendingDocs.toMutableList()
                // The result is one of three things: an empty placeholder while an online fetch
                // runs, or the sorted local list capped at 10. When sorting throws and no network
                // is available, the capped local list is used in whatever order the failed sort
                // left it.
                val displayDocList: List<PaxDoc> = run {
                    try {
                        // Sorting is skipped for zero or one doc, where it cannot change anything.
                        if (docList.size > 1) docList.sortWith(UpdateTimeComparator)
                    } catch (e: Throwable) {
                        val connectivityManager =
                            ContextHolder.sApplication.getSystemService("connectivity") as ConnectivityManager
                        val activeNetworkInfo = connectivityManager.activeNetworkInfo
                        // A null network info means no active network, and then the code falls
                        // through to the local list below.
                        if (activeNetworkInfo != null && activeNetworkInfo.isAvailable) {
                            // Request online list.
                            val onlineDocList = ArrayList<PaxDoc>()
                            // The row stays hidden until fetchRecentWorks has filled the list in the
                            // background. It asks for 10 items, the same cap as the local path.
                            CoroutineUtils.scopeOf(mContext).launch(Dispatchers.IO) {
                                val fetchedDocList = ArrayList<PaxDoc>()
                                // The fetched docs are added to fetchedDocList rather than
                                // returned, so that list is only read after the call has finished.
                                PaxDocController.fetchRecentWorks(10, fetchedDocList)
                                // Views may only be touched on the main thread, so binding
                                // switches back from the IO dispatcher before calling
                                // showRecentWorks.
                                withContext(Dispatchers.Main) { showRecentWorks(rootLayout, recyclerView, fetchedDocList) }
                            }
                            // Returning the still-empty list makes showRecentWorks hide the row
                            // for now. The coroutine's own call shows it again once it has docs.
                            return@run onlineDocList
                        }
                    }
                    // Use local list.
                    val localDocList = docList.filter { it.type == PaxFileType.DELTA.requestType }
                    // Example: 12 DELTA docs out of 15 pending ones leave the first 10, and
                    // showRecentWorks then adds the check_all tile for 11 tiles in all.
                    if (localDocList.size >= 10) localDocList.subList(0, 10) else localDocList
                }
                // toMutableList copies the list, so adding the check_all tile never changes the
                // subList view or pendingDocs.
                showRecentWorks(rootLayout, recyclerView, displayDocList.toMutableList())
            }

            4 -> {
                // Setup available words layout.
                availableWordsTv = holder.getView(R.id.mAvailableWordCountTv)
                CoroutineUtils.scopeOf(mContext).launch {
                    // setupAIGC runs inside a coroutine tied to mContext, and availableWordsTv is
                    // set just before it.
                    setupAIGC()
                }
                holder.getView<View>(R.id.mRootContainer).setOnClickListener {
                    mContext?.let { it.startActivity(Intent(it, AIGCTemplateActivity::class.java)) }
                }
                holder.getView<View>(R.id.mRechargeBtn).setOnClickListener {
                    PaxApplication.getInstance().openRechargePage(mContext, "AIGC", null)
                }
                holder.getView<View>(R.id.mAvailableWordsLayout).setOnClickListener {
                    DialogUtil.showMessageDialog(
                        mContext,
                        CoroutineUtils.getString(R.string.available_package_words, this),
                        AvailableWordCountResponse.AIGCWordsHint,
                        CoroutineUtils.getString(R.string.confirm, this),
                        onConfirm = { }
                    )
                }

                // Setup list.
                val funcList = arrayListOf(
                    SimpleRoundItem("全文生成", CoroutineUtils.getString(R.string.quanwenshengcheng, this), imgTxt = "全", imgTxtColor = Color.parseColor("#BB6BD9")),
                    SimpleRoundItem("风格润色", CoroutineUtils.getString(R.string.fenggerunse, this), imgTxt = "润", imgTxtColor = Color.parseColor("#EB4B80")),
                    SimpleRoundItem("单句扩写", CoroutineUtils.getString(R.string.danjukuoxie, this), imgTxt = "扩", imgTxtColor = Color.parseColor("#993970")),
                    SimpleRoundItem("降低重复", CoroutineUtils.getString(R.string.jiangdichongfu, this), imgTxt = "降", imgTxtColor = Color.parseColor("#15AA7F")),
                    SimpleRoundItem("摘要生成", CoroutineUtils.getString(R.string.quanwenzhaiyao, this), imgTxt = "摘", imgTxtColor = Color.parseColor("#1D6FE7")),
                    SimpleRoundItem("小红书标题", CoroutineUtils.getString(R.string.xiaohongshubiaoti, this), R.drawable.ic_xiaohongshu),
                    SimpleRoundItem("小红书笔记", CoroutineUtils.getString(R.string.xiaohongshubiji, this), R.drawable.ic_xiaohongshu),
                    SimpleRoundItem("指令生成", CoroutineUtils.getString(R.string.zhilingshengcheng, this), imgTxt = "令", imgTxtColor = Color.parseColor("#FEA463")),
                )
                // The phone layout puts 6 tiles in a row and other layouts put 4; the service row
                // below uses the same rule.
                val spanCount = if (BottomSheetUtils.isPhoneLayout()) 6 else 4
                holder.getView<RecyclerView>(R.id.mListRv).layoutManager = GridLayoutManager(mContext, spanCount)
                val adapter = SimpleRoundImgWithTextAdapter(funcList)
                adapter.cornerRadius = SizeUtils.dp2px(10.0f)
                adapter.cardBackgroundColor = Color.parseColor("#22bfbfbf")
                adapter.iconPadding = SizeUtils.dp2px(8.0f)
                // The item's id, its first constructor argument such as "全文生成", is what goes into
                // the "template" extra. The shown text and icon are not passed on.
                adapter.setOnItemClickListener { _, _, position ->
                    val template = adapter.data[position].id
                    mContext?.let { context ->
                        val intent = Intent(context, AIGenerateActivity::class.java)
                        intent.putExtra("template", template)
                        context.startActivity(intent)
                    }
                }
                holder.getView<RecyclerView>(R.id.mListRv).adapter = adapter
            }

            5 -> {
                // Setup list.
                val expertList = arrayListOf(
                    SimpleRoundItem("wf check", mContext.getString(R.string.wanfangchachong), R.mipmap.ic_wanfang1),
                    SimpleRoundItem("english check", mContext.getString(R.string.english_check), R.drawable.ic_chachong),
                    SimpleRoundItem("essay rewrite", mContext.getString(R.string.yingwenlunwenrunse), R.drawable.ic_runse1),
                    SimpleRoundItem("ps rewrite", mContext.getString(R.string.liuxuewenshurunse), R.drawable.ic_runse1),
                )
                val spanCount = if (BottomSheetUtils.isPhoneLayout()) 6 else 4
                holder.getView<RecyclerView>(R.id.mListRv).layoutManager = GridLayoutManager(mContext, spanCount)
                val adapter = SimpleRoundImgWithTextAdapter(expertList)
                adapter.cornerRadius = SizeUtils.dp2px(10.0f)
                adapter.cardBackgroundColor = Color.parseColor("#22bfbfbf")
                adapter.iconPadding = SizeUtils.dp2px(12.0f)
                // Routing goes by id: both check services open the same release screen, and both
                // rewrite services open the QR-code screen with the id that was tapped.
                adapter.setOnItemClickListener { _, _, position ->
                    when (adapter.data[position].id) {
                        "english check", "wf check" -> PaperCheckReleaseActivity.start(mContext)
                        "ps rewrite", "essay rewrite" ->
                            ExpertServiceQrCodeActivity.start(mContext, adapter.data[position].id)
                    }
                }
                holder.getView<RecyclerView>(R.id.mListRv).adapter = adapter
            }

            6 -> {
                val sendContentEt = holder.getView<EditText>(R.id.mChatAISendEt)

                // Setup sending button.
                holder.getView<View>(R.id.mChatAiLayout).setOnClickListener {
                    mContext?.let { it.startActivity(Intent(it, ChatRobotActivity::class.java)) }
                }
                holder.getView<View>(R.id.mChatAISendBtn).setOnClickListener {
                    // Text made only of whitespace counts as empty: it shows a toast and nothing
                    // is sent.
                    if (sendContentEt.text.toString().isBlank()) {
                        ToastUtil.show(CoroutineUtils.getString(R.string.please_input_text, this), false)
                    } else {
                        // The text is read before the field is cleared, since setText("") below
                        // would otherwise wipe the question.
                        val question = sendContentEt.text.toString()
                        mContext?.let { context ->
                            val intent = Intent(context, ChatRobotActivity::class.java)
                            // The typed text travels to the chat screen as the "init_question"
                            // extra.
                            intent.putExtra("init_question", question)
                            context.startActivity(intent)
                        }
                        // Clearing the text, dropping focus and hiding the keyboard come only
                        // after a send, so a blank attempt leaves the user's input state as it
                        // was.
                        sendContentEt.setText("")
                        sendContentEt.clearFocus()
                        KeyboardUtils.hideSoftInput(sendContentEt)
                    }
                }
            }
        }
    }

    /**
     * Shared by the local and online paths of the recent-works row. It takes a mutable list
     * because it appends the check_all tile to it.
     */
    private fun showRecentWorks(rootLayout: View, recyclerView: RecyclerView, docList: MutableList<PaxDoc>) {
        // An empty list hides the whole row and sets up no adapter.
        if (docList.isEmpty()) {
            rootLayout.setGone(true)
            return
        }
        rootLayout.setVisible(true)
        // This sentinel doc, whose type is "check_all", is always the last tile. onRecentWorkClick
        // checks for that type to switch tabs instead of opening an editor.
        docList.add(PaxDoc("check_all"))
        recyclerView.layoutManager = LinearLayoutManager(mContext).apply { orientation = LinearLayoutManager.HORIZONTAL }
        // Removing before adding keeps the shared decoration from being stacked, and its spacing
        // doubled, when the same RecyclerView is bound again.
        recyclerView.removeItemDecoration(itemDecoration)
        recyclerView.addItemDecoration(itemDecoration)
        // A new adapter is created on every call, so the strip always shows exactly the list
        // passed in.
        val adapter = PaxFileMultipleItemAdapter("my", docList)
        adapter.onItemClickListener = ItemClickDispatcher(1, this, adapter)
        recyclerView.adapter = adapter
    }

    fun updateMyRecentWorks() {
        val context = mContext
        if (context != null) {
            // The rebind is posted on the main dispatcher, so this may be called from any thread.
            // Nothing happens when mContext is null.
            CoroutineUtils.scopeOf(context).launch(Dispatchers.Main) {
                // Rebinding the first type-3 row runs convert again, which rereads
                // PaxDocController.pendingDocs.
                notifyItemChanged(data.indexOfFirst { it.itemType == 3 })
            }
        }
    }

    companion object {
        /** A tap on the chat box of the home page puts the cursor there and shows the keyboard. */
        fun onEditTextClick(editText: EditText, adapter: WriterHomeAdapter) {
            editText.requestFocus()
            KeyboardUtils.showSoftInput(editText)
        }

        /**
         * pos indexes the function adapter's own data, so the tapped label itself is passed to
         * TextInputActivity.
         */
        fun onAiFunctionClick(homeAdapter: WriterHomeAdapter, adapter: AIFunctionAdapter, position: Int) {
            // The position is looked up in the function adapter's own data, not in the home
            // adapter's rows.
            TextInputActivity.start(homeAdapter.mContext, adapter.data[position])
        }

        /**
         * The last tile ("check_all") switches to the my-works tab; a work opens in the editor.
         */
        fun onRecentWorkClick(adapter: PaxFileMultipleItemAdapter, homeAdapter: WriterHomeAdapter, position: Int) {
            val mContext = homeAdapter.mContext
            // The doc comes from the strip adapter's data, so the position includes the appended
            // check_all tile.
            val doc = adapter.data[position]
            val metadata = doc.metadata
            // The sentinel is recognised by its type alone, before any metadata check.
            if (doc.type == "check_all") {
                (mContext as? HomeCallback)?.switchTab("my_works")
            } else if (metadata is PaxLockable) {
                // The editor opens directly only when neither the doc nor its parent is locked.
                if (!metadata.isLocked() && !metadata.isParentLocked()) {
                    WritingWebActivity.launchWithDoc(mContext, doc)
                } else {
                    // When either one is locked, the editor launch is handed to the password
                    // dialog as its callback.
                    DialogUtil.showDocPasswordVerifyDialog(mContext, false) { WritingWebActivity.launchWithDoc(mContext, doc) }
                }
            }
        }
    }
}
