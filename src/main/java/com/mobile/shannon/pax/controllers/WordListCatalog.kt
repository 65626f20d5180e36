/*
 * Holds the app's fixed word-list catalog: category codes, their display labels, the word lists on
 * offer, the user's chosen categories and a group size saved in preferences. Everything sits in
 * one Kotlin object, so the initializers run in declaration order the first time any member is
 * touched. That first touch also reads SharedPreferences and points the shared SharedPrefsManager
 * at the "pax_user" file. Every collection is mutable and exposed as a plain field, so a change
 * made by one caller is seen by every other caller.
 */
package com.mobile.shannon.pax.controllers

import android.content.Context
import com.mobile.shannon.base.BaseLayerDelegate
import com.mobile.shannon.base.utils.SharedPrefsManager
import com.mobile.shannon.pax.entity.word.WordListInfo

/**
 * As a Kotlin object this is built once, on first use. That first use must come after
 * BaseLayerDelegate.sApplication has been set, because the myWordGroupSize initializer calls
 * getSharedPreferences on it.
 */
object WordListCatalog {

    @JvmField
    val categoryKeys = arrayListOf("MY_WORD", "BASIC", "NEMT", "CET4", "CET6", "GE", "JMS", "TEM4", "TEM8", "GMAT", "GRE", "IELTS", "SAT", "TOEFL", "TOEIC", "BEC", "DE", "UCU")

    /**
     * Maps each code to its display label. Calling get() with a code that isn't listed returns
     * null, so callers must handle a missing label. Some codes, such as GMAT, GRE, SAT and BEC,
     * map to themselves.
     */
    @JvmField
    val categoryNames = hashMapOf(
        "MY_WORD" to "生词本中的单词",
        "BASIC" to "基础词汇",
        "NEMT" to "高中",
        "CET4" to "四级",
        "CET6" to "六级",
        "GE" to "考研",
        "JMS" to "初中",
        "TEM4" to "专四",
        "TEM8" to "专八",
        "GMAT" to "GMAT",
        "GRE" to "GRE",
        "IELTS" to "雅思",
        "SAT" to "SAT",
        "TOEFL" to "托福",
        "TOEIC" to "托业",
        "BEC" to "BEC",
        "DE" to "考博",
        "UCU" to "专升本"
    )

    /**
     * The initializer runs only once, during object initialization, and doesn't re-read the
     * preference afterwards. If the field is assigned later, the stored preference is not touched
     * by anything in this code.
     */
    @JvmField
    var myWordGroupSize: Int = run {
        UserPreferences.policyAgreed
        // Open the "pax_user" preferences file unless it is already the current one
        if (SharedPrefsManager.prefsName != "pax_user") {
            // The switch is global. SharedPrefsManager keeps the new instance, editor and name, so
            // any later code that goes through SharedPrefsManager reads and writes "pax_user"
            // until something switches it again.
            val sharedPreferences = BaseLayerDelegate.sApplication.getSharedPreferences("pax_user", Context.MODE_PRIVATE)
            SharedPrefsManager.sharedPreferences = sharedPreferences
            val editor = sharedPreferences.edit()
            SharedPrefsManager.editor = editor
            // The name is set only after the instance and editor are in place. A later pass
            // therefore sees "pax_user" only once both already belong to that file, and it skips
            // reopening it.
            SharedPrefsManager.prefsName = "pax_user"
        }
        // Returns 30 when "MY_WORD_GROUP_SIZE" has never been saved. Android's getInt throws
        // ClassCastException if the key holds a value of some other type.
        SharedPrefsManager.sharedPreferences.getInt("MY_WORD_GROUP_SIZE", 30)
    }

