/*
 * A shared no-op callback for any place that needs a Function0<Unit>.
 */
package com.mobile.shannon.pax.user.setting

class EmptyAction : Function0<Unit> {
    override fun invoke() {
        // Does nothing
    }

    companion object {
        val instance = EmptyAction()
    }
}
