/*
 * Base for reading screens: subclasses supply views through nullable getters, plus the abstract
 * title, file type and share callback, and this class drives them. Four counts are delegated
 * properties whose setters push the new number into the matching TextView. onCreate loads the
 * user's read time and may start a ReadTimeCounter, then records analytics for the font and
 * background settings. Main-thread EventBus handlers pass comment, word-list and share events to
 * hooks and keep newWords and the review badge in step. onResume stamps the time, and onPause
 * reports the elapsed reading time, plus read content for non-TXT files after more than 30
 * seconds.
 */
package com.mobile.shannon.pax.read

import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.drawerlayout.widget.DrawerLayout
import androidx.viewpager.widget.ViewPager
import app.ui.view.setGone
import app.ui.view.setVisible
import com.google.android.material.navigation.NavigationView
import com.mobile.shannon.pax.PaxBaseActivity
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.AnalysisTracker
import com.mobile.shannon.pax.controllers.UserController
import com.mobile.shannon.pax.entity.datareport.AnalysisCategory
import com.mobile.shannon.pax.entity.datareport.AnalysisEvent
import com.mobile.shannon.pax.entity.dictionary.WordWithSentenceInfo
import com.mobile.shannon.pax.entity.event.CommentSuccessEvent
import com.mobile.shannon.pax.entity.event.MyWordListChangeEvent
import com.mobile.shannon.pax.entity.event.ReadNewWordEvent
import com.mobile.shannon.pax.entity.event.ShareTaskReportSuccessEvent
import com.mobile.shannon.pax.entity.file.PaxFileType
import com.mobile.shannon.pax.common.reportReadContent
import com.mobile.shannon.pax.common.reportReadTime
import com.mobile.shannon.pax.read.appearance.BackgroundColorOptions
import com.mobile.shannon.pax.read.appearance.ReadFontUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import net.lucode.hackware.magicindicator.MagicIndicator
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

abstract class ReadBaseActivity : PaxBaseActivity() {
    /**
     * Thirty minutes in milliseconds (30 * 60 * 1000 = 1,800,000); a ReadTimeCounter is started
     * only when the loaded read time is below this.
     */
    val sessionTimeoutMillis = 30 * 60 * 1000
    /**
     * Wall-clock time of the last onResume; onPause subtracts it to get how long the screen was
     * visible.
     */
    var resumeTimeMillis: Long = 0
    /**
     * Set from the read time that UserController.loadUserInfo delivers in onCreate; it stays 0
     * until that callback runs.
     */
    var readDurationMillis = 0L

    /**
     * Words collected through ReadNewWordEvent on this screen, and its size drives
     * mReviewWordsCount; an add appends even if the word is already present, and a delete removes
     * every entry for that word.
     */
    val newWords = ArrayList<WordWithSentenceInfo>()

    abstract fun getTitleText(): String

    abstract fun getFileType(): String

    /**
     * Called with the discover_id taken from a ShareTaskReportSuccessEvent's shareInfo, or with
     * null when shareInfo is null.
     */
    abstract fun onShareSucceeded(discoverId: String?)

    /**
     * Hook for CommentSuccessEvent that receives the event's type; the default ignores it.
     */
    open fun onCommentPosted(type: String?) {
        // Do nothing
    }

    /**
     * Hook run only when a MyWordListChangeEvent carries a non-empty word list; the default does
     * nothing.
     */
    open fun onWordListCleared() {
        // Do nothing
    }

    override fun initViews() {
        updateBarColors()
    }

    /**
     * View getters default to null so a subclass overrides only what its layout has; every caller
     * in this class null-checks the result.
     */
    open fun getTopBarView(): View? = null

    open fun getBottomBarView(): View? = null

    open fun getContentView(): View? = null

    open fun getViewPager(): ViewPager? = null

    open fun getMagicIndicator(): MagicIndicator? = null

    open fun getDrawerLayout(): DrawerLayout? = null

    open fun getNavigationView(): NavigationView? = null

    open fun getPageCountView(): TextView? = null

    // Share area

    open fun getShareIconView(): View? = null

    open fun getShareCountView(): TextView? = null

    /**
     * Delegated to ShareCountDelegate, so each assignment also updates the share count view's
     * text.
     */
    var mShareCount: Int by ShareCountDelegate(0, this)

    // Collect area

    open fun getCollectIconView(): ImageView? = null

    open fun getCollectCountView(): TextView? = null

    /**
     * The default always shows the filled collect icon whatever the state, and ignores a null
     * view.
     */
    open fun setCollectIcon(iconView: ImageView?) {
        iconView?.setImageResource(R.drawable.ic_collect_fill)
    }

    /**
     * Gate read by CollectCountDelegate; returning false lets mCollectCount change without
     * touching the collect count view.
     */
    open fun isCountUpdateEnabled(): Boolean = true

    var mCollectCount: Int by CollectCountDelegate(0, this)

    // Like area

    open fun getLikeIconView(): ImageView? = null

    open fun getLikeCountView(): TextView? = null

    // Comment area

    open fun getCommentCountView(): TextView? = null

    var mCommentCount: Int by CommentCountDelegate(0, this)

    // Review area

    open fun getReviewCountView(): TextView? = null

    /**
     * Set by onReceiveReadAddNewWordEvent to newWords.size; the delegate writes the number, and
     * that handler may then replace it with an ellipsis.
     */
    var mReviewWordsCount: Int by ReviewCountDelegate(0, this)

