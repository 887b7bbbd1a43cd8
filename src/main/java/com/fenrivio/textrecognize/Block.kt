package com.fenrivio.textrecognize

import androidx.annotation.Keep

@Keep
data class Block(
    val text: String,
    val rect: SerializableRect,
    val lines: List<Line>,
    val tags: List<Tag>
)
