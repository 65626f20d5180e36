/*
 * A shared do-nothing callback, passed where a cancel action is required.
 */
package com.mobile.shannon.pax.write.guide

object CancelNoOpAction : (() -> Unit) {
    override fun invoke() {
    }
}
