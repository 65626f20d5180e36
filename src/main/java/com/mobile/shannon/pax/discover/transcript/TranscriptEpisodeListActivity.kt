/*
 * Shows the episodes of one transcript season. The header comes from the season object passed in
 * the intent, or from plain name and cover extras when no season object was passed. Episodes are
 * loaded in a coroutine by id. The list's layout manager, adapter and click handling are all built
 * inside the load callback, so the list stays empty until the data arrives.
 */
package com.mobile.shannon.pax.discover.transcript

import com.mobile.shannon.pax.common.ClickHandler
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mobile.shannon.pax.PaxBaseActivity
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.DiscoverController
import com.mobile.shannon.pax.entity.file.TranscriptSet
import com.mobile.shannon.pax.entity.file.common.Transcript
import app.ui.view.showAndLoadImage
import kotlinx.android.synthetic.main.activity_transcript_episode_list.*
import kotlinx.coroutines.launch

class TranscriptEpisodeListActivity : PaxBaseActivity() {

    override fun getLayoutId() = R.layout.activity_transcript_episode_list

    override fun getPageName(): String = "剧集页"

    /**
     * This is null when the TRANSCRIPT_SEASON extra is missing or is not a TranscriptSet.
     */
    val transcriptSet by lazy { (intent.getSerializableExtra("TRANSCRIPT_SEASON") as? TranscriptSet) }

    private val name by lazy { intent.getStringExtra("name").orEmpty() }

    override fun initData() {
        // An explicit id extra takes priority over the season's id; if both are null, nothing is
        // loaded.
        val activityId = intent.getStringExtra("id") ?: transcriptSet?.id
        activityId?.let {
            launch {
                DiscoverController.loadTranscriptEpisodes(it) { data ->
                    // 基础：列表初始化...
                    val list: RecyclerView = this@TranscriptEpisodeListActivity.mContentList
                    list.setHasFixedSize(true)
                    list.layoutManager = LinearLayoutManager(this@TranscriptEpisodeListActivity)

                    val adapter = TranscriptEpisodeListAdapter(data as List<Transcript>)
                    // Item clicks go to ClickHandler with code 25, this activity and the adapter
                    // that holds the episodes.
                    adapter.setOnItemClickListener(ClickHandler(25, this@TranscriptEpisodeListActivity, adapter))
                    list.adapter = adapter
                }
            }
        }
    }

    override fun initViews() {
        // 返回按钮
        mBackBtn.setOnClickListener {
            finish()
        }

        // 标题
        mTitleTv.text = name

        // Without a season object, the header falls back to the name extra and the cover URL
        // extra.
        if (transcriptSet != null) {
            mNameTv.text = transcriptSet?.title
            mCoverIv.showAndLoadImage(R.drawable.ic_transcript_cover, transcriptSet?.appImgUrl)
        } else {
            mNameTv.text = name
            mCoverIv.showAndLoadImage(R.drawable.ic_transcript_cover, intent.getStringExtra("cover"))
        }
    }
}