    /**
     * Holds 48 entries in ascending id order, with ids running 1–18, 22–28 and 30–52. Because of
     * the gaps, an id can't be used as an index: id 22 sits at index 18, for example, so lookups
     * have to search by id. The fourth argument matches a categoryNames label for some entries,
     * such as "四级" for CET4 or "BEC" for BEC. Others, such as "初级", "中职" or "七年级上册", match no
     * label and no code in categoryKeys.
     */
    @JvmField
    val wordLists = arrayListOf(
        WordListInfo(
            1,
            "BEC词汇_[新东方词汇词根＋联想记忆法]",
            3523,
            "BEC",
            "BEC词汇",
            "新东方词汇词根＋联想记忆法"
        ),
        WordListInfo(
            2,
            "GMAT词汇红宝书_[新东方]",
            2899,
            "GMAT",
            "GMAT词汇红宝书",
            "新东方"
        ),
        WordListInfo(
            3,
            "GMAT高频核心词_[新东方旗舰]",
            2195,
            "GMAT",
            "GMAT高频核心词",
            "新东方旗舰"
        ),
        WordListInfo(
            4,
            "GRE词汇精选_[Magoosh_1000]",
            975,
            "GRE",
            "GRE词汇精选",
            "Magoosh 1000"
        ),
        WordListInfo(
            5,
            "IELTS词汇_[新东方分级词汇21天进阶]",
            4651,
            "IELTS",
            "IELTS词汇",
            "新东方分级词汇21天进阶"
        ),
        WordListInfo(
            6,
            "IELTS词汇_[标准词汇3800]",
            3786,
            "IELTS",
            "IELTS词汇",
            "标准词汇3800"
        ),
        WordListInfo(
            7,
            "SAT词汇一本通_[核心3000词]",
            4117,
            "SAT",
            "SAT词汇一本通",
            "核心3000词"
        ),
        WordListInfo(
            8,
            "TOEFL词以类记_[新东方iBT词汇2.0]",
            3874,
            "TOEFL",
            "TOEFL词以类记",
            "新东方iBT词汇2.0"
        ),
        WordListInfo(
            9,
            "TOEFL词汇_[官方指南词汇必备]",
            2634,
            "TOEFL",
            "TOEFL词汇",
            "官方指南词汇必备"
        ),
        WordListInfo(
            10,
            "TOEFL高频核心_[7天搞定]",
            3884,
            "TOEFL",
            "TOEFL高频核心",
            "7天搞定"
        ),
        WordListInfo(
            11,
            "TOEIC词汇_[新东方词汇词根＋联想记忆法]",
            3492,
            "TOEIC",
            "TOEIC词汇",
            "新东方词汇词根＋联想记忆法"
        ),
        WordListInfo(
            12,
            "专业八级_[大纲词汇]",
            12759,
            "专八",
            "专业八级",
            "大纲词汇"
        ),
        WordListInfo(
            13,
            "专业四级_[大纲词汇]",
            8702,
            "专四",
            "专业四级",
            "大纲词汇"
        ),
        WordListInfo(
            14,
            "专业四级_[星火全新周计划]",
            4551,
            "专四",
            "专业四级",
            "星火全新周计划"
        ),
        WordListInfo(
            15,
            "六级词汇_[星火周计划]",
            4569,
            "六级",
            "六级词汇",
            "星火周计划"
        ),
        WordListInfo(
            16,
            "六级词汇_[考试大纲]",
            7989,
            "六级",
            "六级词汇",
            "考试大纲"
        ),
        WordListInfo(
            17,
            "四级词汇_[新考试大纲]",
            4081,
            "四级",
            "四级词汇",
            "新考试大纲"
        ),
        WordListInfo(
            18,
            "四级词汇_[高频2000]",
            1101,
            "四级",
            "四级词汇",
            "高频2000"
        ),
        WordListInfo(
            22,
            "高考词汇_[星火周计划]",
            3597,
            "高中",
            "高考词汇",
            "星火周计划"
        ),
        WordListInfo(
            23,
            "考研词汇_[2023考试大纲]",
            5670,
            "考研",
            "考研词汇",
            "2023考试大纲"
        ),
        WordListInfo(
            24,
            "专业八级_[核心词汇]",
            5364,
            "专八",
            "专业八级",
            "核心词汇"
        ),
        WordListInfo(
            25,
            "高考词汇_[核心词汇]",
            3299,
            "高中",
            "高考词汇",
            "核心词汇"
        ),
        WordListInfo(
            26,
            "BEC词汇_[核心词汇]",
            1884,
            "BEC",
            "BEC词汇",
            "核心词汇"
        ),
        WordListInfo(
            27,
            "考研词汇_[核心词汇]",
            1710,
            "考研",
            "考研词汇",
            "核心词汇"
        ),
        WordListInfo(
            28,
            "初级词汇_[初级基础词汇]",
            313,
            "初级",
            "初级词汇",
            "初级基础词汇"
        ),
        WordListInfo(
            30,
            "初中词汇_[新东方]",
            1850,
            "初中",
            "初中词汇",
            "新东方"
        ),
        WordListInfo(
            31,
            "考博词汇_[大纲词汇]",
            4172,
            "考博",
            "考博词汇",
            "大纲词汇"
        ),
        WordListInfo(
            32,
            "专升本词汇_[大纲词汇]",
            3492,
            "专升本",
            "专升本词汇",
            "大纲词汇"
        ),
        WordListInfo(
            33,
            "医学博士统考_[大纲词汇]",
            4033,
            "医学博士统考大纲词汇",
            "医学博士统考_",
            "大纲词汇"
        ),
        WordListInfo(
            34,
            "医学英语_[第一册]",
            1101,
            "医学英语第一册",
            "医学英语",
            "第一册"
        ),
        WordListInfo(
            35,
            "医学英语_[第二册]",
            882,
            "医学英语第二册",
            "医学英语",
            "第二册"
        ),
        WordListInfo(
            36,
            "医学英语_[第三册]",
            493,
            "医学英语第三册",
            "医学英语",
            "第三册"
        ),
        WordListInfo(
            37,
            "医学英语词汇",
            2736,
            "医学英语词汇",
            "医学英语词汇",
            ""
        ),
        WordListInfo(
            38,
            "医学英语高频词",
            2282,
            "医学英语高频词",
            "医学英语高频词",
            ""
        ),
        WordListInfo(
            39,
            "医学词汇合集",
            14004,
            "医学词汇合集",
            "医学词汇合集",
            ""
        ),
        WordListInfo(
            40,
            "大学医学英语",
            1777,
            "大学医学英语",
            "大学医学英语",
            ""
        ),
        WordListInfo(
            41,
            "研究生医学英语",
            522,
            "研究生医学英语",
            "研究生医学英语",
            ""
        ),
        WordListInfo(
            42,
            "法学英语词汇",
            1490,
            "法学英语词汇",
            "法学英语词汇",
            ""
        ),
        WordListInfo(
            43,
            "法学英语词组",
            915,
            "法学英语词组",
            "法学英语词组",
            ""
        ),
        WordListInfo(
            44,
            "七年级上册_[人教版]",
            421,
            "七年级上册",
            "七年级上册",
            "人教版"
        ),
        WordListInfo(
            45,
            "七年级下册_[人教版]",
            519,
            "七年级下册",
            "七年级下册",
            "人教版"
        ),
        WordListInfo(
            46,
            "八年级上册_[人教版]",
            466,
            "八年级上册",
            "八年级上册",
            "人教版"
        ),
        WordListInfo(
            47,
            "八年级下册_[人教版]",
            527,
            "八年级下册",
            "八年级下册",
            "人教版"
        ),
        WordListInfo(
            48,
            "九年级全一册_[人教版]",
            660,
            "九年级全一册",
            "九年级全一册",
            "人教版"
        ),
        WordListInfo(
            49,
            "初中英语大纲词汇",
            1535,
            "初中",
            "初中英语大纲词汇",
            ""
        ),
        WordListInfo(
            50,
            "高中英语大纲词汇_[不含初中大纲词汇]",
            2346,
            "高中",
            "高中英语大纲词汇",
            "不含初中大纲词汇"
        ),
        WordListInfo(
            51,
            "高中英语大纲词汇_[含初中大纲词汇]",
            3664,
            "高中",
            "高中英语大纲词汇",
            "含初中大纲词汇"
        ),
        WordListInfo(
            52,
            "中等职业学校英语教学大纲",
            2273,
            "中职",
            "中等职业学校英语教学大纲",
            ""
        )
    )

    /** The word-list categories the user has ticked, in the order they were ticked. */
    @JvmField
    val chosenCategories: MutableList<String> = ArrayList()
}
