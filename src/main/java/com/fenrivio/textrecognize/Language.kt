package com.fenrivio.textrecognize

const val chineseTag = "zh"
const val japaneseTag = "ja"
const val koreanTag = "ko"
val devanagariTags = listOf("hi", "mr", "ne")

/**
 * Languages whose script the on-device recognizer can't read; they go to the remote service.
 */
val nonFreeOcrLanguages = listOf("ru", "uk", "bg", "ar", "fa", "he", "el", "th")
