package com.mobile.shannon.pax.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.shape.MaterialShapeDrawable

/**
 * The bottom sheet of the exam pages: the material bottom sheet, holding the pager whose pages
 * scroll inside the sheet, the bottom gesture inset and the sheet's shape.
 */
open class BottomSheetBehavior1<V : View> : BottomSheetBehavior<V> {

    constructor() : super()

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    var mViewPager: ViewPager2? = null

    @JvmField
    var gestureInsetBottom = 0

    @JvmField
    var materialShapeDrawable: MaterialShapeDrawable? = null

    private var basePeekHeight = -1

    /** Keeps the collapsed sheet above the bottom gesture area. */
    fun onGestureInsetChanged() {
        if (basePeekHeight < 0) basePeekHeight = peekHeight
        if (basePeekHeight == BottomSheetBehavior.PEEK_HEIGHT_AUTO) return
        peekHeight = basePeekHeight + gestureInsetBottom
    }
}
