/*
 * Converts discover feed entries between Gson JSON and DiscoverItem in both directions, choosing
 * the concrete class for the nested "metadata" object from the entry's "type" string. deserialize
 * reads "type", "id" and "metadata" and hands the metadata to the Gson context with the chosen
 * class. serialize looks the class up the same way and writes an object with the same three keys.
 * Both tables list the same type strings, so a recognized item that is written and then read back
 * keeps its type, id and metadata class. The object holds no state, so one instance serves every
 * call.
 */
package com.mobile.shannon.pax.discover.recommend

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.mobile.shannon.pax.entity.exam.ExamInfo
import com.mobile.shannon.pax.entity.file.TranscriptSet
import com.mobile.shannon.pax.entity.file.common.Audio
import com.mobile.shannon.pax.entity.file.common.Blog
import com.mobile.shannon.pax.entity.file.common.Book
import com.mobile.shannon.pax.entity.file.common.Brief
import com.mobile.shannon.pax.entity.file.common.GoodReads
import com.mobile.shannon.pax.entity.file.common.PaxFileMetadata
import com.mobile.shannon.pax.entity.file.common.Poem
import com.mobile.shannon.pax.entity.file.common.Sample
import com.mobile.shannon.pax.entity.file.common.Transcript
import com.mobile.shannon.pax.entity.file.common.TxtFile
import com.mobile.shannon.pax.entity.file.common.Video
import com.mobile.shannon.pax.entity.file.infoflow.DiscoverBannerItem
import com.mobile.shannon.pax.entity.file.infoflow.DiscoverBookListItem
import com.mobile.shannon.pax.entity.file.infoflow.DiscoverGoodReadsListItem
import com.mobile.shannon.pax.entity.file.infoflow.DiscoverItem
import com.mobile.shannon.pax.entity.file.infoflow.DiscoverMultiListItem
import com.mobile.shannon.pax.entity.file.infoflow.DiscoverPoetryLyricListItem
import com.mobile.shannon.pax.entity.file.infoflow.DiscoverRankListItem
import com.mobile.shannon.pax.entity.file.infoflow.DiscoverSampleListItem
import com.mobile.shannon.pax.entity.file.infoflow.DiscoverSetListItem
import com.mobile.shannon.pax.entity.file.infoflow.DiscoverSubtitleItem
import com.mobile.shannon.pax.entity.file.infoflow.DiscoverTilingListItem
import com.mobile.shannon.pax.entity.file.infoflow.DiscoverTranscriptListItem
import com.mobile.shannon.pax.entity.study.TranslationExerciseRecord
import java.lang.reflect.Type

