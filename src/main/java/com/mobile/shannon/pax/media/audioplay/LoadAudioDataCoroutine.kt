/*
 * Sends a collect request for the current audio, identified by the audio file type's request type,
 * its id and its title. The trailing block then fills the collect icon, raises the shown collect
 * count and shows a success toast.
 */
package com.mobile.shannon.pax.media.audioplay

import android.widget.ImageView
import com.mobile.shannon.base.utils.ToastUtil
import com.mobile.shannon.pax.PaxApplication
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.PaxDocController
import com.mobile.shannon.pax.entity.file.PaxFileType
import com.mobile.shannon.pax.widget.QuickSandFontTextView

/**
 * @className: LoadAudioDataCoroutine
 * @description: 收藏当前音频协程
 */
suspend fun AudioPlayWithSubtitleFragment.loadAudioData() {
    val type = PaxFileType.AUDIO.requestType
    PaxDocController.collectDiscover(type, audio.id(), audio.title()) {
        // 立即更新UI
        view?.findViewById<ImageView>(R.id.mIv0)?.setImageResource(R.drawable.ic_collect_fill)
        // Without readResponse the count label is left as it is; otherwise a count of 4 becomes 5
        // and the label reads "5".
        readResponse?.let { res ->
            res.collectCount++
            view?.findViewById<QuickSandFontTextView>(R.id.mTv0)?.text = res.collectCount.toString()
        }
        ToastUtil.showToast(PaxApplication.getInstance().getString(R.string.collect_success), false)
    }
}
