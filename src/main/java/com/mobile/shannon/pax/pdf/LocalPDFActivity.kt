/*
 * Shows a local PDF in a swipeable PDFViewPager with a page seek bar, and remembers the last page
 * read for each file path. Callers open it through the companion: start passes a path straight in,
 * while startWithDefaults reuses a copy already in the app cache directory or downloads the URL
 * into it first. Each page change writes the current page into the shared pax_read store, and
 * restoreReadPosition reads it back on open unless a jump page was given. For files opened from
 * outside, the first back press per path offers to upload the file into the collection folder.
 */
package com.mobile.shannon.pax.pdf

import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.viewpager.widget.ViewPager
import com.mobile.shannon.base.utils.SharedPrefsManager
import com.mobile.shannon.base.utils.ToastUtil
import com.mobile.shannon.pax.PaxApplication
import com.mobile.shannon.pax.PaxBaseActivity
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.PaxDocController
import com.mobile.shannon.pax.entity.doc.PaxDocType
import com.mobile.shannon.pax.entity.doc.PaxFolderType
import com.mobile.shannon.pax.util.dialog.DialogUtil
import com.mobile.shannon.pax.widget.QuickSandFontTextView
import com.warkiz.widget.IndicatorSeekBar
import com.mobile.shannon.base.BaseLayerDelegate
import es.voghdev.pdfviewpager.library.PDFViewPager
import app.util.getCoroutineScope
import kotlinx.coroutines.launch
import app.ui.view.setInvisible
import app.ui.view.setVisible
import java.io.File

class LocalPDFActivity : PaxBaseActivity() {

    companion object {

        /**
         * Builds the cache path from the name. A blank name becomes the current millis plus .pdf,
         * notes becomes notes.pdf and notes.pdf is kept. The suffix check is case-sensitive, so
         * A.PDF becomes A.PDF.pdf. A blank name gives a new timestamp on each call.
         */
        fun createCacheFile(fileName: String?): File {
            val cacheFileDir = PaxApplication.instance.cacheDir
            val cacheFilePath = cacheFileDir?.path
            val fileNameR = if (fileName.isNullOrBlank()) {
                "${System.currentTimeMillis()}.pdf"
            } else if (!fileName.endsWith(".pdf")) {
                "$fileName.pdf"
            } else {
                fileName
            }
            return File(cacheFilePath, fileNameR)
        }

        fun start(
            context: Context?,
            filePath: String?,
            fileName: String? = null,
            fromExternal: Boolean = false,
            jumpPage: Int? = null
        ) {
            // Nothing starts for a blank path or a null context. The name, jump page and external
            // flag travel as extras that the activity reads lazily.
            if (filePath.isNullOrBlank()) {
                return
            }
            if (context != null) {
                val intent = Intent(context, LocalPDFActivity::class.java)
                intent.putExtra("path", filePath)
                intent.putExtra("name", fileName)
                intent.putExtra("jump_page", jumpPage)
                intent.putExtra("from_external", fromExternal)
                context.startActivity(intent)
            }
        }

        fun startWithDefaults(
            context: Context?,
            url: String? = null,
            fileName: String? = null,
            fromExternal: Boolean = false,
            jumpPage: Int? = null
        ) {
            if (url.isNullOrBlank()) {
                return
            }
            val cacheFileObj = createCacheFile(fileName)
            // An existing cache file with the same name is opened directly, and the URL is not
            // fetched.
            if (cacheFileObj.exists()) {
                start(
                        context,
                        cacheFileObj.absolutePath,
                        fileName,
                        fromExternal,
                        jumpPage
                )
            } else {
                val callback = OpenLocalPdfCallback(context, fileName, fromExternal, jumpPage)
                if (context != null && !url.isNullOrBlank()) {
                    val cacheFile = createCacheFile(fileName)
                    val progressDialog = DialogUtil.showLoadingHorizontalProgressBarDialog(context, 100, "《$fileName》")
                    // Fetch the file into the cache, then open it through the callback
                    getCoroutineScope(context).launch {
                        downloadPdfJob(url, cacheFile, callback, context, progressDialog)
                    }
                }
            }
        }
    }

    private val title = "PDF阅读页"

    override fun getPageName() = title

    private val viewCache = mutableMapOf<Int, View>()

    val filePath: String? by lazy { intent.getStringExtra("path") }

    /**
     * Returns an empty string instead of null when no path extra was passed.
     */
    fun getPdfPath(): String = filePath ?: ""

    /**
     * Uploads the first path to my collection as a PDF, then leaves the page.
     */
    suspend fun addToFavorites(paths: List<String?>) {
        // A null first entry or an empty list returns before any loading dialog appears.
        val path = paths.firstOrNull() ?: return
        DialogUtil.showLoading(this)
        // The first callback closes the loading dialog and finishes the page. The second only
        // closes the dialog, so the user stays on the page.
        PaxDocController.uploadFile(File(path), PaxDocType.PDF, PaxFolderType.COLLECTION.id, true, {
            DialogUtil.dismissLoading()
            finish()
        }, {
            DialogUtil.dismissLoading()
        })
    }
    private val fromExternal by lazy { intent.getBooleanExtra("from_external", false) }
    private val fileName by lazy { intent.getStringExtra("name") }
    /**
     * -1 means no jump page was passed. restoreReadPosition treats any value at or below 0 as no
     * jump.
     */
    private val jumpPage by lazy { intent.getIntExtra("jump_page", -1) }

