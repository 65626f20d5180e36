/*
 * Converts PaxDoc to and from Gson JSON using the fields type, pax_id, parent_id and metadata,
 * plus path when reading only. The type string decides which metadata class Gson is asked for,
 * through a when chain over PaxFileType request types that pairs the same classes in both
 * directions. Reading tolerates a bad or missing path and missing metadata, and folds unrecognized
 * types into the unknown type. Writing returns empty objects instead of nulls. The adapter holds
 * no state, so the single object can be shared.
 */
package com.mobile.shannon.pax.collection

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.mobile.shannon.pax.entity.file.PaxFileType
import com.mobile.shannon.pax.entity.file.UnknownFile
import com.mobile.shannon.pax.entity.file.common.Audio
import com.mobile.shannon.pax.entity.file.common.Blog
import com.mobile.shannon.pax.entity.file.common.Book
import com.mobile.shannon.pax.entity.file.common.Brief
import com.mobile.shannon.pax.entity.file.common.DeltaFile
import com.mobile.shannon.pax.entity.file.common.Folder
import com.mobile.shannon.pax.entity.file.common.GoodReads
import com.mobile.shannon.pax.entity.file.common.HtmlFile
import com.mobile.shannon.pax.entity.file.common.ImageFile
import com.mobile.shannon.pax.entity.file.common.PaxDoc
import com.mobile.shannon.pax.entity.file.common.PaxDocPathNode
import com.mobile.shannon.pax.entity.file.common.PdfFile
import com.mobile.shannon.pax.entity.file.common.Poem
import com.mobile.shannon.pax.entity.file.common.Sample
import com.mobile.shannon.pax.entity.file.common.Transcript
import com.mobile.shannon.pax.entity.file.common.TxtFile
import com.mobile.shannon.pax.entity.file.common.Video
import java.lang.reflect.Type

