package com.mobile.shannon.pax.widget

import android.content.Context
import com.google.android.material.bottomsheet.BottomSheetDialog

/**
 * The bottom sheet of the word, collection and AIGC dialogs. Its height is the callers' to set,
 * through BottomSheetUtils; the sheet itself adds nothing to the material one.
 */
class CustomHeightBottomSheetDialog(context: Context, theme: Int) : BottomSheetDialog(context, theme)