    var pdfViewPager: PDFViewPager? = null

    override fun initViews() {
        (findViewCached(R.id.mBackBtn) as ImageView).setOnClickListener(
            PdfClickListener(this, 0)
        )
        (findViewCached(R.id.mAddFavBtn) as ImageView).apply {
            if (fromExternal) setVisible(true) else setInvisible(true)
        }.setOnClickListener(
            PdfClickListener(this, 1)
        )
        if (!fileName.isNullOrBlank()) {
            (findViewCached(R.id.mTitleTv) as QuickSandFontTextView).setText(fileName)
        }
        // Without a path, the header is still set up but no pager is built, so restoreReadPosition
        // is never reached.
        if (filePath.isNullOrBlank()) {
            return
        }
        try {
            pdfViewPager = PDFViewPager(this, filePath)
            val adapter = pdfViewPager!!.adapter
            (findViewCached(R.id.mSeekBar) as IndicatorSeekBar).apply {
                // Seek bar positions are zero-based page indexes, so max is the page count minus
                // one: a 5-page file gives 0 to 4. The bar is hidden unless max exceeds 1, so a
                // file of one or two pages shows no bar.
                max = adapter!!.count.toFloat() - 1
                setVisibility(if (max > 1) View.VISIBLE else View.GONE)
                setOnSeekChangeListener(PageChangeListener(this@LocalPDFActivity))
            }
            pdfViewPager!!.adapter = adapter
            pdfViewPager!!.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(p0: Int) {
                }

                override fun onPageScrolled(p0: Int, p1: Float, p2: Int) {
                }

                override fun onPageSelected(position: Int) {
                    (findViewCached(R.id.mSeekBar) as IndicatorSeekBar).setProgress(position.toFloat())
                    // Point the shared preference store at the reading-progress file
                    if (SharedPrefsManager.currentPrefsName != "pax_read") {
                        val sharedPreferences = BaseLayerDelegate.sApplication
                            .getSharedPreferences("pax_read", Context.MODE_PRIVATE)
                        // SharedPrefsManager is global. Swapping its preferences, editor and name
                        // together leaves pax_read as the current store for every later caller,
                        // and the name check above stops the store being opened again on each page
                        // turn.
                        SharedPrefsManager.sharedPreferences = sharedPreferences
                        SharedPrefsManager.editor = sharedPreferences.edit()
                        SharedPrefsManager.currentPrefsName = "pax_read"
                    }
                    // Records the current page together with the file path on every page change.
                    // restoreReadPosition reads this position back by the same path.
                    SharedPrefsManager.putAndApply(pdfViewPager?.currentItem, filePath)
                }
            })
            (findViewCached(R.id.root) as LinearLayout).addView(pdfViewPager, -1, -2)
            restoreReadPosition()
        } catch (t: Throwable) {
            // Any throwable while building the pager shows a data-error toast and leaves the page
            // without a viewer.
            ToastUtil.showToast(PaxApplication.instance.getString(R.string.data_error), false)
            Log.e("pitaya", "LocalPDFActivity init error")
        }
    }

    override fun initData() {
    }

    override fun getLayoutId(): Int = R.layout.activity_local_pdf

    fun restoreReadPosition() {
        if (filePath.isNullOrBlank()) {
            return
        }
        // An explicit jump page wins over the saved position: jumpPage 3 opens index 3 even if
        // page 7 was saved.
        if (jumpPage > 0) {
            pdfViewPager?.currentItem = jumpPage
        } else {
            // Point the shared preference store at the reading-progress file
            if (SharedPrefsManager.currentPrefsName != "pax_read") {
                val sharedPreferences = BaseLayerDelegate.sApplication
                    .getSharedPreferences("pax_read", Context.MODE_PRIVATE)
                SharedPrefsManager.sharedPreferences = sharedPreferences
                SharedPrefsManager.editor = sharedPreferences.edit()
                SharedPrefsManager.currentPrefsName = "pax_read"
            }
            // A missing entry reads as -1, and only positive values move the pager. A saved page 0
            // and no entry both leave the pager on the first page.
            val position = SharedPrefsManager.sharedPreferences.getInt(filePath!!, -1)
            if (position > 0) {
                pdfViewPager?.currentItem = position
            }
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // The back key is intercepted only for external files whose favourite button is clickable
        // and whose path has not been prompted before.
        if (fromExternal && keyCode == KeyEvent.KEYCODE_BACK &&
            (findViewCached(R.id.mAddFavBtn) as ImageView).isClickable &&
            !PdfHintCollectHistory.containsHistory(filePath)
        ) {
            // The path is recorded before the dialog shows, so the prompt appears at most once per
            // path even if the user just leaves.
            PdfHintCollectHistory.addHistory(filePath)
            DialogUtil.showConfirmDialogDefaults(
                this,
                getString(R.string.add_fav),
                getString(R.string.add_file_fav_hint),
                getString(R.string.add),
                {
                    finish()
                },
                {
                    val filePaths = mutableListOf<String?>().also { it.add(filePath) }
                    // addToFavorites is a suspend function, so it runs in a coroutine launched
                    // from the activity and uploads the single path.
                    launch {
                        addToFavorites(filePaths)
                    }
                }
            )
            // Consuming the back press keeps the activity open until a dialog choice is made.
            return true
        }
        return super.onKeyDown(keyCode, event)
    }
}
