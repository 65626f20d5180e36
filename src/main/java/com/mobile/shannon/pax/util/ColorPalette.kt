/*
 * Holds two fixed colour lists, fifty colour resource IDs and seven hex strings. ColorUtil picks
 * from them either by a random index or by wrapping an index with modulo.
 */
package com.mobile.shannon.pax.util

import com.mobile.shannon.pax.R

object ColorPalette {
    /**
     * Fifty entries. ColorUtil.getThemeColor defaults its count to 50, and getCachedColor wraps by
     * this array's size, so the 51st new key gets index 50 % 50 = 0, which is color_1 again.
     */
    val colorResIds = arrayOf(
        R.color.color_1,
        R.color.color_2,
        R.color.color_3,
        R.color.color_4,
        R.color.color_5,
        R.color.color_6,
        R.color.color_7,
        R.color.color_8,
        R.color.color_9,
        R.color.color_10,
        R.color.color_11,
        R.color.color_12,
        R.color.color_13,
        R.color.color_14,
        R.color.color_15,
        R.color.color_16,
        R.color.color_17,
        R.color.color_18,
        R.color.color_19,
        R.color.color_20,
        R.color.color_21,
        R.color.color_22,
        R.color.color_23,
        R.color.color_24,
        R.color.color_25,
        R.color.color_26,
        R.color.color_27,
        R.color.color_28,
        R.color.color_29,
        R.color.color_30,
        R.color.color_31,
        R.color.color_32,
        R.color.color_33,
        R.color.color_34,
        R.color.color_35,
        R.color.color_36,
        R.color.color_37,
        R.color.color_38,
        R.color.color_39,
        R.color.color_40,
        R.color.color_41,
        R.color.color_42,
        R.color.color_43,
        R.color.color_44,
        R.color.color_45,
        R.color.color_46,
        R.color.color_47,
        R.color.color_48,
        R.color.color_49,
        R.color.color_50,
    )
    /**
     * Parsed by Color.parseColor in getPaletteColor. An index of 9 wraps to 9 % 7 = 2, which is
     * the third entry.
     */
    val hexColors = arrayOf(
        "#da6e65",
        "#24665a",
        "#ab7053",
        "#84a8e4",
        "#792857",
        "#201940",
        "#33494e",
    )
}
