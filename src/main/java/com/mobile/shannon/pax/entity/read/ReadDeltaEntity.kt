package com.mobile.shannon.pax.entity.read

import com.google.gson.Gson

data class ReadDeltaEntity(val ops: List<Op>?) {
    data class Op(val insert: String?)
    companion object {
        /**
         * Joins the inserted texts of a delta JSON with line breaks; any other text,
         * or JSON that fails to parse, is returned unchanged.
         */
        fun getContent(json: String): String {
            var result = json
            // Only text starting exactly with {"ops": is parsed. Leading whitespace or another
            // first key keeps it as raw text.
            if (json.startsWith("{\"ops\":")) {
                try {
                    val entity = Gson().fromJson(json, ReadDeltaEntity::class.java)
                    if (entity.ops != null) {
                        // A missing insert becomes an empty line, so [{"insert":"a"},{}] gives
                        // "a\n".
                        val s = entity.ops.joinToString("\n") { it.insert ?: "" }
                        result = s
                    } else {
                        result = ""
                    }
                } catch (e: Exception) {
                }
            }
            return result
        }
    }

}
