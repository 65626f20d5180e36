/*
 * Shows the seasons of one transcript as a grid. The title comes from the TranscriptSet passed
 * under the TRANSCRIPT extra. initViews sets up the grid with the shared column count, and
 * initData starts loading the seasons by that set's id.
 */
package com.mobile.shannon.pax.discover.transcript

import androidx.recyclerview.widget.GridLayoutManager
import com.mobile.shannon.pax.PaxBaseActivity
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.common.BottomSheetUtils
import com.mobile.shannon.pax.entity.file.TranscriptSet
import kotlinx.android.synthetic.main.activity_transcript_season_list.*
import kotlinx.coroutines.launch

class TranscriptSeasonListActivity : PaxBaseActivity() {

    override fun getLayoutId() = R.layout.activity_transcript_season_list

    override fun getPageName(): String = "剧本季页"

    val transcriptSet by lazy { intent.getSerializableExtra("TRANSCRIPT") as? TranscriptSet }

    var adapter: TranscriptSeasonListAdapter? = null

    override fun initData() {
        // Without a set or a set id, no query is made and the grid stays empty.
        transcriptSet?.id?.let {
            launch {
                queryTranscriptSeasonList(it, this@TranscriptSeasonListActivity)
            }
        }
    }

    override fun initViews() {
        // 标题
        mTitleTv.text = transcriptSet?.title

        // 返回按钮
        mBackBtn.setOnClickListener {
            finish()
        }

        // 列表
        mContentList.run {
            setHasFixedSize(true)
            layoutManager = GridLayoutManager(this@TranscriptSeasonListActivity, BottomSheetUtils.getColumnCount())
        }
    }
}
