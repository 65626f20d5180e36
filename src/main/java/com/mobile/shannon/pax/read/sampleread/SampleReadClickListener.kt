/*
 * Handles the three buttons on the sample-reading screen, and the action code fixed at
 * construction picks the branch. Back finishes the activity. Collect sends a request and marks the
 * button filled when it succeeds. Apply first asks for the current work node through an EventBus
 * event that carries a callback, then requests a document for that folder and this sample and
 * opens it in the writing screen.
 */
package com.mobile.shannon.pax.read.sampleread

import android.view.View
import com.mobile.shannon.base.utils.ToastUtil
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.PaxDocController
import com.mobile.shannon.pax.entity.doc.ApplyDocResponse
import com.mobile.shannon.pax.entity.event.QueryCurrentWorkNodeEvent
import com.mobile.shannon.pax.entity.file.common.PaxDoc
import com.mobile.shannon.pax.write.WritingWebActivity
import kotlinx.android.synthetic.main.activity_sample_read.*
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

// action: 0 = back, 1 = collect, anything else = apply the sample
class SampleReadClickListener(private val activity: SampleReadActivity, private val action: Int) :
    View.OnClickListener {
    /**
     * All state is read from the activity when the click happens, not when the listener is built.
     */
    override fun onClick(v: View) {
        when (action) {
            SampleReadActivity.DEFAULT_FLAG -> {
                activity.finish()
            }

            1 -> {
                // Runs in the activity's coroutine scope, so the request is tied to the activity.
                activity.launch {
                    PaxDocController.collectDiscover(
                        activity.readType, activity.currentReadId(), activity.readTitle
                    ) {
                        // The icon and toast change only on success, and a failed collect leaves
                        // the button as it was.
                        activity.mCollectBtn.setImageResource(R.drawable.ic_collect_fill)
                        ToastUtil.showToast(
                            activity.getString(R.string.collect_success), false
                        )
                    }
                }
            }

            else -> {
                // An empty READ_ID extra ends up here, so no request is sent without a sample id.
                if (activity.currentReadId().isBlank()) {
                    ToastUtil.showToast(
                        activity.getString(R.string.apply_sample_hint), false
                    )
                } else {
                    // The event's subscriber (the works list) answers through the callback with the
                    // current work node id.
                    val query = QueryCurrentWorkNodeEvent { worKId ->
                        activity.folderId = worKId
                        // The chosen folder is stored on the activity first, and then the fetch
                        // reads it back from there.
                        activity.launch {
                            PaxDocController.fetchDocInfo(
                                activity.folderId, activity.currentReadId()
                            ) {
                                // The fetch result is cast to ApplyDocResponse, and its paxId
                                // becomes the document opened for editing.
                                WritingWebActivity.launchWithDoc(
                                    activity, PaxDoc(paxId = (it as ApplyDocResponse).paxId)
                                )
                            }
                        }
                    }
                    // Without the works list open, the sample goes into the WORK folder.
                    if (EventBus.getDefault().hasSubscriberForEvent(QueryCurrentWorkNodeEvent::class.java)) EventBus.getDefault().post(query)
                    else query.callback(activity.folderId)
                }
            }
        }
    }
}