// Gson adapter for PaxDoc; the metadata class is chosen by the doc's type
object PaxDocJsonAdapter : JsonDeserializer<PaxDoc>, JsonSerializer<PaxDoc> {
    /**
     * Expects a JSON object with type, pax_id and parent_id present; a non-object, or a missing
     * one of these keys, throws from asJsonObject, asString or asLong, while path and metadata are
     * optional.
     */
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): PaxDoc {
        return json.asJsonObject.run {
            // Declared var because an unrecognized type that has metadata is replaced by the
            // unknown type below, and the PaxDoc built at the end carries that replaced value.
            var type = get("type").asString
            val paxId = get("pax_id").asLong
            val parent = get("parent_id").asLong
            // Any failure while reading path is swallowed, such as the key being absent, not an
            // array, or a node failing to deserialize, and the doc then gets a null path rather
            // than a partial list.
            val paxPathRet = runCatching {
                val path = arrayListOf<PaxDocPathNode>()
                get("path").asJsonArray.forEach { path.add(context.deserialize(it, PaxDocPathNode::class.java)) }
                path
            }.getOrNull()
            val metadataJO = get("metadata")
            // A missing metadata key is checked first and yields null metadata, so in that case
            // even an unrecognized type string is kept as given rather than replaced by the
            // unknown type.
            val metadata = when {
                metadataJO == null -> null
                type == PaxFileType.BOOK.requestType -> context.deserialize<Book>(metadataJO, Book::class.java)
                type == PaxFileType.TRANSCRIPT.requestType -> context.deserialize<Transcript>(
                    metadataJO, Transcript::class.java
                )

                type == PaxFileType.POEM.requestType -> context.deserialize<Poem>(metadataJO, Poem::class.java)
                type == PaxFileType.SAMPLE.requestType -> context.deserialize<Sample>(metadataJO, Sample::class.java)
                type == PaxFileType.BLOG.requestType -> context.deserialize<Blog>(metadataJO, Blog::class.java)
                type == PaxFileType.VIDEO.requestType -> context.deserialize<Video>(metadataJO, Video::class.java)
                type == PaxFileType.AUDIO.requestType -> context.deserialize<Audio>(metadataJO, Audio::class.java)
                type == PaxFileType.GOODREADS.requestType -> context.deserialize<GoodReads>(
                    metadataJO, GoodReads::class.java
                )

                type == PaxFileType.DELTA.requestType -> context.deserialize<DeltaFile>(metadataJO, DeltaFile::class.java)
                type == PaxFileType.FOLDER.requestType -> context.deserialize<Folder>(metadataJO, Folder::class.java)
                type == PaxFileType.IMAGE.requestType -> context.deserialize<ImageFile>(metadataJO, ImageFile::class.java)
                type == PaxFileType.HTML.requestType -> context.deserialize<HtmlFile>(metadataJO, HtmlFile::class.java)
                type == PaxFileType.PDF.requestType -> context.deserialize<PdfFile>(metadataJO, PdfFile::class.java)
                type == PaxFileType.TXT.requestType -> context.deserialize<TxtFile>(metadataJO, TxtFile::class.java)
                type == PaxFileType.BRIEF.requestType -> context.deserialize<Brief>(metadataJO, Brief::class.java)
                else -> {
                    // Example: a type string matching none of the request types above, with a
                    // metadata object present, is stored as the unknown request type and its
                    // metadata is read as UnknownFile.
                    type = PaxFileType.UNKNOWN.requestType
                    context.deserialize<UnknownFile>(metadataJO, UnknownFile::class.java)
                }
            }
            // Metadata is null here when the key was absent; path is null when the runCatching
            // above failed.
            PaxDoc(type, paxId, parent, metadata, paxPathRet)
        }
    }

    override fun serialize(
        paxDoc: PaxDoc?,
        jsonType: Type?,
        jsc: JsonSerializationContext?,
    ): JsonElement {
        // A null doc writes an empty object rather than JsonNull, so callers always get an object
        // back.
        if (paxDoc == null) return JsonObject()
        // Null metadata, a null context, or a null result from a branch all end as an empty
        // metadata object; the first eight branches have no elvis of their own and rely on the one
        // after the when.
        val metadataJson = with(paxDoc.metadata) {
            if (this == null) {
                JsonObject()
            } else {
                when {
                    // Each branch pairs a type with the same class deserialize uses for it, so a
                    // recognized doc reads back with the same metadata class; a doc read as
                    // unknown falls to the else branch and is written as UnknownFile.
                    paxDoc.type == PaxFileType.BOOK.requestType -> jsc?.serialize(
                        this, Book::class.java
                    )

                    paxDoc.type == PaxFileType.TRANSCRIPT.requestType -> jsc?.serialize(
                        this, Transcript::class.java
                    )

                    paxDoc.type == PaxFileType.POEM.requestType -> jsc?.serialize(
                        this, Poem::class.java
                    )

                    paxDoc.type == PaxFileType.SAMPLE.requestType -> jsc?.serialize(
                        this, Sample::class.java
                    )

                    paxDoc.type == PaxFileType.BLOG.requestType -> jsc?.serialize(
                        this, Blog::class.java
                    )

                    paxDoc.type == PaxFileType.VIDEO.requestType -> jsc?.serialize(
                        this, Video::class.java
                    )

                    paxDoc.type == PaxFileType.AUDIO.requestType -> jsc?.serialize(
                        this, Audio::class.java
                    )

                    paxDoc.type == PaxFileType.GOODREADS.requestType -> jsc?.serialize(
                        this, GoodReads::class.java
                    )

                    paxDoc.type == PaxFileType.DELTA.requestType -> jsc?.serialize(
                        this, DeltaFile::class.java
                    ) ?: JsonObject()

                    paxDoc.type == PaxFileType.FOLDER.requestType -> jsc?.serialize(
                        this, Folder::class.java
                    ) ?: JsonObject()

                    paxDoc.type == PaxFileType.IMAGE.requestType -> jsc?.serialize(
                        this, ImageFile::class.java
                    ) ?: JsonObject()

                    paxDoc.type == PaxFileType.HTML.requestType -> jsc?.serialize(
                        this, HtmlFile::class.java
                    ) ?: JsonObject()

                    paxDoc.type == PaxFileType.PDF.requestType -> jsc?.serialize(
                        this, PdfFile::class.java
                    ) ?: JsonObject()

                    paxDoc.type == PaxFileType.TXT.requestType -> jsc?.serialize(
                        this, TxtFile::class.java
                    ) ?: JsonObject()

                    paxDoc.type == PaxFileType.BRIEF.requestType -> jsc?.serialize(
                        this, Brief::class.java
                    ) ?: JsonObject()

                    else ->
                        jsc?.serialize(
                            this, UnknownFile::class.java
                        ) ?: JsonObject()
                } ?: JsonObject()
            }
        }

        // Only metadata, type, parent_id and pax_id are written; path is not, so a doc read with a
        // path and written again comes back with a null path.
        return JsonObject().apply {
            add("metadata", metadataJson)
            addProperty("type", paxDoc.type)
            addProperty("parent_id", paxDoc.parent)
            addProperty("pax_id", paxDoc.paxId)
        }
    }
}
