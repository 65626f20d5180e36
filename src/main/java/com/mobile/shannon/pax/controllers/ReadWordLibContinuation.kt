/*
 * Imports word translations from numbered JSON asset files into the word database, one file per
 * loop pass, then writes a word-library version value to the "pax_biz" preferences and runs the
 * caller's preload callback. Each file is parsed with Gson through WordTranslationListType and
 * stored in a single insertAll call.
 */
package com.mobile.shannon.pax.controllers

import android.content.Context
import android.util.Log
import com.mobile.shannon.base.BaseLayerDelegate
import com.google.gson.Gson
import com.mobile.shannon.base.utils.SharedPrefsManager
import com.mobile.shannon.pax.entity.dictionary.WordTranslation
import com.mobile.shannon.pax.entity.dictionary.WordTranslationEntity

suspend fun readWordLib(preloadWordTables: () -> Unit) {
    // Numeric suffix of the next asset: 0 reads word_lib_0.json, then 1, 2 and so on.
    var name = 0
    val list = ArrayList<WordTranslationEntity>()
    val wordEntityList = ArrayList<WordTranslation>()
    // The asset files are numbered from 0; the first one that fails to load ends the import.
    while (true) {
        try {
            Log.e("pitaya", "read word lib:$name")
            // Both lists are reused, so clearing them keeps the previous file's rows out of this
            // insert.
            list.clear()
            wordEntityList.clear()

            val tempList =
                Gson().fromJson<List<WordTranslationEntity>>(
                    WordBookController.readWordLibrary("word_lib_$name.json"),
                    WordTranslationListType().type
                )
            list.addAll(tempList)

            list.forEach {
                it.youdao?.query?.apply {
                    // Entries with a null or blank youdao query are skipped; the query string is
                    // paired with its whole entity.
                    if (isNotBlank()) {
                        wordEntityList.add(
                            WordTranslation(
                                this,
                                it
                            )
                        )
                    }
                }
            }
            WordBookController.wordDao.insertAll(wordEntityList)
            name += 1
        } catch (e: Throwable) {
            // A numbering gap also ends the import: if word_lib_2.json is missing, word_lib_3.json
            // is never read.
            break
        }
    }

    Log.e("pitaya", "read word lib: finish")

    // Switch the shared preferences to the "pax_biz" file before writing.
    if (SharedPrefsManager.spName != "pax_biz") {
        val sharedPreferences =
            BaseLayerDelegate.sApplication.getSharedPreferences("pax_biz", Context.MODE_PRIVATE)
        SharedPrefsManager.sharedPreferences = sharedPreferences
        SharedPrefsManager.editor = sharedPreferences.edit()
        SharedPrefsManager.spName = "pax_biz"
    }
    SharedPrefsManager.put(4, "WORD_LIB_VERSION_OF_ASSET_PREF")

    preloadWordTables()

}
