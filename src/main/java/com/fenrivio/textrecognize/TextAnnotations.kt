package com.fenrivio.textrecognize

import androidx.annotation.Keep

/**
 * Holds a text description with its locale and enclosing bounding polygon.
 */
@Keep
data class TextAnnotations(
    val description: String,
    val locale: String,
    val boundingPoly: BoundingPoly
)
