package com.fenrivio.textrecognize

import androidx.annotation.Keep

@Keep
data class FullTextAnnotation(
    val pages: List<Pages>
)
