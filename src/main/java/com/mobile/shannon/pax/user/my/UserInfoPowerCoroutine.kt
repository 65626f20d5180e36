/*
 * Fetches the user's coin number and writes it into the power text of the given row through
 * PowerTextCallback.
 */
package com.mobile.shannon.pax.user.my

import com.chad.library.adapter.base.BaseViewHolder
import com.mobile.shannon.pax.controllers.UserController

class UserInfoPowerCoroutine(private val helper: BaseViewHolder) {

  /**
   * 载入数值
   */
  suspend fun load() {
      // 查询数值
    UserController.getPitayaCoinNum(
        PowerTextCallback(
            helper
        )
    )
  }
}
