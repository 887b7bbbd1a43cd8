/*
 * Kept from shrinking so its single type field survives JSON mapping.
 */
package com.fenrivio.textrecognize

import androidx.annotation.Keep

@Keep
data class DetectedBreak(
    val type: String
)
