/*
 * One listener class serves the three toolbar buttons, and each instance is told which button it
 * serves by its action code. Back finishes the activity, and clear asks for confirmation before
 * ClearTrashAction runs. Any other code toggles the display between grid and list.
 */
package com.mobile.shannon.pax.trashbox

import android.view.View
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.util.dialog.DialogUtil

/**
 * The click event of the toolbar.
 */
class ToolbarClickListener(private val context: TrashBoxActivity, private val action: Int) :
    View.OnClickListener {
    override fun onClick(v: View) {
        when (action) {
            TrashBoxActivity.TOOLBAR_CLICK_BACK -> {
                context.finish()
            }
            TrashBoxActivity.TOOLBAR_CLICK_CLEAR -> {
                DialogUtil.showConfirmDialog(
                    context,
                    context.getString(R.string.delete_permanently),
                    context.getString(R.string.clear_trashbox_hint),
                    context.getString(R.string.clear), onConfirm = ClearTrashAction(context)
                )
            }
            else -> {
                // Any current style other than grid, including an unknown stored value, switches
                // to grid.
                if (context.showType == TrashBoxActivity.LIST_STYLE_GRID)
                    context.setShowType(TrashBoxActivity.LIST_STYLE_LIST)
                else
                    context.setShowType(TrashBoxActivity.LIST_STYLE_GRID)
            }
        }
    }

}
