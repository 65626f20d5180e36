/*
 * Forwards a call to the fragment so it shows its collection dialog.
 */
package com.mobile.shannon.pax.file

class CollectionAction(private val fragment: PaxFileListBaseFragment) : () -> Unit {
    override fun invoke() {
        fragment.showCollectionDialog()
    }
}
