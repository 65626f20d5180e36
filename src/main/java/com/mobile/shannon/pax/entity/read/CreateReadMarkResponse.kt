/*
 * Holds the id that Gson reads from the mark_id key of the response.
 */
package com.mobile.shannon.pax.entity.read

import com.google.gson.annotations.SerializedName

data class CreateReadMarkResponse(@SerializedName("mark_id") val markId: Int)
