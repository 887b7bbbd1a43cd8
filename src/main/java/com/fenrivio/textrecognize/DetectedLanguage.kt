/*
 * Kept from shrinking for JSON mapping: a language code with its confidence.
 */
package com.fenrivio.textrecognize

import androidx.annotation.Keep

@Keep
data class DetectedLanguage(
    val languageCode: String,
    val confidence: Float
)
