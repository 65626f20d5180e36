/*
 * Holds one third-party SDK disclosure entry in Chinese and English; dataType() and desc() pick
 * the language through isChinese().
 */
package com.mobile.shannon.pax.entity.sys

import com.mobile.shannon.pax.util.isChinese

data class ThirdSdkInfo(
        val name: String,
        val desc: String,
        val dataType: String,

        val descEn: String,
        val dataTypeEn: String,

        val website: String
) {
    fun dataType() = if (isChinese()) dataType else dataTypeEn

    fun desc() = if (isChinese()) desc else descEn
}
