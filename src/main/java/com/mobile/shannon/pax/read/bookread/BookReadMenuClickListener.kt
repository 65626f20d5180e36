/*
 * Handles clicks from the reading screen's top menu, choosing the action by the actionId fixed at
 * construction, so one listener class serves every button. Each branch calls BookReadBaseActivity
 * directly and reads the shared BookReadUserInfoReceiver.currentBook for ids, titles and feature
 * flags. Several branches also log an AnalysisTracker event with the book type, id and title.
 */
package com.mobile.shannon.pax.read.bookread

import android.view.View
import com.mobile.shannon.pax.PaxApplication
import com.mobile.shannon.pax.controllers.AnalysisTracker
import com.mobile.shannon.pax.entity.datareport.AnalysisCategory
import com.mobile.shannon.pax.entity.datareport.AnalysisEvent
import com.mobile.shannon.pax.entity.file.PaxFileType
import com.mobile.shannon.pax.read.ReadDialogs
import com.mobile.shannon.pax.share.BookShareCardActivity
import app.ui.view.setVisible
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.io.IOException

/**
 * 阅读界面top menu的点击事件
 */
class BookReadMenuClickListener(val activity: BookReadBaseActivity, val actionId: Int) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (actionId) {
            0 -> {
                ReadDialogs.showBookInfoDialog(activity, activity.bookInfo)
            }
            1 -> {
                activity.onBackPressed()
            }
            // Leaves listening mode and returns to reading with the bottom views shown. It hides
            // the play controller, shows the start-listen button again, resets listen state and
            // stops the play icon's animation.
            2 -> {
                activity.showBookPlayController(false)
                activity.getStartListenBtn()?.setVisible(true)
                activity.resetListenState()
                activity.getBookPlayIcon()?.clearAnimation()
                activity.onReadyToRead()
                activity.setBottomViewsVisible(true)
                // Only BookReadActivityNew gets the delayed check: after 5000 ms, onTrialEnded
                // runs if auto-hide is on and the user is still reading.
                if (activity is BookReadActivityNew) {
                    activity.launch(Dispatchers.Main) {
                        delay(5000)
                        if (activity.autoHideBottomView && activity.isReading) activity.onTrialEnded()
                    }
                }
            }
            3 -> {
                // The info dialog opens only when book info has loaded and the current item has
                // the book request type; otherwise the click does nothing.
                if (activity.bookInfo != null && BookReadUserInfoReceiver.currentBook.type() == PaxFileType.BOOK.requestType) {
                    ReadDialogs.showBookInfoDialog(activity, activity.bookInfo)
                }
            }
            4 -> {
                activity.collectBook()
                AnalysisTracker.log(
                    AnalysisCategory.READ,
                    AnalysisEvent.BOOK_READ_ADD_COLLECTION_CLICK,
                    listOf(
                        PaxFileType.BOOK.requestType,
                        BookReadUserInfoReceiver.currentBook.bookId,
                        BookReadUserInfoReceiver.currentBook.title()
                    )
                )
            }
            5 -> {
                // The like toggle is a suspend call, so it runs in a coroutine launched on the
                // activity.
                activity.launch {
                    likeStatusCoroutine(activity)
                }
            }
            6 -> {
                AnalysisTracker.log(
                    AnalysisCategory.READ,
                    AnalysisEvent.BOOK_READ_SHARE_CLICK,
                    listOf(
                        PaxFileType.BOOK.requestType,
                        BookReadUserInfoReceiver.currentBook.bookId,
                        BookReadUserInfoReceiver.currentBook.title()
                    )
                )
                // Sends the current book's title, author (an empty string when null), cover, share
                // URL, type and id to the share card screen.
                BookShareCardActivity.ShareLauncher.start(
                    activity,
                    BookReadUserInfoReceiver.currentBook.title(),
                    BookReadUserInfoReceiver.currentBook.author.orEmpty(),
                    BookReadUserInfoReceiver.currentBook.image(),
                    BookReadUserInfoReceiver.currentBook.shareUrl,
                    BookReadUserInfoReceiver.currentBook.type(),
                    BookReadUserInfoReceiver.currentBook.id()
                )
            }
            7 -> {
                // Passes the current book's hasAudio and hasTranslation flags, between two fixed
                // true arguments, to the appearance dialog.
                ReadDialogs.showAppearanceSettingDialog(
                    activity,
                    true,
                    BookReadUserInfoReceiver.currentBook.hasAudio,
                    true,
                    BookReadUserInfoReceiver.currentBook.hasTranslation
                )
                AnalysisTracker.log(
                    source = AnalysisCategory.READ,
                    eventType = AnalysisEvent.BOOK_READ_APPEARANCE_SETTING_CLICK,
                    listOf(
                        PaxFileType.BOOK.requestType,
                        BookReadUserInfoReceiver.currentBook.bookId,
                        BookReadUserInfoReceiver.currentBook.title()
                    )
                )
            }
            8 -> {
                PaxApplication.instance.showFeatureDialog(activity, "英语听书", null)
            }
            9 -> {
                // Playback starts only when no listening is under way; a repeat click while
                // listening only shows the controller again. The loop flag is set and playingLoop
                // started before playPart. An IOException from these calls is only printed, and
                // the button still switches to PLAY.
                if (activity.checkTrialAllowed()) {
                    if (!activity.isListening) {
                        val position = activity.getCurrentPartAndOffset()
                        try {
                            activity.playLoopRunning = true
                            activity.playingLoop()
                            activity.partPlayer.playPart(position)
                        } catch (e: IOException) {
                            e.printStackTrace()
                        }
                        activity.updatePlayButton(activity.PLAY)
                    }
                    activity.isListening = true
                    activity.showBookPlayController(true)
                    activity.getStartListenBtn()?.setVisible(false)
                }
                // The listen click is logged whether or not the trial check allowed playback.
                AnalysisTracker.log(
                    AnalysisCategory.READ,
                    AnalysisEvent.BOOK_LISTEN_BUTTON_CLICK
                )
            }
            else -> {
                // Any actionId outside 0 to 9 starts playback through onPlaybackStarted.
                activity.onPlaybackStarted()
            }
        }
    }
}
