/*
 * Hosts a single MyCollectionFragment inside mRootView and forwards activity results and back
 * presses to it. The launcher passes a folder id, which initViews copies into the fragment's
 * arguments along with a bookshelf flag. Each resume reports an exposure event for analytics.
 */
package com.mobile.shannon.pax.collection

import android.annotation.TargetApi
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.mobile.shannon.pax.PaxBaseActivity
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.AnalysisTracker
import com.mobile.shannon.pax.entity.datareport.AnalysisCategory
import com.mobile.shannon.pax.entity.datareport.AnalysisEvent
import com.mobile.shannon.pax.entity.doc.PaxFolderType

class MyCollectionActivity : PaxBaseActivity()
{
    /**
     * Kept so that results and back presses reach the same instance that was added or restored.
     */
    private var fragment: MyCollectionFragment? = null
    override fun getLayoutId(): Int = R.layout.activity_my_collection

    override fun initData()
    {}

    override fun initViews()
    {
        // After recreation the fragment manager has already restored the fragment, so adding
        // another one would stack a duplicate.
        val restored = supportFragmentManager.findFragmentById(R.id.mRootView) as? MyCollectionFragment
        if (restored != null) {
            fragment = restored
            return
        }
        supportFragmentManager.beginTransaction()
            .add(
                R.id.mRootView, MyCollectionFragment().also { fragment = it }
                    .apply {
                        // Without the extra, the collection folder id is used; a null id from
                        // start is stored as a null extra, and getLongExtra falls back to the same
                        // default.
                        var folderId = intent.getLongExtra("KEY_FOLDER_ID", PaxFolderType.COLLECTION.id)
                        arguments = Bundle().apply {
                            putLong("KEY_FOLDER_ID", folderId)
                            // start never sets KEY_BOOKSHELF, so a fragment opened through it gets
                            // false.
                            putBoolean("KEY_BOOKSHELF", intent.getBooleanExtra("KEY_BOOKSHELF", false))
                        }
                    }
            )
            .commitAllowingStateLoss()
    }

    override fun getPageName(): String
    {
        return pageTitle
    }

    @TargetApi(23)
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
    {
        super.onActivityResult(requestCode, resultCode, data)
        fragment?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onBackPressed()
    {
        // Only an explicit true from the fragment stops the default back handling; a null fragment
        // falls through to it.
        val consumed = fragment?.handleBackPressed() == true
        if (consumed) {
            return
        }
        super.onBackPressed()
    }

    override fun onResume()
    {
        super.onResume()
        // Reported on every resume, not only on the first display.
        AnalysisTracker.checkSourceAndEvent(AnalysisCategory.COLLECTION, AnalysisEvent.MY_COLLECTION_ACTIVITY_EXPOSE)
    }

    private val pageTitle = "我的资料页"

    companion object Launcher
    {
        fun start(context: Context, folderId: Long?)
        {
            context.startActivity(
                Intent(context, MyCollectionActivity::class.java)
                    .putExtra("KEY_FOLDER_ID", folderId)
            )
        }
    }
}
