/*
 * A two-argument callback that ignores both arguments.
 */
package com.mobile.shannon.pax.floatball

object NoOpCallback : (Any?, String?) -> Unit {
    override fun invoke(param1: Any?, param2: String?) {
    }
}
