/*
 * Shows the report links of one paper-check result as rows, each with a label, a download icon
 * hidden when downloadUrl is blank and a share icon hidden when onlineUrl is blank. Tapping the
 * label picks an action from the suffix of downloadUrl, checked in order html, pdf, zip, then
 * falls back to onlineUrl. The companion methods take the adapter so they can reach its mContext,
 * which they use either as a launch context or, for sharing, cast to Activity.
 */
package com.mobile.shannon.pax.user.pitayaservice.papercheck

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mobile.shannon.pax.PaxApplication
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.pdf.LocalPDFActivity
import com.mobile.shannon.pax.web.WebViewActivity
import com.mobile.shannon.pax.widget.PaxLoadMoreView as CustomLoadMoreView
import app.util.getAttrColor as getThemeColor
import com.mobile.shannon.pax.common.shareFileContent
import com.mobile.shannon.pax.common.shareUrlContent
import app.ui.view.setGone

class PaperCheckReportUrlAdapter(list: List<PaperCheckResultUrlData>) :
    BaseQuickAdapter<PaperCheckResultUrlData, BaseViewHolder>(R.layout.item_check_report_url, list) {

    /**
     * Read once from the theme when the adapter is built and applied to every row in convert;
     * because it is a var, a new value only reaches rows bound after the change.
     */
    var backgroundColor = PaxApplication.getContext()
        .getThemeColor(R.attr.contentBackgroundColor)

    init {
        setLoadMoreView(CustomLoadMoreView(1))
    }

    override fun convert(helper: BaseViewHolder, item: PaperCheckResultUrlData) {
        // Content
        helper.getView<View>(R.id.mContentContainer).setBackgroundColor(backgroundColor)

        val reportTextView = helper.getView<TextView>(R.id.mReportTv)
        reportTextView.text = item.report
        reportTextView.setOnClickListener {
            handleItemClick(item, this, helper)
        }
        val downloadImageView = helper.getView<ImageView>(R.id.mDownloadIv)
        // setGone(true) hides the icon, so the download action exists only for items with a
        // non-blank downloadUrl.
        downloadImageView.setGone(item.downloadUrl.isNullOrBlank())
        downloadImageView.setOnClickListener {
            shareFile(this, item)
        }
        val shareImageView = helper.getView<ImageView>(R.id.mShareIv)
        shareImageView.setGone(item.onlineUrl.isNullOrBlank())
        shareImageView.setOnClickListener {
            shareUrl(this, item)
        }
    }

    companion object {
        private fun buildFileName(item: PaperCheckResultUrlData): String {
            val downloadUrl = item.downloadUrl
            return if (downloadUrl.isNullOrBlank()) {
                "检测报告${System.currentTimeMillis()}"
            } else {
                // With no slash, lastIndexOf returns -1, the start becomes 0, and the whole URL is
                // kept as the file name.
                val fileName = downloadUrl.substring(downloadUrl.lastIndexOf("/") + 1)
                "${item.title}_$fileName"
            }
        }

        fun shareFile(adapter: PaperCheckReportUrlAdapter, item: PaperCheckResultUrlData) {
            // Any failure, including a mContext that is not an Activity, is swallowed with nothing
            // shown to the user.
            runCatching {
                val activity = adapter.mContext as Activity
                activity.shareFileContent(
                    item.downloadUrl ?: "",
                    buildFileName(item),
                    "《${item.title}》${item.report}"
                )
            }
        }

        fun shareUrl(adapter: PaperCheckReportUrlAdapter, item: PaperCheckResultUrlData) {
            runCatching {
                val activity = adapter.mContext as Activity
                // The last two arguments are passed as empty strings.
                activity.shareUrlContent(
                    item.onlineUrl ?: "",
                    "论文检测报告",
                    "《${item.title}》${item.report}",
                    "",
                    ""
                )
            }
        }

        fun handleItemClick(
            item: PaperCheckResultUrlData,
            adapter: PaperCheckReportUrlAdapter,
            helper: BaseViewHolder
        ) {
            // The suffix test runs on the raw string, so "a.pdf?x=1" matches no branch and falls
            // through to the onlineUrl case.
            val isHtml = item.downloadUrl?.endsWith("html") ?: false
            val title = item.report
            val onlineUrl = item.onlineUrl
            if (isHtml) {
                // The html case opens onlineUrl, not downloadUrl; a null onlineUrl is passed as an
                // empty string.
                WebViewActivity.Launcher.start(adapter.mContext, onlineUrl.orEmpty(), title)
            } else if (item.downloadUrl?.endsWith("pdf") == true) {
                val reportId = item.reportId
                // The name is the title plus "_" plus reportId, or plus the current millis when
                // reportId is blank.
                LocalPDFActivity.startWithDefaults(
                    adapter.mContext,
                    item.downloadUrl,
                    "${title}_${if (reportId.isNullOrBlank()) System.currentTimeMillis().toString() else reportId}",
                    true
                )
            } else if (item.downloadUrl?.endsWith("zip") == true) {
                // Zip reports are handled by the download button
                helper.getView<ImageView>(R.id.mDownloadIv).performClick()
            } else if (!onlineUrl.isNullOrBlank()) {
                // If no suffix matches and onlineUrl is blank, the tap does nothing.
                WebViewActivity.Launcher.start(adapter.mContext, onlineUrl, title)
            }
        }
    }
}
