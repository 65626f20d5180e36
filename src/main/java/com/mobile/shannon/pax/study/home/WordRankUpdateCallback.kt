/*
 * Draws the user's rank on the word page from a WordReciteRankResponse. The rank chooses the pair
 * of flower circle images and the style of mRankTv. Ranks 1, 2 and 3 get gold, silver and bronze
 * circles, and ranks 4 to 99 get gray ones, all showing the number in large pink text. Any other
 * rank, or a missing one, shows the no_rank string in smaller gray text with bottom padding. Every
 * branch restyles the same three views, so a later call fully overwrites an earlier one.
 */
package com.mobile.shannon.pax.study.home

import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.SizeUtils
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.entity.study.WordReciteRankResponse
import com.mobile.shannon.pax.util.isChinese
import com.mobile.shannon.pax.widget.QuickSandFontTextView

class WordRankUpdateCallback(private val fragment: WordFragment) : Function1<WordReciteRankResponse, Unit> {
    override fun invoke(it: WordReciteRankResponse) {
        // Errors while updating the views are ignored
        try {
            // A null myRank or a null rank makes the subject null, which only matches else; rank 0
            // or rank 100 also falls through to else.
            when (it.myRank?.rank) {
                1 -> {
                    // The three medal branches differ only in their drawables; the text styling is
                    // identical in each.
                    fragment.requireView().findViewById<ImageView>(R.id.mFlowerCircleLeftIv).setImageResource(R.drawable.ic_flower_circle_left_gold)
                    fragment.requireView().findViewById<ImageView>(R.id.mFlowerCircleRightIv).setImageResource(R.drawable.ic_flower_circle_right_gold)
                    val mRankTv = fragment.requireView().findViewById<QuickSandFontTextView>(R.id.mRankTv)
                    // Each numbered branch sets the size and zero padding explicitly, which undoes
                    // the smaller size and bottom padding a no-rank update may have left on this
                    // view.
                    mRankTv.textSize = 56f
                    mRankTv.setPadding(0, 0, 0, 0)
                    mRankTv.setTextColor(ContextCompat.getColor(fragment.requireContext(), R.color.pitaya_pink))
                    mRankTv.text = it.myRank.rank.toString()
                }
                2 -> {
                    fragment.requireView().findViewById<ImageView>(R.id.mFlowerCircleLeftIv).setImageResource(R.drawable.ic_flower_circle_left_silver)
                    fragment.requireView().findViewById<ImageView>(R.id.mFlowerCircleRightIv).setImageResource(R.drawable.ic_flower_circle_right_silver)
                    val mRankTv = fragment.requireView().findViewById<QuickSandFontTextView>(R.id.mRankTv)
                    mRankTv.textSize = 56f
                    mRankTv.setPadding(0, 0, 0, 0)
                    mRankTv.setTextColor(ContextCompat.getColor(fragment.requireContext(), R.color.pitaya_pink))
                    mRankTv.text = it.myRank.rank.toString()
                }
                3 -> {
                    fragment.requireView().findViewById<ImageView>(R.id.mFlowerCircleLeftIv).setImageResource(R.drawable.ic_flower_circle_left_bronze)
                    fragment.requireView().findViewById<ImageView>(R.id.mFlowerCircleRightIv).setImageResource(R.drawable.ic_flower_circle_right_bronze)
                    val mRankTv = fragment.requireView().findViewById<QuickSandFontTextView>(R.id.mRankTv)
                    mRankTv.textSize = 56f
                    mRankTv.setPadding(0, 0, 0, 0)
                    mRankTv.setTextColor(ContextCompat.getColor(fragment.requireContext(), R.color.pitaya_pink))
                    mRankTv.text = it.myRank.rank.toString()
                }
                in 4..99 -> {
                    fragment.requireView().findViewById<ImageView>(R.id.mFlowerCircleLeftIv).setImageResource(R.drawable.ic_flower_circle_left_gray)
                    fragment.requireView().findViewById<ImageView>(R.id.mFlowerCircleRightIv).setImageResource(R.drawable.ic_flower_circle_right_gray)
                    val mRankTv = fragment.requireView().findViewById<QuickSandFontTextView>(R.id.mRankTv)
                    mRankTv.textSize = 56f
                    mRankTv.setPadding(0, 0, 0, 0)
                    mRankTv.setTextColor(ContextCompat.getColor(fragment.requireContext(), R.color.pitaya_pink))
                    mRankTv.text = it.myRank?.rank.toString()
                }
                else -> {
                    fragment.requireView().findViewById<ImageView>(R.id.mFlowerCircleLeftIv).setImageResource(R.drawable.ic_flower_circle_left_gray)
                    fragment.requireView().findViewById<ImageView>(R.id.mFlowerCircleRightIv).setImageResource(R.drawable.ic_flower_circle_right_gray)
                    val mRankTv = fragment.requireView().findViewById<QuickSandFontTextView>(R.id.mRankTv)
                    // Chinese text gets 26sp with SizeUtils.dp2px(16f) bottom padding, English 20sp with
                    // SizeUtils.dp2px(20f).
                    if (isChinese()) {
                        mRankTv.textSize = 26f
                        mRankTv.setPadding(0, 0, 0, SizeUtils.dp2px(16f))
                    } else {
                        mRankTv.textSize = 20f
                        mRankTv.setPadding(0, 0, 0, SizeUtils.dp2px(20f))
                    }
                    mRankTv.setTextColor(ContextCompat.getColor(fragment.requireContext(), R.color.gray_bf))
                    // requireActivity throws if the fragment is detached, and like requireView,
                    // that exception is swallowed by the catch.
                    mRankTv.text = fragment.requireActivity().getString(R.string.no_rank)
                }
            }
        } catch (e: Throwable) {
        }
    }
}
