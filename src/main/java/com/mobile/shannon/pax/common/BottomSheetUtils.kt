/*
 * Computes bottom-sheet grid sizes from the screen width and adjusts BottomSheetDialog behaviour,
 * picking one of three branches from DeviceHelper.isPad and layoutMode (also reachable as
 * currentScreenOrientation). The phone branch runs when isPad is true and layoutMode is not 1, and
 * the pad branch when isPad is true and layoutMode is 1; every other case takes the third branch.
 * Each size is recomputed from the current screen width on every call, except horizontalPadding.
 * The members after the expand logic only forward to earlier ones under other names.
 */
package com.mobile.shannon.pax.common

import android.view.View
import com.blankj.utilcode.util.ScreenUtils
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.mobile.shannon.pax.controllers.DeviceHelper

object BottomSheetUtils {

    /**
     * Value 1 means compact mode and any other value turns it off. It is read on every call, so a
     * change affects only later calls.
     */
    var layoutMode = 1

    /**
     * If ScreenUtils.getScreenWidth() returns 1080, the three branches give 150, 240 and 372.
     */
    fun getItemWidth(): Int{
        return if (isPhoneLayout()){
            (ScreenUtils.getScreenWidth()/7.2f).toInt()
        } else if (isPadLayout()){
            (ScreenUtils.getScreenWidth()/4.5f).toInt()
        } else {
            (ScreenUtils.getScreenWidth()/2.9f).toInt()
        }
    }

    /**
     * For a width of 1080 the branches give 150, 207 and 270, so in the first branch the item is
     * square with getItemWidth.
     */
    fun getItemHeight(): Int{
        return if (isPhoneLayout()){
            (ScreenUtils.getScreenWidth()/7.2f).toInt()
        } else if (isPadLayout()){
            (ScreenUtils.getScreenWidth()/5.2f).toInt()
        } else {
            (ScreenUtils.getScreenWidth()/4f).toInt()
        }
    }

    /**
     * Gives 6 columns in the phone branch, 4 in the pad branch and 2 in every other case.
     */
    fun getColumnCount(): Int{
        return if (isPhoneLayout()){
            6
        } else if (isPadLayout()){
            4
        } else {
            2
        }
    }

    /**
     * For a width of 1080 the branches give 104, 174 and 234 after truncation.
     */
    fun getCompactWidth(): Int{
        return if (isPhoneLayout()){
            (ScreenUtils.getScreenWidth()/10.3f).toInt()
        } else if (isPadLayout()){
            (ScreenUtils.getScreenWidth()/6.2f).toInt()
        } else {
            (ScreenUtils.getScreenWidth()/4.6f).toInt()
        }
    }

    /**
     * Evaluated once, when the object is first initialised (1080 gives 180). Later changes in
     * screen width do not update it.
     */
    val horizontalPadding = ScreenUtils.getScreenWidth()/6

    /**
     * The phone branch removes the padding on both sides, so 1080 gives 720. The other branches
     * use the full width.
     */
    fun getContentWidth(): Int{
        return if (isPhoneLayout()) {
            ScreenUtils.getScreenWidth() - 2 * horizontalPadding
        } else {
            ScreenUtils.getScreenWidth()
        }
    }

    fun isPhoneLayout(): Boolean {
        return DeviceHelper.isPad
                && !isCompactMode()
    }

    fun isPadLayout(): Boolean {
        return DeviceHelper.isPad
                && isCompactMode()
    }

    fun isCompactMode(): Boolean {
        return layoutMode == 1
    }

    /**
     * Compact mode skips expanding unless force is true. With a null dialog the safe calls leave
     * nothing changed.
     */
    fun expandSheet(bottomSheetDialog: BottomSheetDialog?, force: Boolean = false){
        if (isCompactMode() && !force){
            return
        }
        val bottomSheetBehavior = bottomSheetDialog?.behavior
        bottomSheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
    }

    /**
     * The view's parent must be a View that carries a BottomSheetBehavior, or the cast or
     * BottomSheetBehavior.from throws. The peek height becomes half the app screen height, so 2000
     * gives 1000.
     */
    fun setSheetPeekHeight(view: View){
        if (isCompactMode()){
            return
        }
        val parent = view.parent as View
        val behavior = BottomSheetBehavior.from(parent)
        behavior.peekHeight = ScreenUtils.getAppScreenHeight()/ 2
    }

    /**
     * Sets top and bottom padding to 0 as well as setting the sides, replacing any vertical
     * padding already on the view.
     */
    fun applyPadding(containerView: View?) {
        if(isPhoneLayout() && containerView != null) {
            containerView.setPadding(
                horizontalPadding,
                0,
                horizontalPadding,
                0
            )
        }
    }

    // The names under which the screens reach the members above.

    var currentScreenOrientation by ::layoutMode

    /**
     * The JVM name keeps this getter's signature from clashing with getItemWidth(). The two
     * properties below use the same approach.
     */
    @get:JvmName("itemWidthOf")
    val itemWidth: Int
        get() = getItemWidth()

    @get:JvmName("itemHeightOf")
    val itemHeight: Int
        get() = getItemHeight()

    @get:JvmName("columnCountOf")
    val columnCount: Int
        get() = getColumnCount()

    /**
     * Returns the column count, not a separate figure.
     */
    fun visibleItemNum(): Int = getColumnCount()

    /**
     * This alias and every one down to applyStyle forward to expandSheet with the same
     * compact-mode gate and force default.
     */
    fun expand(bottomSheetDialog: BottomSheetDialog?, force: Boolean = false) = expandSheet(bottomSheetDialog, force)

    fun setExpanded(bottomSheetDialog: BottomSheetDialog?, force: Boolean = false) = expandSheet(bottomSheetDialog, force)

    fun configure(bottomSheetDialog: BottomSheetDialog?, force: Boolean = false) = expandSheet(bottomSheetDialog, force)

    fun setup(bottomSheetDialog: BottomSheetDialog?, force: Boolean = false) = expandSheet(bottomSheetDialog, force)

    fun setupDialog(bottomSheetDialog: BottomSheetDialog?, force: Boolean = false) = expandSheet(bottomSheetDialog, force)

    fun setupBehavior(bottomSheetDialog: BottomSheetDialog?, force: Boolean = false) = expandSheet(bottomSheetDialog, force)

    fun setupFullHeight(bottomSheetDialog: BottomSheetDialog?, force: Boolean = false) = expandSheet(bottomSheetDialog, force)

    fun applyStyle(bottomSheetDialog: BottomSheetDialog?, force: Boolean = false) = expandSheet(bottomSheetDialog, force)
}
