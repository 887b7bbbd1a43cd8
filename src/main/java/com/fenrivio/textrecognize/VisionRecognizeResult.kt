package com.fenrivio.textrecognize

import androidx.annotation.Keep

@Keep
data class VisionRecognizeResult(
    val code: Int,
    val message: String,
    val blocks: List<Block>
)
