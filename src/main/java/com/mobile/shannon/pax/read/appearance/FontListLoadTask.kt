package com.mobile.shannon.pax.read.appearance

import com.mobile.shannon.pax.controllers.AppResourceController
import com.mobile.shannon.pax.controllers.DefaultFontList
import com.mobile.shannon.pax.controllers.ServerFontMerger

/**
 * 加载字体列表
 *
 * @return Unit
 */
suspend fun loadFontList() {
    // 先清空已有列表
    AppResourceController.fontItems.clear()
    // 再加入预置字体
    AppResourceController.fontItems.addAll(DefaultFontList.presetFonts)
    // 加载字体
    AppResourceController.fetchFontList(ServerFontMerger)
}
