/*
 * A () -> Unit callback whose invoke does nothing.
 */
package com.mobile.shannon.pax.home.writer

object NoOpAction : () -> Unit {
    override fun invoke() {

    }
}
