/*
 * A shared do-nothing callback, passed where a confirm action is required.
 */
package com.mobile.shannon.pax.write.guide

object ConfirmNoOpAction : (() -> Unit) {
    override fun invoke() {
    }
}
