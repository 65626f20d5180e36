/*
 * Handles clicks for several word-group and document dialogs, with one class serving four actions.
 * Each constructor stores its arguments in the generic host, target, payload and extra fields in
 * its own order and fixes a mode from 0 to 3. onClick then casts those fields back according to
 * the mode. Modes 0 and 1 check connectivity before the document password dialog opens a tag or
 * cover action. Mode 2 forwards to the word list adapter's icon handler, and mode 3 passes the
 * words not yet mastered to a callback.
 */
package com.mobile.shannon.pax.mywork

import android.net.ConnectivityManager
import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseViewHolder
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.mobile.shannon.base.utils.ToastUtil
import com.mobile.shannon.pax.PaxBaseActivity
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.AnalysisTracker
import com.mobile.shannon.pax.controllers.WordBookController
import com.mobile.shannon.pax.entity.datareport.AnalysisCategory
import com.mobile.shannon.pax.entity.datareport.AnalysisEvent
import com.mobile.shannon.pax.entity.file.common.PaxDoc
import com.mobile.shannon.pax.study.word.wordbook.WordListAdapter
import com.mobile.shannon.pax.util.dialog.DialogUtil
import kotlin.jvm.internal.Ref

// mode picks the click action; the meaning of the other fields depends on the constructor used
class WordGroupDialogClickListener private constructor(
    @JvmField val mode: Int,
    @JvmField val host: Any,
    @JvmField val target: Any,
    @JvmField val flag: Boolean,
    @JvmField val payload: Any,
    @JvmField val extra: Any
) : View.OnClickListener
{
    // Mode 0: host is the activity, target the sheet holder, flag the bilingual-read state,
    // payload the doc and extra the tag names.
    constructor(
        context: PaxBaseActivity,
        dialogRef: Ref.ObjectRef<BottomSheetDialog>,
        inBilingualRead: Boolean,
        doc: PaxDoc,
        groups: List<String>
    ) : this(0, context, dialogRef, inBilingualRead, doc, groups)

    // Mode 1: payload gets the doc and extra gets coverDialogRef, which is the reverse of their
    // order in the parameter list.
    constructor(
        context: PaxBaseActivity,
        dialogRef: Ref.ObjectRef<BottomSheetDialog>,
        inBilingualRead: Boolean,
        coverDialogRef: Ref.ObjectRef<*>,
        doc: PaxDoc
    ) : this(1, context, dialogRef, inBilingualRead, doc, coverDialogRef)

    // Mode 2: host is the ImageView, target the adapter, payload the holder and extra the word.
    constructor(
        flag: Boolean,
        imageView: ImageView,
        adapter: WordListAdapter,
        holder: BaseViewHolder,
        word: String
    ) : this(2, imageView, adapter, flag, holder, word)

    // Mode 3: host is the counter, target the sheet holder, payload the callback and extra the
    // word list.
    constructor(
        flag: Boolean,
        notMasteredCount: Ref.IntRef,
        words: List<String>,
        onStartClickCallback: (List<String>) -> Unit,
        dialogRef: Ref.ObjectRef<BottomSheetDialog>
    ) : this(3, notMasteredCount, dialogRef, flag, onStartClickCallback, words)

    // Generic types are erased, so the casts to Ref.ObjectRef, List<String> and the function type
    // check only the raw class. A wrong element type would fail later, where the element is used.
    @Suppress("UNCHECKED_CAST")
    override fun onClick(v: View?) {
        when (mode) {
            0 -> {
                val activity = host as PaxBaseActivity
                val dialogRef = target as Ref.ObjectRef<BottomSheetDialog>
                val connectivityManager = com.mobile.shannon.base.BaseLayerDelegate.sApplication.getSystemService("connectivity") as ConnectivityManager
                val activeNetworkInfo = connectivityManager.activeNetworkInfo
                if ((activeNetworkInfo != null && activeNetworkInfo.isAvailable).not()) {
                    ToastUtil.showToast(activity.getString(R.string.network_error_retry_hint), false)
                    dialogRef.element.dismiss()
                } else {
                    // The tag names from extra go to TagDialogAction together with the doc and the
                    // sheet holder; verified is the negation of flag.
                    DialogUtil.showDocPasswordVerifyDialog(context = activity,
                        verified = flag.not(),
                        onVerifySuccess = TagDialogAction(activity, payload as PaxDoc, extra as List<String>, dialogRef))
                }
            }

            1 -> {
                val activity = host as PaxBaseActivity
                val dialogRef = target as Ref.ObjectRef<BottomSheetDialog>
                // Reads the star-projected holder from the constructor as one that holds a
                // nullable BottomSheetDialog.
                val coverDialogRef = extra as Ref.ObjectRef<BottomSheetDialog?>
                val doc = payload as PaxDoc
                val connectivityManager = com.mobile.shannon.base.BaseLayerDelegate.sApplication.getSystemService("connectivity") as ConnectivityManager
                val activeNetworkInfo = connectivityManager.activeNetworkInfo
                if ((activeNetworkInfo != null && activeNetworkInfo.isAvailable).not()) {
                    ToastUtil.showToast(activity.getString(R.string.network_error_retry_hint), false)
                    dialogRef.element.dismiss()
                } else {
                    DialogUtil.showDocPasswordVerifyDialog(context = activity,
                        verified = flag.not(),
                        onVerifySuccess = ChangeCoverAction(coverDialogRef, activity, dialogRef, doc))
                }
            }

            2 -> WordListAdapter.onIconClick(
                flag,
                host as ImageView,
                target as WordListAdapter,
                payload as BaseViewHolder,
                extra as String
            )

            else -> {
                val notMasteredCount = host as Ref.IntRef
                val words = extra as List<String>
                val onStartClickCallback = payload as (List<String>) -> Unit
                val dialogRef = target as Ref.ObjectRef<BottomSheetDialog>
                // The counter is read at click time. Example: flag true, count 2, words [a, b, c]
                // with b mastered gives the callback [a, c]. If flag is false or the count is 0,
                // the callback is skipped.
                if (flag && notMasteredCount.element != 0) {
                    onStartClickCallback.invoke(words.filter { !WordBookController.isMastered(it) })
                }
                // Dismissing the sheet and tracking the event happen whether or not the callback
                // ran.
                dialogRef.element.dismiss()
                AnalysisTracker.checkSourceAndEvent(
                    AnalysisCategory.WORD,
                    AnalysisEvent.WORD_GROUP_CHECK_DETAIL_START_CLICK
                )
            }
        }
    }
}
