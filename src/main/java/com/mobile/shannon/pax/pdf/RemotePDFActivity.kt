/*
 * Shows a remote PDF in a paged viewer. initViews reads the intent extras, creates the pager
 * (which starts the download) and shows a loading dialog, and the library then calls onSuccess or
 * onFailure, each of which dismisses it. onSuccess builds the page adapter, keeps the seek bar and
 * pager in step and restores the last read page from the pax_read preferences. onDestroy frees
 * page bitmaps and passes the current page back to those preferences.
 */
package com.mobile.shannon.pax.pdf

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.viewpager.widget.ViewPager
import com.mobile.shannon.base.service.Result
import com.mobile.shannon.base.utils.SharedPrefsManager
import com.mobile.shannon.base.utils.ToastUtil
import com.mobile.shannon.pax.PaxApplication
import com.mobile.shannon.pax.PaxBaseActivity
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.PaxDocController
import com.mobile.shannon.pax.util.dialog.DialogUtil
import com.mobile.shannon.pax.widget.QuickSandFontTextView
import com.warkiz.widget.IndicatorSeekBar
import com.mobile.shannon.base.BaseLayerDelegate
import es.voghdev.pdfviewpager.library.RemotePDFViewPager
import es.voghdev.pdfviewpager.library.adapter.PDFPagerAdapter
import es.voghdev.pdfviewpager.library.remote.DownloadFile
import kotlinx.coroutines.launch

class RemotePDFActivity : PaxBaseActivity(), DownloadFile.Listener {

    private val viewCache = mutableMapOf<Int, View?>()
    private var pdfAdapter: PDFPagerAdapter? = null
    private var url: String? = null
    private var fileUrl: String = ""
    private var errorHint: String = ""
    private lateinit var rootLayout: LinearLayout
    private var name: String = ""

    private var pdfViewPager: RemotePDFViewPager? = null

    private val title: String = "PDF阅读页"

    override fun getPageName(): String = title

    override fun getLayoutId(): Int = R.layout.activity_remote_pdf

    override fun initData() {
    }

    override fun initViews() {
        // A non-blank error_hint replaces the default failure toast, and file_url decides whether
        // collecting is offered.
        url = intent.getStringExtra("url")
        name = intent.getStringExtra("name") ?: ""
        fileUrl = intent.getStringExtra("file_url") ?: ""
        errorHint = intent.getStringExtra("error_hint") ?: ""
        // collectDoc sends fileUrl, so the collect button is only shown when one was passed.
        if (fileUrl.isBlank()) {
            (findCachedView(R.id.mAddCollectionBtn) as ImageView).visibility = View.GONE
        } else {
            (findCachedView(R.id.mAddCollectionBtn) as ImageView).visibility = View.VISIBLE
        }
        (findCachedView(R.id.mAddCollectionBtn) as ImageView).setOnClickListener(PdfActionClickListener(this, 0))
        rootLayout = findViewById(com.mobile.shannon.pax.R.id.remote_pdf_root)
        // Creating the pager starts downloading the remote PDF
        pdfViewPager = RemotePDFViewPager(this, url, this)
        if (name.isNotBlank()) {
            (findCachedView(com.mobile.shannon.pax.R.id.mTitleTv) as QuickSandFontTextView).text = name
        }
        (findCachedView(R.id.mBackBtn) as ImageView).setOnClickListener(PdfActionClickListener(this, 1))

        // Stays up until onSuccess or onFailure dismisses it, including the case where the adapter
        // cannot be built.
        DialogUtil.showLoading(this)
    }

