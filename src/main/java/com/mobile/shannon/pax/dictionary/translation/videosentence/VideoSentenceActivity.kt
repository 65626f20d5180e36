/*
 * Shows video example sentences from the "video_sentence_list" extra, one
 * VideoSentencePlayFragment per entry in a ViewPager2, with a horizontal row of indicators. When a
 * page is selected, the activity stores its index in currentPosition and starts or restarts that
 * page's video. It also pauses the video on every other page and moves the indicator highlight.
 * Play fragments read currentPosition to pause themselves if they start playing while not
 * selected. If the extra is missing or empty, no pager or indicators are set up. onDestroy
 * releases every fragment's video view.
 */
package com.mobile.shannon.pax.dictionary.translation.videosentence

import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.mobile.shannon.pax.PaxBaseActivity
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.DeviceHelper
import com.mobile.shannon.pax.media.videoplay.component.PaxVideoView

class VideoSentenceActivity : PaxBaseActivity() {

    companion object {
        const val DEFAULT_INDEX = 0
    }

    override fun getLayoutId() = R.layout.activity_video_sentence

    override fun initData() {}

    private var fragmentAdapter: VideoSentenceFragmentAdapter? = null
    private var indicatorAdapter: VideoSentenceIndicatorAdapter? = null
    /**
     * Read by VideoSentencePlayFragment on each play-state change. It starts at 0, matching the
     * indicator's DEFAULT_INDEX.
     */
    var currentPosition = 0

    override fun initViews() {
        findViewById<ImageView>(R.id.mCloseBtn).setOnClickListener {
            finish()
        }
        val videoSentenceList = intent.getStringArrayListExtra("video_sentence_list")
        if (!videoSentenceList.isNullOrEmpty()) {
            val mViewPager = findViewById<ViewPager2>(R.id.mViewPager)
            // Keeps up to 100 pages on each side of the current one created. This keeps the
            // fragment views that the page callback and onDestroy look up alive.
            mViewPager.offscreenPageLimit = 100
            // getChildAt(0) is the pager's internal RecyclerView, and the fragment adapter is
            // attached to it directly.
            val recyclerView = mViewPager.getChildAt(0) as RecyclerView
            fragmentAdapter = VideoSentenceFragmentAdapter(this, videoSentenceList, intent.getStringExtra("word") ?: "")
            recyclerView.adapter = fragmentAdapter
            mViewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    currentPosition = position
                    // Play the selected page, pause all others
                    fragmentAdapter?.let {
                        val fragments = it.fragments
                        // Keys in the fragments SparseArray are page indices, so key == position
                        // picks out the selected page.
                        for (i in 0 until fragments.size()) {
                            val key = fragments.keyAt(i)
                            val fragment = fragments.valueAt(i)
                            if (fragment !is VideoSentencePlayFragment) {
                                continue
                            }
                            if (key == position) {
                                // fragment.view is null if that page's view has not been created,
                                // and then the page is skipped.
                                val mVideoView = fragment.view?.findViewById<PaxVideoView>(R.id.mVideoView)
                                mVideoView?.let {
                                    // A prepared video is restarted from the beginning. An
                                    // unprepared one is started. For example, swiping back to page
                                    // 0 after its video loaded replays it from the start.
                                    if (fragment.prepared) {
                                        it.restart()
                                    } else {
                                        it.start()
                                    }
                                }
                            } else {
                                val mVideoView = fragment.view?.findViewById<PaxVideoView>(R.id.mVideoView)
                                mVideoView?.pause()
                            }
                        }
                    }
                    indicatorAdapter?.apply {
                        this.selectedPosition = position
                        // Rebinds every indicator so the previously selected one loses its white
                        // background.
                        this.notifyDataSetChanged()
                    }
                }
            })
            val mIndicatorList = findViewById<RecyclerView>(R.id.mIndicatorList)
            mIndicatorList.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
            // Holds one page index per fragment, for example [0, 1, 2] for three sentences. The
            // indicator adapter only needs the list's size and positions.
            val fakeList = arrayListOf<Int>()
            fragmentAdapter?.let {
                val fragments = it.fragments
                for (i in 0 until fragments.size()) {
                    val key = fragments.keyAt(i)
                    fragments.valueAt(i)
                    fakeList.add(key)
                }
            }
            indicatorAdapter = VideoSentenceIndicatorAdapter(fakeList)
            mIndicatorList.adapter = indicatorAdapter
        }
    }

    private val title = "视频例句页"

    override fun getPageName(): String {
        return title
    }

    /**
     * Picks the dark or light half-translucent theme from DeviceHelper's dark-mode check.
     */
    override fun getAppTheme(): Int {
        return if (DeviceHelper.isDarkMode()) {
            R.style.HalfTranslucentActivityThemeDark
        } else {
            R.style.HalfTranslucentActivityThemeLight
        }
    }

    override fun finish() {
        super.finish()
        // Applies a fade transition on every finish, including the close button.
        @Suppress("DEPRECATION")
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }

    /**
     * Releases each play fragment's video view before the activity is torn down. Fragments without
     * a created view are skipped.
     */
    override fun onDestroy() {
        fragmentAdapter?.let {
            val fragments = it.fragments
            for (i in 0 until fragments.size()) {
                fragments.keyAt(i)
                val fragment = fragments.valueAt(i) as? VideoSentencePlayFragment
                fragment?.let {
                    val mVideoView = fragment.view?.findViewById<PaxVideoView>(R.id.mVideoView)
                    mVideoView?.release()
                }
            }
        }
        super.onDestroy()
    }
}
