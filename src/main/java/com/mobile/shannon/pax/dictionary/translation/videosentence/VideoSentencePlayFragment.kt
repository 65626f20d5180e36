/*
 * Plays one video example sentence. The word, sentence, URL, source and page position are read
 * lazily from the arguments set by VideoSentenceFragmentAdapter. The sentence text supports
 * tapping words and highlights the word. Once the video is prepared, the fragment sets prepared,
 * which the activity reads to choose restart or start, and hides the progress bar. Whenever
 * playback begins on a page that is not the activity's currentPosition, the fragment pauses it.
 * The replay button restarts the video, and the video view is released in both onDestroyView and
 * onDestroy.
 */
package com.mobile.shannon.pax.dictionary.translation.videosentence

import android.widget.ProgressBar
import androidx.appcompat.widget.LinearLayoutCompat
import app.ui.view.setGone
import xyz.doikki.videoplayer.player.BaseVideoView
import com.mobile.shannon.base.activity.BaseFragment
import com.mobile.shannon.pax.PaxBaseActivity
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.dictionary.WordTranslationDialogHelper
import com.mobile.shannon.pax.media.videoplay.component.PaxVideoView
import com.mobile.shannon.pax.read.appearance.ReadFontUtils
import com.mobile.shannon.pax.util.TextHighlighter
import com.mobile.shannon.pax.widget.QuickSandFontTextView
import com.mobile.shannon.pax.widget.getwordtextview.GetWordTextView

class VideoSentencePlayFragment : BaseFragment() {

    companion object {
        const val DEFAULT_POSITION = 0
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_video_sentence_play
    }

    override fun initData() {}

    private val word by lazy { arguments?.getString("word", "") ?: "" }
    private val sentence by lazy { arguments?.getString("sentence", "") ?: "" }
    private val playUrl by lazy { arguments?.getString("play_url", "") ?: "" }
    private val source by lazy { arguments?.getString("source", "") ?: "" }
    /**
     * -1 when the argument is missing, which matches no page index, so such a page pauses whenever
     * it starts playing.
     */
    private val position by lazy { arguments?.getInt("position", -1) ?: -1 }
    /**
     * Stays false until the video view's prepared callback runs. The activity uses it to choose
     * restart over start.
     */
    var prepared = false

    override fun initViews() {
        val mSentenceTv = requireView().findViewById<GetWordTextView>(R.id.mSentenceTv)
        ReadFontUtils.applyFontToView(mSentenceTv, true)
        WordTranslationDialogHelper.setupWordClickListeners(mSentenceTv, requireActivity() as? PaxBaseActivity)
        mSentenceTv.text = sentence
        // Runs after the text is set so the highlight applies to this sentence.
        TextHighlighter.highlightKeywords(mSentenceTv, arrayOf(word), true)
        requireView().findViewById<QuickSandFontTextView>(R.id.mSourceTv).text = source
        val mVideoView = requireView().findViewById<PaxVideoView>(R.id.mVideoView)
        mVideoView.setUrl(playUrl)
        mVideoView.onPreparedCallback = {
            prepared = true
            requireView().findViewById<ProgressBar>(R.id.mProgressBar).setGone(true)
        }
        mVideoView.addOnStateChangeListener(object : BaseVideoView.OnStateChangeListener {
            override fun onPlayStateChanged(playState: Int) {
                if (playState == BaseVideoView.STATE_PLAYING) {
                    // Only the page currently selected in the activity may keep playing
                    if (((requireActivity() as? VideoSentenceActivity)?.currentPosition ?: -1) != this@VideoSentencePlayFragment.position) {
                        mVideoView.pause()
                    }
                }
            }

            override fun onPlayerStateChanged(playerState: Int) {}
        })
        requireView().findViewById<LinearLayoutCompat>(R.id.mReplayLayout).setOnClickListener {
            mVideoView.restart()
        }
    }

    override fun onDestroy() {
        val mVideoView = view?.findViewById<PaxVideoView>(R.id.mVideoView)
        mVideoView?.release()
        super.onDestroy()
    }

    override fun onDestroyView() {
        // Released here when the view is torn down, and again in onDestroy. Both places null-check
        // the view first.
        view?.findViewById<PaxVideoView>(R.id.mVideoView)?.release()
        super.onDestroyView()
    }

}