object DiscoverItemJsonAdapter : JsonDeserializer<Any?>, JsonSerializer<Any?> {
    /**
     * A null element or context yields null rather than a DiscoverItem; otherwise the element must
     * be a JSON object, because Gson's asJsonObject throws for arrays and primitives.
     */
    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): Any? {
        if (json == null || context == null) {
            return null
        }

        val typeString = json.asJsonObject.get("type").asString
        // If "id" is absent, get returns null and the call throws; a value Gson cannot read as an
        // int also throws. runCatching turns either case into -1, so {"type":"book"} gets id -1.
        val idInt = runCatching { json.asJsonObject.get("id").asInt }.getOrDefault(-1)
        // This is null when the key is absent, and it is used only if the type is recognized.
        val jsonMetadata = json.asJsonObject.get("metadata")

        // Several wire types share one class: "blog", "text" and "img_text" all decode into Blog,
        // while the original string is kept as the item's type. Any other string yields null.
        val typeClass = when (typeString) {
            "book" -> Book::class.java
            "blog" -> Blog::class.java
            "video" -> Video::class.java
            "audio" -> Audio::class.java
            "poem" -> Poem::class.java
            "goodreads" -> GoodReads::class.java
            "transcript" -> Transcript::class.java
            "txt" -> TxtFile::class.java
            "brief" -> Brief::class.java
            "sample" -> Sample::class.java
            "transcript_set" -> TranscriptSet::class.java
            "translation_exercise" -> TranslationExerciseRecord::class.java
            "exam" -> ExamInfo::class.java
            "sets" -> DiscoverSetListItem::class.java
            "book_list" -> DiscoverBookListItem::class.java
            "poetry_lyric_list" -> DiscoverPoetryLyricListItem::class.java
            "goodreads_list" -> DiscoverGoodReadsListItem::class.java
            "rank_list" -> DiscoverRankListItem::class.java
            "sample_list" -> DiscoverSampleListItem::class.java
            "transcript_list" -> DiscoverTranscriptListItem::class.java
            "tiling_list" -> DiscoverTilingListItem::class.java
            "banner" -> DiscoverBannerItem::class.java
            "list" -> DiscoverMultiListItem::class.java
            "subtitle" -> DiscoverSubtitleItem::class.java
            "text" -> Blog::class.java
            "img_text" -> Blog::class.java
            else -> null
        }

        // Gson builds the class chosen above, and the result is held as PaxFileMetadata. With no
        // class, the context is not called and metadata stays null.
        val metadata = typeClass?.let {
            context.deserialize<PaxFileMetadata>(jsonMetadata, it)
        }

        // Unrecognized or missing types are reported as "unknown" without metadata
        return DiscoverItem(if (typeClass != null) typeString else "unknown", metadata, idInt)
    }

    /**
     * A null item or context produces an empty JSON object with no type or id keys.
     */
    override fun serialize(src: Any?, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement {
        val item = src as DiscoverItem?
        if (item == null || context == null) {
            return JsonObject()
        }

        // This is the same mapping as in deserialize, listed in a different order. A type with no
        // entry, including "unknown", gets no class.
        val typeClass = when (item.type) {
            "book" -> Book::class.java
            "blog" -> Blog::class.java
            "video" -> Video::class.java
            "text" -> Blog::class.java
            "audio" -> Audio::class.java
            "poem" -> Poem::class.java
            "goodreads" -> GoodReads::class.java
            "transcript" -> Transcript::class.java
            "txt" -> TxtFile::class.java
            "brief" -> Brief::class.java
            "sample" -> Sample::class.java
            "transcript_set" -> TranscriptSet::class.java
            "translation_exercise" -> TranslationExerciseRecord::class.java
            "exam" -> ExamInfo::class.java
            "sets" -> DiscoverSetListItem::class.java
            "book_list" -> DiscoverBookListItem::class.java
            "poetry_lyric_list" -> DiscoverPoetryLyricListItem::class.java
            "goodreads_list" -> DiscoverGoodReadsListItem::class.java
            "rank_list" -> DiscoverRankListItem::class.java
            "sample_list" -> DiscoverSampleListItem::class.java
            "transcript_list" -> DiscoverTranscriptListItem::class.java
            "tiling_list" -> DiscoverTilingListItem::class.java
            "banner" -> DiscoverBannerItem::class.java
            "list" -> DiscoverMultiListItem::class.java
            "subtitle" -> DiscoverSubtitleItem::class.java
            "img_text" -> Blog::class.java
            else -> null
        }

        // Metadata is serialized with the class mapped from the type, not its runtime class. An
        // unmatched type writes an empty object, so reading that item back gives type "unknown"
        // and null metadata.
        val jsonMetadata = typeClass?.let {
            context.serialize(item.metadata, it)
        } ?: JsonObject()

        // "metadata", "type" and "id" are written, so reading the result back keeps the id.
        return JsonObject().also {
            it.add("metadata", jsonMetadata)
            // The type is written unchanged, so "text" stays "text" even though its metadata went
            // through Blog.
            it.addProperty("type", item.type)
            it.addProperty("id", item.id)
        }
    }
}
