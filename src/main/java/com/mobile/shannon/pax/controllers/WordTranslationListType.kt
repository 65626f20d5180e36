/*
 * Holds the generic List<WordTranslationEntity> type so Gson can parse word-library JSON into that
 * list.
 */
package com.mobile.shannon.pax.controllers

import com.google.gson.reflect.TypeToken
import com.mobile.shannon.pax.entity.dictionary.WordTranslationEntity

class WordTranslationListType : TypeToken<List<WordTranslationEntity>>() {}
