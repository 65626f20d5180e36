/*
 * One tick of a countdown: after suspending for one second, it decrements the shared counter. It
 * then invokes the lambda autoCountDown holds at that moment and skips the call when it is null.
 */
package com.mobile.shannon.pax.login

import kotlin.jvm.internal.Ref
import kotlin.properties.ReadWriteProperty
import kotlinx.coroutines.delay

// Ticks the verify code count down by one second
class VerifyCodeCountDownCoroutine(private val autoCountDown: Ref.ObjectRef<(() -> Unit)?>, private val countDownTimeDelegate: ReadWriteProperty<Any?, Int>) {
    suspend operator fun invoke(): Unit {
                    delay(1000)
                    var countTime: Int = LoginHelper.getCountDownTime(countDownTimeDelegate)
                    // Writes back through the delegate with a null receiver and the first
                    // delegated property, so a value of 60 is stored as 59 before autoCountDown
                    // runs.
                    countDownTimeDelegate.setValue(null, LoginHelper.delegatedProperties[0], countTime - 1)
                    autoCountDown.element?.invoke()
    }
}
