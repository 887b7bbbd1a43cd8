/*
 * Wraps a single detected-break value; @Keep keeps it through code shrinking.
 */
package com.fenrivio.textrecognize

import androidx.annotation.Keep

@Keep
data class TextProperty(
    val detectedBreak: DetectedBreak
)
