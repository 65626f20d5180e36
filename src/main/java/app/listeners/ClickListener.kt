/*
 * Routes clicks from many unrelated screens through one View.OnClickListener: the constructor's
 * index picks a branch of a single when, and that branch casts viewReceiver to the type it expects
 * and acts on it. Most branches just finish an activity. Others flip a switch or the camera torch,
 * grow a list, toggle reader controls, open dialogs or a report screen, or delete a word in the
 * background. No state is kept beyond the two constructor values, so each instance always runs the
 * same branch.
 */
package app.listeners

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.ui.view.setGone
import camera.AutoFocusManager
import com.bitvale.switcher.Switcher
import com.luck.lib.camerax.CustomCameraView
import com.mobile.shannon.pax.PaxApplication
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.aigc.OutlineTopicAdapter
import com.mobile.shannon.pax.appfunc.ThirdSDKActivity
import com.mobile.shannon.pax.collection.PhotoBrowseActivity
import com.mobile.shannon.pax.controllers.UserPreferences as FeatureFlags
import com.mobile.shannon.pax.dictionary.sentence.SentenceMultiFunctionAdapter
import com.mobile.shannon.pax.dictionary.translation.videosentence.VideoSentenceActivity
import com.mobile.shannon.pax.dictionary.translation.videosentence.VideoSentencePlayFragment
import com.mobile.shannon.pax.discover.DiscoverCustomContentActivity
import com.mobile.shannon.pax.discover.DiscoverHelper
import com.mobile.shannon.pax.discover.HeadNotificationHost
import com.mobile.shannon.pax.discover.search.DiscoverSearchFragment
import com.mobile.shannon.pax.discover.transcript.TranscriptEpisodeListActivity
import com.mobile.shannon.pax.discover.transcript.TranscriptSeasonListActivity
import com.mobile.shannon.pax.entity.dictionary.WordEntity
import com.mobile.shannon.pax.entity.event.OnWordCardButtonClickEvent
import com.mobile.shannon.pax.login.LoginHelper
import com.mobile.shannon.pax.media.videoplay.component.PaxVideoView
import com.mobile.shannon.pax.read.ReadDialogs
import com.mobile.shannon.pax.read.bookread.BookReadAdapter
import com.mobile.shannon.pax.read.bookread.BookReadBaseActivity
import com.mobile.shannon.pax.read.bookread.BookReadBilingualAdapter
import com.mobile.shannon.pax.read.bookread.BookReadUserInfoReceiver
import com.mobile.shannon.pax.read.bookread.BookReadPagerAdapter
import com.mobile.shannon.pax.read.category.DirectoryFragment
import com.mobile.shannon.pax.read.comment.CommentDetailActivity
import com.mobile.shannon.pax.read.comment.ReadCommentFragment
import com.mobile.shannon.pax.study.examination.ExamSelectActivity
import com.mobile.shannon.pax.study.setting.LearningTargetSettingActivity
import com.mobile.shannon.pax.study.textbook.TextBookSelectActivity
import com.mobile.shannon.pax.study.word.wordrecite.card.RemoveWordCoroutine
import com.mobile.shannon.pax.user.bind.ShowUnbindDialogAction
import com.mobile.shannon.pax.user.bind.UnbindConfirmAction
import com.mobile.shannon.pax.user.bind.UnbindExceedLimitToast
import com.mobile.shannon.pax.user.bind.UnbindPhoneFragment
import com.mobile.shannon.pax.user.feedback.FeedBackHistoryActivity
import com.mobile.shannon.pax.user.feedback.ReportErrorActivity
import com.mobile.shannon.pax.user.membership.MembershipUpgradeActivity
import com.mobile.shannon.pax.user.membership.PurchaseHistoryActivity
import com.mobile.shannon.pax.widget.QuickSandFontTextView
import org.greenrobot.eventbus.EventBus
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import scanner.CameraControlListener
import scanner.CameraControlPanel

/**
 * The index and the receiver's type must be paired at construction. A mismatched pair compiles but
 * throws ClassCastException on the first click, because every branch casts viewReceiver with as.
 */
