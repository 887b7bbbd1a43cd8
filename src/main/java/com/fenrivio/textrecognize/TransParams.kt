package com.fenrivio.textrecognize

data class TransParams(
    val metaData: FrameMetadata,
    val recognizeLanguage: String
)
