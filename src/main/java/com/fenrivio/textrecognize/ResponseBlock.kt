/*
 * Pairs a block's bounding polygon with its paragraphs, kept through code shrinking.
 */
package com.fenrivio.textrecognize

import androidx.annotation.Keep

@Keep
data class ResponseBlock(
    val boundingBox: BoundingPoly,
    val paragraphs: List<Paragraphs>
)
