package com.fenrivio.textrecognize

import androidx.annotation.Keep

/**
 * The service leaves out a coordinate that is 0.
 */
@Keep
data class Vertex(
    val x: Int?,
    val y: Int?
)
