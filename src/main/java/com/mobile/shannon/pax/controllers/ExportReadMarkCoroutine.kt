/*
 * Calls the controller's exportReadMark with three null arguments and returns its result; invoke's
 * argument is only stored.
 */
package com.mobile.shannon.pax.controllers

/**
 * 导出批注笔记
 */
class ExportReadMarkCoroutine internal constructor(private val controller: ReadController) {
    private var result: Any? = null

    suspend operator fun invoke(result: Any?): Any? {
        this.result = result
        return controller.exportReadMark(null, null, null)
    }
}
