/*
 * A list callback that ignores its argument and does nothing.
 */
package com.mobile.shannon.pax.study.word.wordrecite.base

object EmptyListConsumer : (List<Any?>) -> Unit {
    override fun invoke(it: List<Any?>) {
        // 空实现
    }
}
