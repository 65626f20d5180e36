/*
 * Predicate accepting only font items whose font is exactly sans, serif or monospace.
 */
package com.mobile.shannon.pax.controllers

import com.mobile.shannon.pax.entity.resource.FontItem

internal object SystemFontFilter : (FontItem) -> Boolean {
  override fun invoke(item: FontItem): Boolean {
    return item.font == "sans" || item.font == "serif" || item.font == "monospace"
  }
}
