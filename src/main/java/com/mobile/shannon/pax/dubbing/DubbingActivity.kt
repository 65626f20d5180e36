/*
 * Activity that loads its layout, initialises MediaManager and tracks press timing on the record
 * button, with the other button handlers left empty. The file paths are fixed when the activity
 * object is constructed, so they are set before initViews logs the output path. In onDestroy, the
 * video view in the layout is released before the base class tears the activity down.
 */
package com.mobile.shannon.pax.dubbing

import android.net.Uri
import android.os.Build
import android.os.Environment
import android.util.Log
import android.view.MotionEvent
import android.widget.Button
import android.widget.FrameLayout
import com.mobile.shannon.pax.PaxApplication
import com.mobile.shannon.pax.PaxBaseActivity
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.media.videoplay.component.PaxVideoView
import media.MediaManager

class DubbingActivity : PaxBaseActivity() {

    companion object {
        const val defaultValue = 0
    }

    var pageTitle = "配音页"

    var sourceVideoPath: String
    var dubAudioPath: String
    var outputVideoPath: String

    override fun getPageName(): String {
        return pageTitle
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_dubbing
    }

    override fun initData() {


    }

    override fun initViews() {

        Log.e("pitaya", outputVideoPath.toString())

        findViewById<Button>(R.id.mTestBtn).setOnClickListener {
        }

        findViewById<FrameLayout>(R.id.mFollowPlayBtn).setOnClickListener {
        }

        var mergedAudioUri: Uri? = null
        val onAudioMerged: (Uri) -> Unit = { uri ->
            mergedAudioUri = uri
        }

        MediaManager.init()
        System.currentTimeMillis().toString()

        var recordStartTime = 0L
        // Returning true consumes every touch, so the MOVE and UP events keep arriving; the start
        // time is set on DOWN and reset to 0 on UP.
        findViewById<FrameLayout>(R.id.mRecordBtn).setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    recordStartTime = System.currentTimeMillis()
                }
                MotionEvent.ACTION_MOVE -> {

                }
                MotionEvent.ACTION_UP -> {
                    recordStartTime = 0L
                }
            }
            true
        }

    }

    /**
     * Runs at construction, before any lifecycle callback; on Android M and later the output goes
     * under the app's Movies folder, whose lookup can return null when external storage is
     * unavailable.
     */
    init {

        val videoDir: String?
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            videoDir = PaxApplication.getAppContext().getExternalFilesDir(Environment.DIRECTORY_MOVIES)?.absolutePath
        } else {
            videoDir = Environment.getExternalStorageDirectory().path
        }

        sourceVideoPath = "${Environment.getExternalStorageDirectory().path}/0.mp4"
        dubAudioPath = "${Environment.getExternalStorageDirectory().path}/2.aac"
        outputVideoPath = "$videoDir/7.mp4"

    }

    override fun onDestroy() {
        findViewById<PaxVideoView>(R.id.mVideoView).release()
        super.onDestroy()
    }

}
