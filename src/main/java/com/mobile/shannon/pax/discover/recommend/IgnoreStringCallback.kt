/*
 * A callback taking an Int and a String that returns without doing anything.
 */
package com.mobile.shannon.pax.discover.recommend

object IgnoreStringCallback : Function2<Int, String, Unit> {
    override fun invoke(p1: Int, p2: String) {
    }
}
