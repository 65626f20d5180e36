/*
 * Forwards a call to the fragment so it shows its delete dialog.
 */
package com.mobile.shannon.pax.file

class DeleteAction(private val fragment: PaxFileListBaseFragment) : () -> Unit {
    override fun invoke() {
        fragment.showDeleteDialog()
    }
}
