/*
 * Binds each exam type to a row. Each row shows a width-sized cover, a title and a description, a
 * progress ring read from the study board, and a divider on every row but the last.
 */
package com.mobile.shannon.pax.study.home

import android.view.View
import android.widget.ImageView

import app.ui.view.setHeightFromWidth
import app.ui.view.setVisible
import app.ui.view.showAndLoadImage

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.StudyController
import com.mobile.shannon.pax.entity.exam.ExamTypeEntity
import com.mobile.shannon.pax.widget.RoundProgressBar

class ExamAdapter(list: ArrayList<ExamTypeEntity>) :
    BaseQuickAdapter<ExamTypeEntity, BaseViewHolder>(R.layout.item_study_exam, list) {

    override fun convert(holder: BaseViewHolder, entity: ExamTypeEntity?) {
        entity?.let {
            val coverIv = holder.getView<ImageView>(R.id.mCoverIv)
            coverIv.setHeightFromWidth()
            coverIv.showAndLoadImage(null, entity.cover)

            holder.setText(R.id.mTitleTv, entity.title)
            holder.setText(R.id.mDescTv, entity.description)

            val boardItems = StudyController.addedStudyBoardItems
            // Progress comes from the first board item whose tag equals the exam's tag. With no
            // match or no board list it is -1, which hides the progress layout. Progress 40 shows
            // "40%" and fills 40 of the ring's 100.
            val progress = boardItems?.firstOrNull { it.tag == entity.tag }?.progress ?: -1
            holder.getView<View>(R.id.mProgressLayout).setVisible(progress >= 0)
            holder.setText(R.id.mProgressTv, "$progress%")
            val roundProgress = holder.getView<RoundProgressBar>(R.id.mRoundProgress)
            roundProgress.max = 100
            roundProgress.progress = progress

            // The divider is compared against the last data index, so the final exam row has no
            // divider.
            holder.getView<View>(R.id.mBottomDivider).setVisible(holder.layoutPosition != data.size - 1)
        }
    }

}
