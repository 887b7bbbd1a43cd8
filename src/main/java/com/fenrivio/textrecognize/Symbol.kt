package com.fenrivio.textrecognize

import androidx.annotation.Keep

/**
 * Holds one text piece with its bounding polygon and break property.
 */
@Keep
data class Symbol (
    val property: TextProperty,
    val boundingBox: BoundingPoly,
    val text: String
)
