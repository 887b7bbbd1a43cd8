/*
 * Gson model of one recognized word: its bounding polygon and symbols.
 */
package com.fenrivio.textrecognize

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class Word(
    @SerializedName("bounding_box") val boundingBox: BoundingPoly, val symbols: List<Symbol>
)
