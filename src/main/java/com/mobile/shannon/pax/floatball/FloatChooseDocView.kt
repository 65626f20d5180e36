/*
 * Shows a folder-browsing document chooser inside the floating window and loads the current
 * folder's contents through QueryContentCoroutine on GlobalScope. Opening a folder pushes the
 * current folder id and title onto two parallel stacks and reloads the list. The back button or
 * the back key pops both stacks to return. Opening any other document stores it as
 * FloatWindowManager.currentDoc, reloads the writing page, shows the writing window and hides this
 * chooser. dialogContainer holds the password field, and the back key closes it before it does any
 * folder navigation.
 */
package com.mobile.shannon.pax.floatball

import android.content.Context
import android.os.Build
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.blankj.utilcode.util.KeyboardUtils
import com.mobile.pitaya.appwriter.SlideMenuClickListener
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.aigc.TaggedClickListener
import com.mobile.shannon.pax.chat.TouchBlockListener
import com.mobile.shannon.pax.collection.MyFileListAdapter
import com.mobile.shannon.pax.entity.doc.PaxFolderType
import com.mobile.shannon.pax.entity.file.PaxFileType
import com.mobile.shannon.pax.entity.file.common.PaxDoc
import com.mobile.shannon.pax.util.isChinese
import app.ui.view.setGone
import java.util.ArrayDeque
import java.util.Locale
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class FloatChooseDocView(context: Context?) : LinearLayout(context) {

    /**
     * Inflated without a parent; it is attached as this layout's only child at the end of init.
     */
    val mRootView: View = View.inflate(context, R.layout.dialog_doc_choose, null)
    val backBtn: ImageView = mRootView.findViewById(R.id.mBackBtn)
    val hintTv: TextView = mRootView.findViewById(R.id.mHintTv)
    val dialogContainer: ViewGroup = mRootView.findViewById<ViewGroup>(R.id.mDialogContainer).apply {
        this.setOnTouchListener(TouchBlockListener(1))
    }
    var passwordEt: EditText? = null
    val refreshLayout: SwipeRefreshLayout
    val contentList: RecyclerView

    /**
     * Ids of the folders left behind, newest on top. openDoc pushes to this stack and to
     * titleStack together, and the back button pops both together, so the two stacks always have
     * the same size.
     */
    val folderIdStack: ArrayDeque<Long> = ArrayDeque()
    val titleStack: ArrayDeque<String> = ArrayDeque()
    /**
     * Browsing starts at the WORK folder; this id is what QueryContentCoroutine receives on the
     * first load.
     */
    var currentFolderId = PaxFolderType.WORK.id
    var adapter: MyFileListAdapter? = null
    /**
     * The document the dialog's confirm action opens; openDoc returns at once if it is still null.
     */
    var selectedDoc: PaxDoc? = null

    init {
        val isEn = !isChinese()
        mRootView.findViewById<TextView>(R.id.mTitleTv).text = if (isEn) "Change Document" else "更换文档"
        mRootView.findViewById<ImageView>(R.id.mCloseBtn).setOnClickListener(SlideMenuClickListener(5))
        // Goes back to the parent folder
        backBtn.setOnClickListener {
            // At the top level the stack is empty, so a click does nothing.
            if (folderIdStack.isNotEmpty()) {
                currentFolderId = folderIdStack.pop()
                mRootView.findViewById<TextView>(R.id.mTitleTv).text = titleStack.pop()
                refreshFileList()
            }
        }

        context?.apply {
            mRootView.findViewById<EditText>(R.id.mPasswordEt).let {
                // The manufacturer string is lowercased first, so values such as "HUAWEI" or
                // "Honor" still match the list.
                if (Build.MANUFACTURER.lowercase(Locale.getDefault()) in listOf("huawei", "honor")) {
                    it.inputType = android.text.InputType.TYPE_CLASS_TEXT
                }
                passwordEt = it
            }

            // This local hintTv is the mDescTv view, not the hintTv field bound to mHintTv.
            val hintTv = mRootView.findViewById<TextView>(R.id.mDescTv)
            mRootView.findViewById<View>(R.id.mForgetLayout).setOnClickListener {
                hintTv.text = getString(R.string.set_doc_password_hint)
            }
            hintTv.text = getString(R.string.set_doc_password_hint)

            // The lambda reads selectedDoc when it runs, not when it is created, so it opens
            // whatever document is selected at that moment.
            mRootView.findViewById<TextView>(R.id.mConfirmBtn).setOnClickListener(
                TaggedClickListener(this@FloatChooseDocView, this, { openDoc(selectedDoc) }, 14)
            )
            mRootView.findViewById<TextView>(R.id.mCancelBtn).setOnClickListener {
                dialogContainer.setGone(true)
                KeyboardUtils.hideSoftInput(dialogContainer)
            }
        }

        refreshLayout = mRootView.findViewById(R.id.mSwipeRefreshLayout)
        // The pull-to-refresh gesture is disabled. The spinner is still shown from code by setting
        // isRefreshing in refreshFileList.
        refreshLayout.isEnabled = false

        contentList = mRootView.findViewById(R.id.mContentList)
        // Tells RecyclerView that adapter changes do not alter its own size, so it can skip a full
        // relayout on each update.
        contentList.setHasFixedSize(true)
        contentList.layoutManager = LinearLayoutManager(context)
        val dividerItemDecoration = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
        ContextCompat.getDrawable(context!!, R.drawable.shape_divider_light_gray)?.let {
            dividerItemDecoration.setDrawable(it)
        }
        contentList.addItemDecoration(dividerItemDecoration)

        // Initial load for currentFolderId, which is the WORK folder at this point.
        GlobalScope.launch {
            QueryContentCoroutine(this@FloatChooseDocView)
        }

        addView(mRootView)
    }

    fun refreshFileList() {
        // The spinner is switched on here; it is not switched off anywhere in this class.
        refreshLayout.isRefreshing = true
        adapter?.let {
            // The adapter's own list is cleared and passed back in, so the old folder's rows
            // disappear before the new query fills them.
            it.data.clear()
            it.setNewData(it.data)
            it.notifyDataSetChanged()
        }
        GlobalScope.launch {
            QueryContentCoroutine(this@FloatChooseDocView)
        }
    }

    fun openDoc(c: PaxDoc?) {
        c ?: return
        val type = c.type
        // Folders are recognised by comparing the document type with
        // PaxFileType.FOLDER.requestType; every other type is treated as an openable document.
        if (type == PaxFileType.FOLDER.requestType) {
            // The current id and title are pushed before they are overwritten, so a later back
            // click restores exactly this folder. For example, from WORK, opening folder 7 leaves
            // [WORK] on the stack and makes 7 current.
            folderIdStack.push(currentFolderId)
            titleStack.push(mRootView.findViewById<TextView>(R.id.mTitleTv).text.toString())
            currentFolderId = c.paxId
            mRootView.findViewById<TextView>(R.id.mTitleTv).text = c.metadata?.title()
            refreshFileList()
        } else {
            // currentDoc must be set before reloadWritingPage, because getWritingUrl reads
            // currentDoc to build the page URL.
            FloatWindowManager.currentDoc = c
            FloatWindowManager.writingView?.reloadWritingPage()
            FloatWindowManager.showWritingWindow()
            FloatWindowManager.chooseDocView?.setGone(true)
        }
    }

    override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        if (event != null && (event.keyCode == KeyEvent.KEYCODE_BACK || event.keyCode == KeyEvent.KEYCODE_SETTINGS)) {
            // Only ACTION_DOWN is handled, so one key press (a down and an up event) triggers one
            // step. Priority: close the dialog, else go up one folder, else leave the chooser.
            if (event.action == KeyEvent.ACTION_DOWN) {
                if (dialogContainer.visibility == View.VISIBLE) {
                    KeyboardUtils.hideSoftInput(dialogContainer)
                    dialogContainer.setGone(true)
                } else if (backBtn.visibility == View.VISIBLE) {
                    backBtn.performClick()
                } else {
                    FloatWindowManager.chooseDocView?.setGone(true)
                    FloatWindowManager.showWritingWindow()
                }
            }
        }
        // Even after a handled press, the super result is returned, so normal dispatch continues.
        return super.dispatchKeyEvent(event)
    }

    companion object {
        const val ZERO = 0
    }

}
