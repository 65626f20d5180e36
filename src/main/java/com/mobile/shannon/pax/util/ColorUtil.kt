package com.mobile.shannon.pax.util

import android.graphics.Color
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import com.mobile.shannon.pax.PaxApplication
import java.util.Random

object ColorUtil {
    /**
     * Keys are never removed, so each key keeps its colour for the life of the process.
     */
    val colorCache = hashMapOf<String, Int>()

    var nextColorIndex = 0

    /**
     * Get a color palette color by index from the [ColorPalette.hexColors] array.
     *
     * If the index is -1, a random color will be returned.
     *
     * @param colorIndex The index of the color in the palette.
     * @return The color at the specified index in the palette.
     */
    fun getPaletteColor(colorIndex: Int = -1): Int {
        val hexColor = if (colorIndex == -1) {
            ColorPalette.hexColors[Random().nextInt(ColorPalette.hexColors.size)]
        } else {
            // The index wraps, so with 7 hex colours index 9 gives the third entry.
            ColorPalette.hexColors[colorIndex % ColorPalette.hexColors.size]
        }
        return Color.parseColor(hexColor)
    }

    /**
     * Get a color from [ColorPalette.colorResIds].
     *
     * If the index is -1, a random color will be returned.
     * If the count is -1, the count will be 50.
     *
     * @param count The number of colors in the palette.
     * @param colorIndex The index of the color in the palette.
     * @return The color at the specified index in the palette.
     */
    @ColorInt
    fun getThemeColor(count: Int = -1, colorIndex: Int = -1): Int {
        // 50 is the size of colorResIds; a count above that would index past the array.
        val newCount = if (count == -1) 50 else count
        val colorRes = if (colorIndex == -1) {
            ColorPalette.colorResIds[Random().nextInt(newCount)]
        } else {
            ColorPalette.colorResIds[colorIndex % newCount]
        }
        return ContextCompat.getColor(PaxApplication.getInstance(), colorRes)
    }

    @ColorInt
    fun getCachedColor(key: String?): Int {
        // Blank or null keys get a random colour and are not cached.
        if (key.isNullOrBlank()) return getThemeColor()
        var colorRes = colorCache[key]
        if (colorRes == null) {
            // New keys take palette colours in first-seen order; the 51st distinct key reuses
            // color_1.
            colorRes = ColorPalette.colorResIds[nextColorIndex % ColorPalette.colorResIds.size]
            colorCache[key] = colorRes
            nextColorIndex++
        }
        return ContextCompat.getColor(PaxApplication.getInstance(), colorRes)
    }

    @ColorInt
    fun getTagColor(tag: String?): Int {
        if (tag.isNullOrBlank()) return Color.TRANSPARENT
        // The literals exceed Int range and are Longs, so the when yields a Number; toInt keeps
        // the low 32 bits as the ARGB value.
        return when (tag) {
            "IELTS" -> 0xb8673AB7 // 深紫色
            "TOEFL" -> 0xb888adea // 浅蓝色
            "TOEIC" -> 0xb8855e42 // 黑棕色
            "GRE" -> 0xb8FF9800 // 橙色
            "GMAT" -> 0xb8FFEB3B // 黄色
            "CET4" -> 0xb8E73333 // 红色
            "CET6" -> 0xb83D5AFE // 藏蓝色
            "TEM4" -> 0xb826A69A // 牛油果绿
            "TEM8" -> 0xb88da68c
            "BEC"-> 0xb825695d // 暗野鸭色
            "NEMT"-> 0xb826C6DA // 天青色
            "GE"-> 0xb8ee74b6
            "SAT" -> 0xb8e17268 // 樱粉色
            "BASIC" -> 0xb8ff0000 // 交大红
            "MY_WORD" -> 0xb864e29c // 浅绿色
            else -> getCachedColor(tag)
        }.toInt()
    }

    /** The colour of a document card's type tag. */
    @ColorInt
    fun getDocCardTypeColor(type: String?): Int = getTagColor(type)
}