    /**
     * Final, so subclasses cannot skip the read-time and analytics setup below.
     */
    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Launched on the activity, used here as a coroutine scope; the analytics calls below run
        // in this coroutine after loadUserInfo is invoked.
        launch {
            UserController.loadUserInfo { readTime ->
                readDurationMillis = readTime
                // Example: a loaded read time of 600,000 ms (10 minutes) is below 1,800,000, so a
                // counter starts; a value of 1,800,000 or more starts none.
                if (readTime < sessionTimeoutMillis) {
                    // The counter is constructed on Dispatchers.Main, whatever thread the callback
                    // runs on.
                    this@ReadBaseActivity.launch(Dispatchers.Main) {
                        ReadTimeCounter(this@ReadBaseActivity)
                    }
                }
            }
            //字体类型和大小
            AnalysisTracker.trackEvent(
                AnalysisCategory.READ, AnalysisEvent.READ_FONT_TYPE_CHOOSE,
                listOf(ReadFontUtils.readFontType.toString())
            )

            AnalysisTracker.trackEvent(
                AnalysisCategory.READ, AnalysisEvent.READ_FONT_SIZE_CHOOSE,
                listOf(ReadFontUtils.readFontSize.toString())
            )
            //背景颜色
            val color = ReadFontUtils.readBackgroundColor
            // Maps the background colour int to an option label: each option's first item is
            // parsed as a colour, and on a match its second item becomes the text, so the last
            // match wins. With no match, the number's string is kept; if parsing throws,
            // getOrDefault falls back to that same string.
            val colorText = kotlin.runCatching {
               var res = color.toString()
                BackgroundColorOptions.backgroundColorOptions.forEach {
                    //有可能取值会Exception
                    if (Color.parseColor(it.first) == color) {
                        res = it.second
                    }
                }
                res
            }.getOrDefault(color.toString())
            AnalysisTracker.trackEvent(
                AnalysisCategory.USER_SETTING, AnalysisEvent.READ_BG_COLOR_CHOOSE,
                listOf(colorText)
            )
        }
    }

    /**
     * Handlers run on the main thread, so the hooks they call may touch views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveCommentSuccessEvent(event: CommentSuccessEvent) {
        onCommentPosted(event.type)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveMyWordListChangeEvent(event: MyWordListChangeEvent) {
        val words = event.words
        // A null or empty list is ignored; any other list triggers onWordListCleared.
        if (words.isNullOrEmpty()) {
            return
        }
        onWordListCleared()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveReadAddNewWordEvent(event: ReadNewWordEvent) {
        // Events with a null or blank word are dropped before newWords is touched; actions other
        // than add and delete only refresh the count and the badge.
        if (event.word.isNullOrBlank()) {
            return
        }
        if (event.action == "add") {
            newWords.add(WordWithSentenceInfo(event.word, event.sentence))
        } else if (event.action == "delete") {
            newWords.removeAll { it.word == event.word }
        }
        mReviewWordsCount = newWords.size
        // The badge is hidden at zero. Example: at 100 words the delegate writes 100, then the
        // text is replaced with an ellipsis because 100 > 99.
        getReviewCountView()?.visibility = if (mReviewWordsCount <= 0) View.GONE else View.VISIBLE
        if (mReviewWordsCount > 99) {
            getReviewCountView()?.text = "..."
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveShareTaskReportSuccessEvent(event: ShareTaskReportSuccessEvent) {
        onShareSucceeded(event.shareInfo?.get("discover_id"))
    }

    override fun onResume() {
        super.onResume()

        resumeTimeMillis = System.currentTimeMillis()
    }

    override fun onPause() {
        super.onPause()

        // Time visible since onResume; nothing is sent when it is zero or negative.
        val readDurationMillisTemp = System.currentTimeMillis() - resumeTimeMillis
        if (readDurationMillisTemp > 0) {
            kotlin.runCatching {
                // GlobalScope keeps the report running after the activity is gone; runCatching
                // guards only the launch call, not failures inside the coroutine.
                GlobalScope.launch {
                    reportReadTime(readDurationMillisTemp)
                }
            }
        }

        // Content is reported only after more than 30,000 ms and never for TXT files; e.g. 45,000
        // ms on a non-TXT file reports, while exactly 30,000 ms does not.
        if (readDurationMillisTemp > 30 * 1000 && getFileType() != PaxFileType.TXT.requestType) {
            // Title and type are read here on the calling thread, before the coroutine starts.
            val title = getTitleText()
            val fileType = getFileType()
            kotlin.runCatching {
                GlobalScope.launch {
                    reportReadContent(
                        title,
                        fileType
                    )
                }
            }
        }
    }

    // Common Actions.

    fun navigateToPage(pageNumber: Int?) {
        // Goes to pageNumber when it is non-null and at least 0, otherwise to getLastSlideIndex
        // for this file type, then opens the end drawer; runCatching swallows any exception.
        kotlin.runCatching {
            if (pageNumber != null && pageNumber >= 0) {
                getViewPager()?.currentItem = pageNumber
            } else {
                getViewPager()?.currentItem = getLastSlideIndex(getFileType())
            }
            getDrawerLayout()?.openDrawer(Gravity.END)
        }
    }

    companion object {
        /**
         * btn点亮
         */
        fun setLikeIcon(iconView: ImageView?, isLiked: Boolean) {
            iconView?.setImageResource(if (isLiked) R.drawable.ic_like_fill else R.drawable.ic_like)
        }

        /**
         * 更新btn计数
         */
        fun setCountText(textView: TextView?, count: Int?) {
            // Shows the number only for a positive count; null, zero or a negative count hides the
            // view with setGone(true).
            if (count != null && count > 0) {
                textView?.setVisible(true)
                textView?.text = count.toString()
            } else {
                textView?.setGone(true)
            }
        }
    }
}
