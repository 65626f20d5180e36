/*
 * Fetches wallpaper URLs and replaces the cached wallPaperUrls contents with them before
 * returning.
 */
package com.mobile.shannon.pax.controllers

suspend fun wallPapers(): List<*> {
    return AppResourceController.service.getWallPapers().also {
        AppResourceController.wallPaperUrls.clear()
        AppResourceController.wallPaperUrls.addAll(it)
    }
}