    fun findCachedView(id: Int): View? {
        var view = viewCache[id]
        // Only views that are found get cached, so an id with no view is looked up again on every
        // call.
        if (view == null) {
            view = findViewById<View>(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view
    }

    /**
     * Download progress is not shown; only the loading dialog signals activity.
     */
    override fun onProgressUpdate(progress: Int, total: Int) {
    }

    override fun onSuccess(url: String, destinationPath: String) {
        try {
            // The adapter is opened with only the text after the last '/', so a url ending in
            // /docs/b.pdf gives b.pdf. If building it throws, the error toast is shown and the
            // seek bar and pager stay unset.
            pdfAdapter = PDFPagerAdapter(this, url.substring(url.lastIndexOf('/') + 1))
        } catch (e: Throwable) {
            ToastUtil.showToast(PaxApplication.getInstance().getString(R.string.data_error), false)
            DialogUtil.dismissLoading()
            return
        }

        (findCachedView(com.mobile.shannon.pax.R.id.mSeekBar) as IndicatorSeekBar).apply {
            // Pages are zero-based, so a 10-page file gives max 9. The bar shows only when max
            // exceeds 1, so one- and two-page files hide it.
            max = pdfAdapter!!.count.toFloat() - 1
            visibility = if (max > 1) View.VISIBLE else View.GONE

            setOnSeekChangeListener(object : com.warkiz.widget.OnSeekChangeListener {
                override fun onSeeking(p: com.warkiz.widget.SeekParams?) {
                }

                override fun onStartTrackingTouch(seekBar: IndicatorSeekBar?) {
                }

                override fun onStopTrackingTouch(bar: IndicatorSeekBar?) {
                    // Jumps only when the thumb is released, and onPageSelected below moves the
                    // thumb back in step when the user swipes instead.
                    pdfViewPager?.currentItem = bar!!.progress
                }
            })
        }

        pdfViewPager!!.adapter = pdfAdapter

        pdfViewPager!!.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                (findCachedView(com.mobile.shannon.pax.R.id.mSeekBar) as IndicatorSeekBar).apply {
                    this.progress = position
                }
            }
        })

        rootLayout.removeAllViewsInLayout()
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height, and the root's previous
        // children are cleared first.
        rootLayout.addView(pdfViewPager, -1, -2)

        val url = this.url
        if (!url.isNullOrBlank()) {
            // SharedPrefsManager holds one shared file for the whole app, so it is switched to
            // pax_read before reading and left there afterwards.
            if (SharedPrefsManager.spName != "pax_read") {
                val sharedPreferences = BaseLayerDelegate.sApplication.getSharedPreferences("pax_read", Context.MODE_PRIVATE)
                SharedPrefsManager.sharedPreferences = sharedPreferences
                SharedPrefsManager.editor = sharedPreferences.edit()
                SharedPrefsManager.spName = "pax_read"
            }
            // Restore the last read page of this document
            val currentPage = SharedPrefsManager.sharedPreferences.getInt(url, -1)
            // Both a missing entry (-1) and page 0 leave the pager on its first page.
            if (currentPage > 0) {
                pdfViewPager?.currentItem = currentPage
            }
        }

        DialogUtil.dismissLoading()
    }

    override fun onDestroy() {
        super.onDestroy()
        pdfAdapter?.let {
            val bitmapContainer = it.bitmapContainer
            if (bitmapContainer != null) {
                // Each pooled bitmap is recycled and its slot cleared, then the renderer is
                // closed, which releases page memory when the screen goes away.
                for (i in 0 until bitmapContainer.poolSize) {
                    val bitmaps = bitmapContainer.bitmaps
                    val bitmap = bitmaps[i]
                    if (bitmap != null) {
                        bitmap.recycle()
                        bitmaps[i] = null
                    }
                }
            }
            it.renderer?.close()
        }
        // Repeated here because spName may have changed since onSuccess switched it.
        if (SharedPrefsManager.spName != "pax_read") {
            val sharedPreferences = BaseLayerDelegate.sApplication.getSharedPreferences("pax_read", Context.MODE_PRIVATE)
            SharedPrefsManager.sharedPreferences = sharedPreferences
            SharedPrefsManager.editor = sharedPreferences.edit()
            SharedPrefsManager.spName = "pax_read"
        }
        val url = url
        // Passes the current page, or null when no pager exists, together with the url to
        // putAndApply.
        SharedPrefsManager.putAndApply(pdfViewPager?.currentItem, url)
    }

    override fun onFailure(e: Exception) {
        e.printStackTrace()
        ToastUtil.showToast(if (errorHint.isBlank()) getString(R.string.load_pdf_failed) else errorHint, false)
        DialogUtil.dismissLoading()
    }

    suspend fun collectDoc() {
        val res = PaxDocController.createPdfCollectionFile(name, fileUrl)
        // Any non-success result is silent: no toast appears and the button keeps its icon.
        if (res is Result.Success) {
            ToastUtil.showToast(getString(R.string.collect_success), false)
            (findCachedView(com.mobile.shannon.pax.R.id.mAddCollectionBtn) as ImageView).setImageResource(R.drawable.ic_collect_fill)
        }
    }

    companion object {
        const val NO_PAGE = 0
    }
}
