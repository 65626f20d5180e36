/*
 * Holds resume state for queryAllPaxId. invokeSuspend stores the delivered value in result, sets
 * label's highest bit while keeping its lower bits, and calls queryAllPaxId again with itself as
 * the continuation argument.
 */
package com.mobile.shannon.pax.controllers

/** queryAllPaxId 挂起恢复用的续体 */
internal class QueryAllPaxIdContinuation(private val owner: PaxDocController) {
    var `L$0`: Any? = null

    var label: Int = 0

    var result: Any? = null

    fun invokeSuspend(value: Any?): Any? {
        result = value
        label = label or Int.MIN_VALUE
        return owner.queryAllPaxId(null, this)
    }
}