class ClickListener(
    val index: Int,
    val viewReceiver: Any
): View.OnClickListener {
    override fun onClick(v: View) {
        when (index) {
            0 -> with(viewReceiver as Switcher) { setChecked(!isChecked, true) }
            1 -> {
                val panel = viewReceiver as CameraControlPanel
                val controller = panel.cameraController
                if (controller != null) {
                    // The flash view's selected state mirrors the torch, so the requested state is
                    // its inverse: a selected view asks for the torch off.
                    val torchOn = !panel.flashView.isSelected
                    // Locking on the controller keeps the read of the current flash mode and the
                    // parameter write from interleaving with other code that locks the same
                    // controller.
                    synchronized(controller) {
                        val openCamera = controller.openCamera
                        if (openCamera != null) {
                            val camera = openCamera.camera
                            // the torch counts as on when the flash mode is "on" or "torch"
                            val currentTorchOn = if (camera != null) {
                                val parameters = camera.parameters
                                if (parameters != null) {
                                    val flashMode = parameters.flashMode
                                    "on" == flashMode || "torch" == flashMode
                                } else {
                                    // With no camera or no parameters the torch counts as off, so
                                    // a request to turn it on still goes ahead.
                                    false
                                }
                            } else {
                                false
                            }
                            // Only acts when the request differs from the camera's real state. For
                            // example, if the view is unselected (request on) while the flash mode
                            // is already torch, nothing changes, including the view.
                            if (torchOn != currentTorchOn) {
                                // focusing is paused while the camera parameters change
                                val focusManager = controller.focusManager
                                if (focusManager != null) {
                                    focusManager.stop()
                                    // Clearing the field right after stopping means nothing else
                                    // can reach the stopped manager during the change.
                                    controller.focusManager = null
                                }
                                controller.isTorchOn = torchOn
                                val targetCamera = openCamera.camera
                                val parameters = targetCamera.parameters
                                // The parameters are read, changed by paramsHelper and written
                                // back as one object; the change has no effect on the camera until
                                // it is assigned back.
                                controller.paramsHelper.setTorch(parameters, torchOn, false)
                                targetCamera.parameters = parameters
                                // A new focus manager is started only if one was running before,
                                // so a controller that had none still has none afterwards.
                                if (focusManager != null) {
                                    val newFocusManager = AutoFocusManager(controller.context, openCamera.camera)
                                    controller.focusManager = newFocusManager
                                    newFocusManager.start()
                                }
                                // The flash view's selection is updated only after the parameters
                                // are written, which keeps it in step with the camera.
                                val torchListener = controller.torchListener
                                if (torchListener != null) {
                                    (torchListener as CameraControlListener).panel.flashView.isSelected = torchOn
                                }
                            }
                        }
                    }
                }
            }
            // Reuses the camera view's own flash button by simulating a click on it.
            2 -> (viewReceiver as CustomCameraView).findViewById<View>(com.luck.lib.camerax.R.id.image_flash).performClick()
            3 -> {
                ((viewReceiver as RecyclerView).adapter as? OutlineTopicAdapter)?.run {
                    // Caps the list at 10 entries. With 9 entries, an empty entry is appended to
                    // make 10; with 10 or more, the click does nothing. An adapter of another type
                    // also makes the click a no-op.
                    if (data.size < 10) {
                        data.add("")
                        notifyDataSetChanged()
                    }
                }
            }
            4 -> (viewReceiver as ThirdSDKActivity).finish()
            5 -> (viewReceiver as PhotoBrowseActivity).finish()
            6 -> {
                (viewReceiver as SentenceMultiFunctionAdapter).onTranslationLockClick()
            }
            7 -> (viewReceiver as VideoSentenceActivity).finish()
            // requireView throws IllegalStateException if the fragment has no view when the click
            // arrives.
            8 -> (viewReceiver as VideoSentencePlayFragment).requireView()
                .findViewById<PaxVideoView>(R.id.mVideoView).restart()
            9 -> (viewReceiver as DiscoverCustomContentActivity).finish()
            // If the host returns no view, the click is ignored.
            10 -> (viewReceiver as HeadNotificationHost).getHeadNotificationView()?.performClick()
            11 -> {
                with(viewReceiver as DiscoverSearchFragment) {
                    // Offers the show names of searchTypes, skipping those without one, and passes
                    // the list-type label's current text as the current type. The listener wraps
                    // this fragment so the choice comes back to it.
                    DiscoverHelper.showTypeChooser(
                        requireActivity(),
                        typeList = searchTypes.mapNotNull { it.showName },
                        currentType = requireView().findViewById<QuickSandFontTextView>(R.id.mListTypeTv).text.toString(),
                        p = DiscoverSearchFragment.TypeSelectListener(this)
                    )
                }
            }
            12 -> (viewReceiver as TranscriptEpisodeListActivity).finish()
            13 -> (viewReceiver as TranscriptSeasonListActivity).finish()
            14 -> LoginHelper.showContactDialog(viewReceiver as Context)
            15 -> (viewReceiver as ConstraintLayout).setGone(true)
            16 -> (viewReceiver as BookReadAdapter).onRootClick()
            // mContext is checked with as?, so an adapter whose context is not a
            // BookReadBaseActivity ignores the click; the next branch does the same.
            17 -> ((viewReceiver as BookReadBilingualAdapter).mContext as? BookReadBaseActivity)?.toggleControllerVisibility()
            18 -> ((viewReceiver as BookReadPagerAdapter).mContext as? BookReadBaseActivity)?.toggleControllerVisibility()
            19 -> {
                with(viewReceiver as DirectoryFragment) {
                    // Any failure while finding the page, such as null parts or no matching part
                    // hitting !!, yields a null pageNo instead of an exception.
                    val pageNo = kotlin.runCatching {
                        when {
                            // The expandable adapter takes precedence. Its selected position is
                            // matched to the first part whose contains accepts it, and that part's
                            // pageNo is used; for example, position 7 inside a part with pageNo 3
                            // gives 3.
                            expandableAdapter != null ->
                                BookReadUserInfoReceiver.currentBook.parts!!.find {
                                    it.contains(expandableAdapter!!.selectedPosition)
                                }!!.pageNo
                            // Without the expandable adapter, the category adapter's selected
                            // position is used directly as the page number.
                            categoryAdapter != null ->
                                categoryAdapter!!.selectedPosition
                            else -> null
                        }
                    }.getOrNull()
                    val bContext = requireActivity()
                    val readId: String = BookReadUserInfoReceiver.currentBook.id()
                    val readType: String? = "book"
                    val title: String = BookReadUserInfoReceiver.currentBook.title()
                    // A null pageNo is written into the text as the word null.
                    val extraInfo: String = "当前阅读位置：" + "第 $pageNo Part" + "附近"
                    if (bContext != null) {
                        Intent(bContext, ReportErrorActivity::class.java).run {
                            bContext.startActivity(this.apply {
                                // The extra keys are plain strings, so they must match the keys
                                // the report screen reads.
                                putExtra("read_id", readId)
                                putExtra("read_type", readType)
                                putExtra("read_title", title)
                                putExtra("extra_info", extraInfo)
                            })
                        }
                    }
                }
            }
            20 -> (viewReceiver as CommentDetailActivity).finish()
            21 -> {
                with(viewReceiver as ReadCommentFragment) {
                    // Both readId and readType must be non-blank; otherwise the click opens
                    // nothing.
                    if (!readId.isBlank() && !readType.isBlank()) {
                        ReadDialogs.showCommentEditDialog(
                            activity ?: PaxApplication.getInstance(),
                            "",
                            true,
                            submit = ReadCommentFragment.SubmitHandler(this)
                        )
                    }
                }
            }
            22 -> (viewReceiver as ExamSelectActivity).finish()
            23 -> (viewReceiver as LearningTargetSettingActivity).finish()
            24 -> (viewReceiver as TextBookSelectActivity).finish()
            25 -> (viewReceiver as WordEntity).run {
                // A null or blank query skips both the event and the removal.
                if (!query.isNullOrBlank()) {
                    // The event is posted before the removal starts, so subscribers hear of the
                    // deletion while it may still be running.
                    EventBus.getDefault().post(OnWordCardButtonClickEvent(query, "delete"))
                    // runs on the default dispatcher
                    GlobalScope.launch {
                        // GlobalScope ties the removal to no lifecycle, so it keeps running after
                        // the screen closes.
                        RemoveWordCoroutine(this@run)()
                    }
                }
            }
            26 -> {
                with(viewReceiver as UnbindPhoneFragment) {
                    // The three actions are handed to dispatchBySmsVerifyTimes, which decides
                    // which one runs; this branch makes no choice of its own.
                    FeatureFlags.dispatchBySmsVerifyTimes(
                        UnbindConfirmAction(this),
                        ShowUnbindDialogAction(this),
                        UnbindExceedLimitToast(this),
                    )
                }
            }
            27 -> (viewReceiver as FeedBackHistoryActivity).finish()
            28 -> (viewReceiver as MembershipUpgradeActivity).finish()
            else -> (viewReceiver as PurchaseHistoryActivity).finish()
        }
    }
}
