/*
 * Wraps the list of detected languages; @Keep stops shrinkers renaming or removing it.
 */
package com.fenrivio.textrecognize

import androidx.annotation.Keep

@Keep
data class Property(
    val detectedLanguages: List<DetectedLanguage>
)
