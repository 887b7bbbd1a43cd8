/*
 * Data part of an OCR response, holding text annotations and the full annotation.
 */
package com.fenrivio.textrecognize

import androidx.annotation.Keep

@Keep
data class OcrData(
    val textAnnotations: MutableList<TextAnnotations>,
    val fullTextAnnotation: FullTextAnnotation
)
