/*
 * Binds each completed-exercise board item to a row showing its time, a cover card and a cover
 * image. Whether imageUrl is blank drives three separate checks that must stay in agreement: a
 * blank URL gives a flat card, a visible title, an optional description and a local resource
 * image, while a present URL gives a raised card, hidden texts and a remotely loaded image.
 */
package com.mobile.shannon.pax.study.exercise

import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView

import app.ui.view.setHeightFromWidth
import app.ui.view.setVisible
import app.ui.view.showAndLoadImage

import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.common.BottomSheetUtils
import com.mobile.shannon.pax.entity.exam.StudyBoardItem
import com.mobile.shannon.pax.entity.word.WordListInfo

/**
 * coverMode 0 makes the cover height follow its width; any other value forces a square of the
 * compact bottom-sheet width.
 */
class CompletedExerciseAdapter(list: ArrayList<StudyBoardItem>, private val coverMode: Int) :
    BaseQuickAdapter<StudyBoardItem, BaseViewHolder>(R.layout.item_completed_exercise_list, list) {

    override fun convert(holder: BaseViewHolder, item: StudyBoardItem?) {
        if (item != null) {
            holder.setText(R.id.mDescTv, item.time)

            val coverContainer = holder.getView<CardView>(R.id.mCoverContainer)
            if (item.imageUrl.isNullOrBlank()) {
                coverContainer.cardElevation = 0F
            } else {
                coverContainer.cardElevation = SizeUtils.dp2px(2.0F).toFloat()
            }

            if (item.imageUrl.isNullOrBlank()) {
                val coverTitleTv = holder.getView<TextView>(R.id.mCoverTitleTv)
                coverTitleTv.setVisible(true)
                coverTitleTv.text = item.name

                val coverDescTv = holder.getView<TextView>(R.id.mCoverDescTv)
                coverDescTv.setVisible(!item.desc.isNullOrBlank())
                coverDescTv.text = item.desc
            } else {
                // Rows are recycled, so texts left visible by an earlier blank-URL item must be
                // hidden explicitly here.
                holder.getView<TextView>(R.id.mCoverTitleTv).setVisible(false)
                holder.getView<TextView>(R.id.mCoverDescTv).setVisible(false)
            }

            val coverIv = holder.getView<ImageView>(R.id.mCoverIv)
            if (coverMode == 0) {
                coverIv.setHeightFromWidth()
            } else {
                val params = coverIv.layoutParams
                params.width = BottomSheetUtils.getCompactWidth()
                params.height = BottomSheetUtils.getCompactWidth()
                coverIv.layoutParams = params
            }

            if (item.imageUrl.isNullOrBlank()) {
                // The tag is read as an integer list id, so "12" gives 12; a non-numeric or blank
                // tag leaves 9999, and WordListInfo maps the id to a cover resource.
                var listId = 9999
                try {
                    listId = item.tag.toInt()
                } catch (e: Throwable) {
                    // A tag that is not a number keeps the default cover
                }
                coverIv.setImageResource(WordListInfo(listId).coverResId)
            } else {
                coverIv.showAndLoadImage(null, item.imageUrl)
            }
        }
    }
}
