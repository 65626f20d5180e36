/*
 * Binds paper-check results into per-type layouts: type 1 shows title, product and time; type 2
 * adds an error message, a feedback link and a delete link; type 0 adds the repetition rate, an
 * AI-rewrite link, a delete link and a nested list of report links. The nested list is built from
 * the first non-empty source among files_download_url, zip_download_url and the two dup_check
 * URLs, then handed to PaperCheckReportUrlAdapter. The click listeners are small classes whose Int
 * field selects the action. Deleting always goes through a confirm dialog whose confirm action is
 * DeletePaperCheckAction.
 */
package com.mobile.shannon.pax.user.pitayaservice.papercheck

import android.graphics.Paint
import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.TimeUtils
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.appfunc.UrlParser
import com.mobile.shannon.pax.entity.pitayaservice.PaperCheckResult
import com.mobile.shannon.pax.user.feedback.FeedBackActivity
import com.mobile.shannon.pax.util.dialog.DialogUtil
import com.mobile.shannon.pax.util.isChinese
import app.util.getString as getResString
import app.ui.view.setGone
import app.ui.view.setVisible

class PaperCheckResultListAdapter(list: ArrayList<PaperCheckResult>) :
    BaseMultiItemQuickAdapter<PaperCheckResult, BaseViewHolder>(list) {

    init {
        // BaseMultiItemQuickAdapter picks the layout from each item's type; type -1 gets the
        // unknown layout, and convert binds nothing for it.
        addItemType(0, R.layout.item_paper_check_success)
        addItemType(1, R.layout.item_paper_check_processing)
        addItemType(2, R.layout.item_paper_check_error)
        addItemType(-1, R.layout.item_unknown)
    }

    override fun convert(holder: BaseViewHolder, result: PaperCheckResult?) {
        // Null items are skipped and the row stays as inflated.
        result ?: return
        when (holder.itemViewType) {
            1 -> {
                holder.setText(R.id.mTitleTv, result.title)
                holder.setText(R.id.mTypeTv, result.product_name)
                // create_time_unix is in seconds, so it is multiplied by 1000 for millis; a null
                // time shows an empty string.
                holder.setText(
                    R.id.mTimeTv,
                    result.create_time_unix?.let { TimeUtils.millis2String(it * 1000, "yyyy-MM-dd HH:mm") } ?: ""
                )
            }
            2 -> {
                // The product name is wrapped in parentheses and put after the time with a space;
                // with no time, the text starts with that space.
                val productName = "(${result.product_name})"
                holder.setText(R.id.mTitleTv, result.title)
                holder.setText(
                    R.id.mTimeTv,
                    "${result.create_time_unix?.let { TimeUtils.millis2String(it * 1000, "yyyy-MM-dd HH:mm") } ?: ""} $productName"
                )
                // Only the status "TIMEOUT" picks the timeout message; any other status shows the
                // generic failure text.
                holder.setText(R.id.mErrorTv, if (result.status == "TIMEOUT") "检测超时" else "检测失败")
                holder.getView<View>(R.id.mResultTvLayout).setOnClickListener(PaperCheckResultClickListener(this, 0))
                val deleteBtn = holder.getView<TextView>(R.id.mDeleteBtn)
                // Assigning flags replaces every paint flag with underline alone, rather than
                // adding underline to the existing flags.
                deleteBtn.paint.flags = Paint.UNDERLINE_TEXT_FLAG
                // Action codes 0 and 1 both lead to the same delete confirmation.
                deleteBtn.setOnClickListener(PaperCheckResultItemClickListener(this, deleteBtn, result, holder, 0))
            }
            0 -> {
                val productName = "(${result.product_name})"
                holder.setText(R.id.mTitleTv, result.title)
                // Rate
                val rateTextView = holder.getView<TextView>(R.id.mRateTv)
                rateTextView.setGone(result.repetitive_rate.isNullOrBlank())
                rateTextView.text = result.repetitive_rate
                // Time
                holder.setText(
                    R.id.mTimeTv,
                    "${result.create_time_unix?.let { TimeUtils.millis2String(it * 1000, "yyyy-MM-dd HH:mm") } ?: ""} $productName"
                )
                // Action 1 opens the AI-rewrite launcher, while the error layout uses action 0 to
                // open feedback.
                holder.getView<View>(R.id.mIntroduceTv).setOnClickListener(PaperCheckResultClickListener(this, 1))
                val deleteBtn = holder.getView<TextView>(R.id.mDeleteBtn)
                deleteBtn.paint.flags = Paint.UNDERLINE_TEXT_FLAG
                deleteBtn.setOnClickListener(PaperCheckResultItemClickListener(this, deleteBtn, result, holder, 1))
                // ReportUrl
                val recyclerView = holder.getView<RecyclerView>(R.id.mReportUrlList)
                // The layout manager and adapter are set on each bind, since recycled holders may
                // carry another result's list.
                recyclerView.setHasFixedSize(true)
                recyclerView.layoutManager = LinearLayoutManager(mContext)
                // The branches are exclusive in order: a files list wins, zip is used only without
                // one, and the dup_check URLs only without either.
                val urlList = when {
                    !result.files_download_url.isNullOrEmpty() -> {
                        // The one online_reports_url is shared by every entry that build creates.
                        ReportUrlBuilder.build(result.title, result.online_reports_url, result.files_download_url)
                    }
                    !result.zip_download_url.isNullOrBlank() -> {
                        // A single entry whose downloadUrl is the zip, so tapping it in the child
                        // adapter triggers its download button and shares the file.
                        listOf(
                            PaperCheckResultUrlData(
                                reportId = null,
                                title = result.title,
                                report = "检测报告包",
                                downloadUrl = result.zip_download_url,
                                onlineUrl = null
                            )
                        )
                    }
                    // Gives up to two entries with only an onlineUrl, so the child rows hide their
                    // download icon.
                    !result.dup_check_article_url.isNullOrBlank() || !result.dup_check_para_url.isNullOrBlank() -> {
                        val newList = arrayListOf<PaperCheckResultUrlData>()
                        if (!result.dup_check_article_url.isNullOrBlank()) {
                            newList.add(
                                PaperCheckResultUrlData(
                                    reportId = null,
                                    title = result.title,
                                    report = "全文比对报告",
                                    downloadUrl = null,
                                    onlineUrl = result.dup_check_article_url
                                )
                            )
                        }
                        if (!result.dup_check_para_url.isNullOrBlank()) {
                            newList.add(
                                PaperCheckResultUrlData(
                                    reportId = null,
                                    title = result.title,
                                    report = "全文片段报告",
                                    downloadUrl = null,
                                    onlineUrl = result.dup_check_para_url
                                )
                            )
                        }
                        newList
                    }
                    else -> emptyList()
                }
                // An empty list hides the nested view; otherwise a fresh child adapter is made on
                // each bind.
                if (urlList.isEmpty()) {
                    recyclerView.setGone(true)
                } else {
                    recyclerView.setVisible(true)
                    recyclerView.adapter = PaperCheckReportUrlAdapter(urlList)
                }
            }
        }
    }

    /**
     * Always walks exactly four indices, whatever the list size. An index past the end, or a null
     * list, throws inside runCatching and falls back to the fixed name and an empty downloadUrl.
     * Example: two URLs plus a non-blank onlineUrl give four entries, the last two with empty
     * downloadUrl and all sharing the same onlineUrl; with a blank onlineUrl only the first two
     * are kept.
     */
    object ReportUrlBuilder {
        fun build(
            title: String?,
            onlineUrl: String?,
            reportUrlList: List<String>?
        ): ArrayList<PaperCheckResultUrlData> {
            val result = arrayListOf<PaperCheckResultUrlData>()
            for (i in 0 until 4) {
                val name = runCatching {
                    val url = reportUrlList!![i]
                    if (url.isNullOrBlank()) {
                        "检测报告"
                    } else {
                        runCatching {
                            url.substring(
                                url.lastIndexOf("/") + 1,
                                url.lastIndexOf(".")
                            )
                        }.getOrDefault("检测报告")
                    }
                }.getOrElse {
                    Log.e("pitaya", "PaperCheckResultListAdapter get downloadUrl $i error.")
                    "检测报告"
                }
                val downloadUrl = runCatching {
                    reportUrlList!![i]
                }.getOrElse {
                    Log.e("pitaya", "PaperCheckResultListAdapter get downloadUrl $i error.")
                    ""
                }
                runCatching {
                    val reportOnlineUrl = onlineUrl ?: ""
                    // reportId comes from the "reportId" query parameter of the online URL. The
                    // parse runs before the blank check, so a parse exception drops this index's
                    // entry and logs at the onFailure below.
                    val urlDataEntity = UrlParser.parseUrl(reportOnlineUrl)
                    if (downloadUrl.isBlank() && reportOnlineUrl.isBlank()) {
                        // The labelled return leaves only this index's runCatching, and the loop
                        // moves on to the next index.
                        return@runCatching
                    }
                    result.add(
                        PaperCheckResultUrlData(
                            reportId = urlDataEntity.params?.get("reportId"),
                            title = title ?: "",
                            report = name,
                            downloadUrl = downloadUrl,
                            onlineUrl = reportOnlineUrl
                        )
                    )
                }.onFailure {
                    Log.e("pitaya", "PaperCheckResultListAdapter get url $i error.")
                }
            }
            return result
        }
    }

    /**
     * result selects the action: 0 opens feedback, 1 opens AI rewrite, and any other value does
     * nothing.
     */
    class PaperCheckResultClickListener(
        private val adapter: PaperCheckResultListAdapter,
        private val result: Int
    ) : View.OnClickListener {
        override fun onClick(view: View?) {
            when (result) {
                0 -> {
                    FeedBackActivity.Launcher.start(adapter.mContext)
                }
                1 -> {
                    PaperCheckReleaseActivity.Launcher.launchAiRewrite(adapter.mContext)
                }
            }
        }
    }

    class PaperCheckResultItemClickListener(
        private val adapter: PaperCheckResultListAdapter,
        private val deleteBtn: TextView,
        private val item: PaperCheckResult,
        private val holder: BaseViewHolder,
        private val result: Int
    ) : View.OnClickListener {
        /**
         * Both codes 0 and 1 show the same dialog, with an English or Chinese message chosen by
         * isChinese(); the deletion itself runs only on confirm, through DeletePaperCheckAction
         * with this adapter, holder and item.
         */
        override fun onClick(view: View?) {
            when (result) {
                0, 1 -> {
                    val title = getResString(R.string.delete, deleteBtn)
                    val message = if (isChinese()) {
                        "确认要删除报告：\"${item.title}\"吗？"
                    } else {
                        "Are you sure to delete \"${item.title}\"?"
                    }
                    DialogUtil.showConfirmDialog(adapter.mContext, title, message, onConfirm = DeletePaperCheckAction(adapter, holder, item))
                }
            }
        }
    }

}
