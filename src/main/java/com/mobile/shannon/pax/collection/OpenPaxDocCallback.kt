/*
 * When invoked with a PaxDoc, opens it in the fragment using the fragment's current openDocOption.
 */
package com.mobile.shannon.pax.collection

import com.mobile.shannon.pax.entity.file.common.PaxDoc

class OpenPaxDocCallback(private val fragment: MyCollectionFragment) : (PaxDoc) -> Unit {
    override fun invoke(paxDoc: PaxDoc) {
        fragment.openDoc(paxDoc, fragment.openDocOption)
    }
}
