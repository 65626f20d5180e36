/*
 * Shows the word-recitation leaderboard. initViews picks dark or light header art and card
 * colours, wires the back and share buttons, and sets up the list. initData requests the ranking
 * through StudyController and fills the screen in its callback. That callback stores the user's
 * own entry in myRank, which ShareActionHandler reads, and hands the full list to the RecyclerView
 * adapter. It also fills three podium slots by searching for ranks 1, 2 and 3, and draws the
 * user's own row in the pitaya_pink colour.
 */
package com.mobile.shannon.pax.study.word.wordrecite.ranking

import android.graphics.Color
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.mobile.shannon.pax.PaxBaseActivity
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.DeviceHelper
import com.mobile.shannon.pax.controllers.StudyController
import com.mobile.shannon.pax.entity.study.WordReciteRankResponse
import app.ui.view.loadImageWithGlide
import kotlinx.android.synthetic.main.activity_word_recite_ranking.*
import kotlinx.coroutines.launch

class WordReciteRankingActivity : PaxBaseActivity() {
    /**
     * Stays null until the ranking callback runs. It is public so ShareActionHandler can read it
     * and skip the own-rank share while it is still null.
     */
    var myRank: WordReciteRankResponse.WordReciteRankItem? = null
    override fun getPageName(): String = "背词排行榜页"

    companion object {
        const val DEFAULT_VALUE = 0
    }

    override fun getLayoutId(): Int = R.layout.activity_word_recite_ranking

    override fun initData() {
        launch {
            // The podium, the list and the own-rank row are filled only inside this callback;
            // until it runs they keep their layout defaults.
            StudyController.getWordReciteRankList { data ->
                myRank = data.myRank
                mRankingRv.adapter = WordReciteRankingListAdapter(data.rankList.toMutableList())

                // Podium slots are matched by rank value, not list position. Null items are
                // skipped by the safe call, a missing rank leaves its slot untouched, and with
                // duplicate ranks find takes the first.
                data.rankList.find { it?.rank == 1 }?.let { one ->
                    mOneIv.loadImageWithGlide(R.drawable.ic_default_head_icon, one.figureUrl)
                    // The last argument is the slot index given to the click listener: 0, 1 and 2
                    // for the podium and 3 for the user's own row.
                    mOneIv.setOnClickListener(RankItemClickListener(this@WordReciteRankingActivity, one, 0))
                    mOneNameTv.text = one.username
                    mOneCountTv.text = "学习了${one.reciteNum}个词"
                }

                data.rankList.find { it?.rank == 2 }?.let { two ->
                    mTwoIv.loadImageWithGlide(R.drawable.ic_default_head_icon, two.figureUrl)
                    mTwoIv.setOnClickListener(RankItemClickListener(this@WordReciteRankingActivity, two, 1))
                    mTwoNameTv.text = two.username
                    mTwoCountTv.text = "学习了${two.reciteNum}个词"
                }

                data.rankList.find { it?.rank == 3 }?.let { three ->
                    mThreeIv.loadImageWithGlide(R.drawable.ic_default_head_icon, three.figureUrl)
                    mThreeIv.setOnClickListener(RankItemClickListener(this@WordReciteRankingActivity, three, 2))
                    mThreeNameTv.text = three.username
                    mThreeCountTv.text = "学习了${three.reciteNum}个词"
                }

                data.myRank?.let { me ->
                    mRankTv.setTextColor(ContextCompat.getColor(this@WordReciteRankingActivity, R.color.pitaya_pink))
                    // Only ranks 1 through 50 show as a number. For example, rank 7 shows "7",
                    // while rank 51 or 0 shows the fixed unranked text.
                    mRankTv.text = if (me.rank in 1..50) me.rank.toString() else "未上榜"
                    mIconIv.loadImageWithGlide(R.drawable.ic_default_head_icon, me.figureUrl)
                    mIconIv.setOnClickListener(RankItemClickListener(this@WordReciteRankingActivity, me, 3))
                    mUserNameTv.setTextColor(ContextCompat.getColor(this@WordReciteRankingActivity, R.color.pitaya_pink))
                    mUserNameTv.text = me.username
                    mCountTv.setTextColor(ContextCompat.getColor(this@WordReciteRankingActivity, R.color.pitaya_pink))
                    mCountTv.text = "${me.reciteNum} 个"
                }
            }
        }
    }

    override fun initViews() {
        // Dark mode swaps in the dark header image and gives the three cards a fixed dark
        // background; otherwise they are white.
        if (DeviceHelper.isDarkMode()) {
            mTitleBgIv.setImageResource(R.drawable.ic_today_word_recite_ranking_dark)
            mContainer0.setCardBackgroundColor(Color.parseColor("#1d1d30"))
            mContainer1.setCardBackgroundColor(Color.parseColor("#1d1d30"))
            mContainer2.setCardBackgroundColor(Color.parseColor("#1d1d30"))
        } else {
            mTitleBgIv.setImageResource(R.drawable.ic_today_word_recite_ranking_light)
            mContainer0.setCardBackgroundColor(Color.WHITE)
            mContainer1.setCardBackgroundColor(Color.WHITE)
            mContainer2.setCardBackgroundColor(Color.WHITE)
        }

        // Both toolbar buttons use one listener class, told apart by the index: 0 for back and 1
        // for share.
        mBackBtn.setOnClickListener(RankingToolbarClickListener(this, 0))

        mShareBtn.setOnClickListener(RankingToolbarClickListener(this, 1))

        mRankingRv.apply {
            // Lets the RecyclerView skip re-measuring itself when only the adapter's contents
            // change.
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(this@WordReciteRankingActivity)
        }
    }
}
