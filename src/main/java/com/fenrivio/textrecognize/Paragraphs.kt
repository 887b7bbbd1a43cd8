package com.fenrivio.textrecognize

import androidx.annotation.Keep

@Keep
data class Paragraphs (
    val boundingBox: BoundingPoly,
    val words: List<Word>
)
