/*
 * Requests the font list from the resource service with the "all" selector.
 */
package com.mobile.shannon.pax.controllers

internal class FontListFetchFunction {
  suspend operator fun invoke(): Any? {
    return AppResourceController.service.getFonts("all")
  }
}
