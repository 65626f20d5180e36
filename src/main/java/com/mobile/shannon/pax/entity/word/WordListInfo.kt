/*
 * Describes a word book and derives its look from its numeric id. Fixed id tables pick a cover
 * image and a colour string, and any other id falls back to a cycle on id % 9. The colour string
 * feeds domainColor, a translucent variant and colorPair. Four palette colours change with dark
 * mode, so each value is recomputed on every read. getItemType lets a multi-type list adapter tell
 * custom books, the -999 entry and ordinary books apart.
 */
package com.mobile.shannon.pax.entity.word

import android.graphics.Color
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.annotations.SerializedName
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.DeviceHelper

/**
 * With no arguments, id is -1 and strings are empty, so the instance takes the fallback cover and
 * colour paths below.
 */
class WordListInfo(
    val id: Int = -1,
    val fileName: String = "",
    @SerializedName("word_count") val wordCount: Int = -1,
    val tag: String = "",

    val name: String = "",
    val desc: String = ""
) : MultiItemEntity {

    /**
     * Cover resource id, looked up from id on each read; ids not listed get a cycled notebook
     * image.
     */
    val coverResId: Int
        get() = when (id) {

            1 -> R.mipmap.ic_bec
            26 -> R.mipmap.ic_bec1

            2 -> R.mipmap.ic_gmat
            3 -> R.mipmap.ic_gmat1

            4 -> R.mipmap.ic_gre
            15 -> R.mipmap.ic_cet6
            16 -> R.mipmap.ic_cet61
            5 -> R.mipmap.ic_ielts
            6 -> R.mipmap.ic_ielts1
            7 -> R.mipmap.ic_sat
            34 -> R.mipmap.ic_yixue
            35 -> R.mipmap.ic_yixue1
            36 -> R.mipmap.ic_yixue2
            14 -> R.mipmap.ic_tem41
            13 -> R.mipmap.ic_tem4
            40 -> R.mipmap.ic_yixue6

            12 -> R.mipmap.ic_tem81
            24 -> R.mipmap.ic_tem8
            41 -> R.mipmap.ic_yixue7

            51 -> R.mipmap.ic_gaozhongdagang
            52 -> R.mipmap.ic_zhongzhijiaoyudagang
            30 -> R.mipmap.ic_chuzhong
            31 -> R.mipmap.ic_kaobo
            32 -> R.mipmap.ic_zhuanshengben
            10 -> R.mipmap.ic_toefl2
            9 -> R.mipmap.ic_toefl1
            8 -> R.mipmap.ic_toefl
            37 -> R.mipmap.ic_yixue3
            38 -> R.mipmap.ic_yixue4
            39 -> R.mipmap.ic_yixue5
            11 -> R.mipmap.ic_toeic
            17 -> R.mipmap.ic_cet4
            18 -> R.mipmap.ic_cet41
            25 -> R.mipmap.ic_gaokao1
            22 -> R.mipmap.ic_gaokao
            23 -> R.mipmap.ic_kaoyan
            27 -> R.mipmap.ic_kaoyan1
            28 -> R.mipmap.ic_chuji
            33 -> R.mipmap.ic_yixueboshi
            42 -> R.mipmap.ic_faxue
            43 -> R.mipmap.ic_faxue1
            44 -> R.mipmap.ic_qinianjishangce
            45 -> R.mipmap.ic_qinianjixiace
            46 -> R.mipmap.ic_banianjishangce
            47 -> R.mipmap.ic_banianjixiace
            48 -> R.mipmap.ic_jiunianji
            49 -> R.mipmap.ic_chuzhongdagang
            50 -> R.mipmap.ic_gaozhongdagangbuhanchuzhong
            else -> when (id % 9) {
                // Kotlin's % keeps the sign of id: id 53 gives 8 and ic_notebook8, while id -1
                // gives -1 and reaches the else branch, ic_notebook0.
                0 -> R.mipmap.ic_notebook0
                1 -> R.mipmap.ic_notebook1
                2 -> R.mipmap.ic_notebook2
                3 -> R.mipmap.ic_notebook3
                4 -> R.mipmap.ic_notebook4
                5 -> R.mipmap.ic_notebook5
                6 -> R.mipmap.ic_notebook6
                7 -> R.mipmap.ic_notebook7
                8 -> R.mipmap.ic_notebook8
                else -> R.mipmap.ic_notebook0
            }
        }

    /**
     * Parses domainColorStr on each read, so the colour follows dark-mode changes.
     */
    val domainColor: Int
        get() = Color.parseColor(domainColorStr)

    /**
     * Puts alpha 66 hex (102 of 255) before the RGB digits: "#3F846B" becomes "#663F846B", the
     * same colour at about 40% opacity.
     */
    val domainColorLight: Int
        get() = Color.parseColor("#66" + domainColorStr.replace("#", ""))

    /** The book's colour and white, for a cover's two labels that swap text and background. */
    val colorPair: Pair<Int, Int>
        get() = Pair(domainColor, Color.WHITE)

    /**
     * Fixed hex colours stay the same in both themes; only red, pink, green and yellow switch to
     * their dark variant.
     */
    private val domainColorStr: String
        get() {
            val red = if (DeviceHelper.isDarkMode()) "#E07265" else "#F36A5A"
            val pink = if (DeviceHelper.isDarkMode()) "#E27EA2" else "#F472A1"
            val green = if (DeviceHelper.isDarkMode()) "#85BA6C" else "#8AD666"
            val yellow = if (DeviceHelper.isDarkMode()) "#DCAF58" else "#FDBB3C"

            return when (id) {
                1 -> "#3F846B"
                7 -> "#3F846B"
                13 -> "#3F846B"
                14 -> "#3F846B"
                26 -> "#3F846B"
                34 -> "#3F846B"
                35 -> "#3F846B"
                36 -> "#3F846B"
                40 -> "#3F846B"
                41 -> "#3F846B"
                51 -> "#3F846B"
                52 -> "#3F846B"

                2 -> "#5D519B"
                3 -> "#5D519B"
                8 -> "#5D519B"
                9 -> "#5D519B"
                10 -> "#5D519B"
                12 -> "#5D519B"
                22 -> "#5D519B"
                24 -> "#5D519B"
                25 -> "#5D519B"
                33 -> "#5D519B"
                42 -> "#5D519B"
                43 -> "#5D519B"
                44 -> "#5D519B"
                46 -> "#5D519B"
                50 -> "#5D519B"

                4 -> "#975079"
                11 -> "#975079"
                37 -> "#975079"
                38 -> "#975079"
                39 -> "#975079"

                5 -> pink
                6 -> pink
                15 -> pink
                16 -> pink
                30 -> pink
                32 -> pink
                45 -> pink
                49 -> pink

                17 -> red
                18 -> red

                23 -> green
                27 -> green
                31 -> green
                47 -> green

                28 -> yellow
                48 -> yellow

                else -> when (id % 9) {
                    // Other ids cycle by id % 9; negative ids with a nonzero remainder reach the
                    // last branch, while id -999 gives 0 and "#444444".
                    4 -> red
                    8 -> pink
                    1 -> green
                    7 -> yellow
                    3 -> "#5D519B"
                    5 -> "#3F846B"
                    6 -> "#975079"
                    0 -> "#444444"
                    else -> "#eb3471"
                }
            }
        }

    /**
     * Item type for the multi-type adapter: 1 for books tagged custom, 2 for id -999, 0 otherwise.
     */
    override fun getItemType(): Int
        = when {
            // Checked first, so a custom-tagged book with id -999 still reports 1.
            tag == "custom" -> 1
            id == -999 -> 2
            else -> 0
        }

    /**
     * Both display getters return name and desc unchanged.
     */
    val showName
        get() = name

    val showDesc
        get() = desc

    /** Whether the book is offered for picking several at once; the import screen clears it. */
    var multiplySelection: Boolean = false
}
