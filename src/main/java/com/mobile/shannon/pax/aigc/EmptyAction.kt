/*
 * A no-argument callback that does nothing, usable wherever a () -> Unit is required.
 */
package com.mobile.shannon.pax.aigc

internal object EmptyAction : () -> Unit {
    override fun invoke() {}
}
