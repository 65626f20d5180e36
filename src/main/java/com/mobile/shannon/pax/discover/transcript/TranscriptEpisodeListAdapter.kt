/*
 * Binds each episode to a row that shows only its title.
 */
package com.mobile.shannon.pax.discover.transcript

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.entity.file.common.Transcript

class TranscriptEpisodeListAdapter(dataSet: List<Transcript>) : BaseQuickAdapter<Transcript, BaseViewHolder>(R.layout.item_transcript_episode_list, dataSet) {

    override fun convert(holder: BaseViewHolder, transcript: Transcript) {
        // Click handling is not set here; the activity attaches it after creating this adapter.
        holder.setText(R.id.mNameTv, transcript.title)
    }
}
