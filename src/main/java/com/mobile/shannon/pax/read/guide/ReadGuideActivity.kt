/*
 * Hosts the reading guide pages in a ViewPager2. Back does nothing here, so the buttons on the
 * pages are the way out, and every finish ends with a fade.
 */
package com.mobile.shannon.pax.read.guide

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.mobile.shannon.pax.R

class ReadGuideActivity : AppCompatActivity() {
    override fun onBackPressed() {
        // Back presses are ignored on the guide screen.
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_read_guide)
        val viewPager = findViewById<ViewPager2>(R.id.mViewPager)
        // A limit of 3 covers every page of the three-page adapter, so none is dropped while
        // swiping.
        viewPager.offscreenPageLimit = 3
        (viewPager.getChildAt(0) as RecyclerView).apply {
            adapter = ReadGuideAdapter(this@ReadGuideActivity)
        }
    }

    override fun finish() {
        super.finish()
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }
}
