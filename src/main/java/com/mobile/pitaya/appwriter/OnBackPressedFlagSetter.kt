/*
 * Callback that copies each Boolean it receives into a shared BooleanRef, where the ref's owner
 * can read it.
 */
package com.mobile.pitaya.appwriter

import kotlin.jvm.internal.Ref

class OnBackPressedFlagSetter(
  private val onBackPressed: Ref.BooleanRef
) : (Boolean) -> Unit {
  override fun invoke(it: Boolean) {
    onBackPressed.element = it
  }
}
