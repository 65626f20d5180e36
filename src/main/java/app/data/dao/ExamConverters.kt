/*
 * Room type converters that store exam lists and ExamInfo as JSON text columns and rebuild them on
 * read, with each call creating a fresh Gson. The writers turn a null or empty value into an empty
 * string, and every reader treats a null or blank string as empty. So a null list comes back as an
 * empty list, while a null ExamInfo comes back as null. Each list reader passes a TypeToken so
 * Gson builds elements of the declared type rather than generic maps.
 */
package app.data.dao

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.mobile.shannon.pax.entity.exam.ExamInfo
import com.mobile.shannon.pax.entity.exam.ListeningNode
import com.mobile.shannon.pax.entity.exam.MultipleChoiceQuestionEntity
import com.mobile.shannon.pax.entity.exam.PassageCorrectionPartInfo
import com.mobile.shannon.pax.entity.exam.ReadingComprehensionHighlightSentence
import com.mobile.shannon.pax.entity.exam.TranslateExamPartInfo

class ExamConverters {

    // 1. 通用转 Json：把任意 List<E> 转为 Json 字符串存入数据库
    @TypeConverter
    fun entitiesToJson(value: List<*>?): String {
        if (value == null || value.isEmpty()) return ""
        return Gson().toJson(value)
    }

    @TypeConverter
    fun dataToJson(value: List<*>?): String {
        if (value == null || value.isEmpty()) return ""
        return Gson().toJson(value)
    }

    @TypeConverter
    fun examInfoToJson(value: ExamInfo?): String {
        if (value == null) return ""
        return Gson().toJson(value)
    }

    // 2. 特化 - 选择题 (MultipleChoice)
    @TypeConverter
    fun jsonToMultipleChoiceList(json: String?): List<MultipleChoiceQuestionEntity> {
        if (json.isNullOrBlank()) return emptyList()
        return Gson().fromJson(
            json,
            object : TypeToken<List<MultipleChoiceQuestionEntity>>() {}.type
        )
    }

    // 3. 特化 - 阅读理解 (Reading Comprehension)
    @TypeConverter
    fun jsonToHighlightSentenceList(json: String?): List<ReadingComprehensionHighlightSentence> {
        if (json.isNullOrBlank()) return emptyList()
        return Gson().fromJson(
            json,
            object : TypeToken<List<ReadingComprehensionHighlightSentence>>() {}.type
        )
    }

    @TypeConverter
    fun jsonToStringList(json: String?): List<String> {
        if (json.isNullOrBlank()) return emptyList()
        return Gson().fromJson(
            json,
            object : TypeToken<List<String>>() {}.type
        )
    }

    @TypeConverter
    fun jsonToStringListList(json: String?): List<List<String>> {
        // Decodes nested arrays such as [["a"],["b","c"]] into a list of two inner lists.
        if (json.isNullOrBlank()) return emptyList()
        return Gson().fromJson(
            json,
            object : TypeToken<List<List<String>>>() {}.type
        )
    }

    @TypeConverter
    fun jsonToPassageCorrectionList(json: String?): List<PassageCorrectionPartInfo> {
        if (json.isNullOrBlank()) return emptyList()
        return Gson().fromJson(
            json,
            object : TypeToken<List<PassageCorrectionPartInfo>>() {}.type
        )
    }

    @TypeConverter
    fun jsonToListeningNodeList(json: String?): List<ListeningNode> {
        if (json.isNullOrBlank()) return emptyList()
        return Gson().fromJson(
            json,
            object : TypeToken<List<ListeningNode>> (){}.type
        )
    }

    @TypeConverter
    fun jsonToExamInfo(json: String?): ExamInfo? {
        if (json.isNullOrBlank()) return null
        return Gson().fromJson(
            json,
            ExamInfo::class.java
        )
    }

    @TypeConverter
    fun jsonToTranslateExamList(json: String?): List<TranslateExamPartInfo> {
        if (json.isNullOrBlank()) return emptyList()
        return Gson().fromJson(
            json,
            object : TypeToken<List<TranslateExamPartInfo>>() {}.type
        )
    }
}
