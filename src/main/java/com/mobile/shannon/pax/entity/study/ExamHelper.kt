package com.mobile.shannon.pax.entity.study

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.common.BottomSheetUtils
import com.mobile.shannon.pax.controllers.StudyController
import com.mobile.shannon.pax.discover.DiscoverHelper
import com.mobile.shannon.pax.entity.comment.CommentEntity
import com.mobile.shannon.pax.entity.exam.ExamTypeEntity
import com.mobile.shannon.pax.read.comment.ReadCommentListAdapter
import com.mobile.shannon.pax.util.isChinese
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.jvm.internal.Ref
import com.chad.library.adapter.base.BaseQuickAdapter

object ExamHelper {

    var mExamInfoList: List<ExamTypeEntity>? = null

    suspend fun initExamInfoList(callback: ((List<ExamTypeEntity>) -> Unit)? = null) {
        // The list is fetched only when the cache is null or empty, so an empty result is fetched
        // again on the next call.
        if (mExamInfoList.isNullOrEmpty()) {
            StudyController.examTypeList {
                mExamInfoList = it
                callback?.invoke(it)
            }
        } else {
            callback?.invoke(mExamInfoList!!)
        }
    }
    
    @SuppressLint("SetTextI18n")
    fun showGuoyouAnswerDialog(context: Context?, title: String? = null, answerThoughtList: CopyOnWriteArrayList<CommentEntity>?, onCommentChange: ((event: String, entity: CommentEntity) -> Unit)? = null) {
        // Assigned once the dialog has been built; the close button dismisses it
        lateinit var mDialog: BottomSheetDialog
        // No dialog is built for a null context or a null or empty list.
        if (null == context || answerThoughtList.isNullOrEmpty()) {
            return
        }

        val contentView: View = View.inflate(context, R.layout.dialog_guoyou_answer_comment_list, null)
        val thoughtCountTv = contentView.findViewById<TextView>(R.id.mThoughtCountTv)

        val commentCount = answerThoughtList.size
        // For example, 3 thoughts shows "3 in total" in English.
        val commentCountText = "${if (isChinese()) "共$commentCount" + '条' else "$commentCount in total"}"

        val closeBtn = contentView.findViewById<View>(R.id.mCloseBtn)
        // The listener reads mDialog only when clicked, and that happens after the assignment at
        // the end of this method.
        closeBtn.setOnClickListener { mDialog.dismiss() }

        thoughtCountTv.text = commentCountText

        if (title != null) {
            contentView.findViewById<TextView>(R.id.mTitleTv).text = title
        }
        
        val readMarkList = contentView.findViewById<RecyclerView>(R.id.mReadMarkList)
       
        readMarkList.setHasFixedSize(true)
        readMarkList.layoutManager = LinearLayoutManager(context)
        readMarkList.addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL).apply {
            val divider = ContextCompat.getDrawable(context, R.drawable.shape_divider_light_gray)
            if (null != divider) {
                setDrawable(divider)
            }
        })
        
        val adapter = ReadCommentListAdapter(answerThoughtList)
        adapter.setOnItemLongClickListener { _, _, position ->
            DiscoverHelper.showCopyMenu(context, adapter.data[position].content)
            true
        }
        // After a delete, the count is rebuilt from adapter.data with thought_suffix, a different
        // format from the initial count text.
        adapter.onCommentClickListener = {
            thoughtCountTv.text = "${adapter.data.size}${context.getString(R.string.thought_suffix)}"
            onCommentChange?.invoke("delete", it)
        }
        readMarkList.adapter = adapter

        val dialog: BottomSheetDialog = BottomSheetDialog(context)
        dialog.setContentView(contentView)

        // This clears the sheet container's background so the layout's own background shows.
        val sheet: View? = dialog.window?.findViewById(com.google.android.material.R.id.design_bottom_sheet)
        sheet?.setBackgroundResource(android.R.color.transparent)

        BottomSheetUtils.expandSheet(dialog, true)
        dialog.show()
        mDialog = dialog
    }

    /** The answer dialog's close button: dismisses the dialog the ref holds by then. */
    fun onCloseClick(dialogRef: Ref.ObjectRef<Any?>, view: View) {
        (dialogRef.element as? BottomSheetDialog)?.dismiss()
    }

    /** A long press on an answer comment offers to copy its text. */
    fun onCommentLongClick(context: Context, commentAdapter: ReadCommentListAdapter, adapter: BaseQuickAdapter<*, *>, view: View, position: Int): Boolean {
        DiscoverHelper.showCopyMenu(context, commentAdapter.data[position].content)
        return true
    }
}
