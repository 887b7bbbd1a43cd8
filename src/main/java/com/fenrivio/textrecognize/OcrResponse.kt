/*
 * Top-level OCR reply with a status code, data and an optional message.
 */
package com.fenrivio.textrecognize

import androidx.annotation.Keep

@Keep
data class OcrResponse(
    val code: Int,
    val data: OcrData,
    val message: String?
)
