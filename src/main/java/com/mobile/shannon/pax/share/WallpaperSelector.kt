package com.mobile.shannon.pax.share

import android.app.Activity
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.mobile.shannon.pax.R

/**
 * A sheet of the wallpapers, five a row; a tap hands the wallpaper's url to [onSelect] and closes
 * the sheet.
 */
fun showWallpaperSelector(activity: Activity, onSelect: (String) -> Unit) {
    val view = View.inflate(activity, R.layout.dialog_wallpaper_select, null)
    val dialog = BottomSheetDialog(activity)
    val wallPaperAdapter = WallPaperAdapter()
    wallPaperAdapter.setOnItemClickListener { _, _, position ->
        onSelect(wallPaperAdapter.data[position])
        dialog.dismiss()
    }
    view.findViewById<RecyclerView>(R.id.mWallPaperList).apply {
        layoutManager = GridLayoutManager(activity, 5)
        adapter = wallPaperAdapter
    }
    dialog.setContentView(view)
    dialog.show()
}
