/*
 * Wraps OCR behind blocking entry points: each builds frame metadata from the bitmap's height,
 * width and the given rotation, sets up the recognizer OcrDispatcher picks for the source, then
 * runs the suspending recognition and returns JSON. Setup must precede recognition.
 */
package com.fenrivio.textrecognize

import android.graphics.Bitmap
import androidx.annotation.Keep
import com.fenrivio.core.HaveFun
import com.google.gson.Gson
import kotlinx.coroutines.runBlocking

@Keep
fun HaveFun.visionRecognize(bitmap: Bitmap, rotation: Int, source: String): String {
    // Forces the dispatcher's Google OCR flag on before dispatch, overriding any value set earlier
    // through setGoogleOcrEnable.
    OcrDispatcher.setGoogleOcrEnable(true)
    val ocrTranslator = OcrDispatcher.dispatchOcrTranslator(applicationContext, source)
    val mediaMetadata = FrameMetadata.Builder().setHeight(bitmap.height).setWidth(bitmap.width)
        .setRotation(rotation).build()
    ocrTranslator.setup(
        TransParams(
            mediaMetadata,
            source
        )
    )
    return runBlocking {
        recognizeTranslated(ocrTranslator, bitmap, source)
    }
}

@Keep
fun setGoogleOcrEnable(enable: Boolean) {
    OcrDispatcher.setGoogleOcrEnable(enable)
}

@Keep
fun HaveFun.visionChooseRecognizes(
    bitmap: Bitmap, rotation: Int, source: String
): String {
    // Leaves the Google OCR flag as last set, so the recognizer chosen here depends on earlier
    // setGoogleOcrEnable calls.
    val ocrTranslator = OcrDispatcher.dispatchOcrTranslator(applicationContext, source)
    val mediaMetadata = FrameMetadata.Builder().setHeight(bitmap.height).setWidth(bitmap.width)
        .setRotation(rotation).build()
    ocrTranslator.setup(
        TransParams(
            mediaMetadata, source
        )
    )
    // runBlocking holds the calling thread until recognition finishes.
    return runBlocking {
        recognizeChosen(ocrTranslator, bitmap, source)
    }
}

/**
 * Runs the recognizer and gives its result as JSON, or an empty string when it has none.
 */
suspend fun recognizeTranslated(recognizer: Recognizer, bitmap: Bitmap, source: String): String {
    return recognizer.doOcr(bitmap, source)?.let { Gson().toJson(it) } ?: ""
}

/**
 * Delegates to recognizeTranslated, so both entry points return the same JSON shape.
 */
suspend fun recognizeChosen(recognizer: Recognizer, bitmap: Bitmap, source: String): String {
    return recognizeTranslated(recognizer, bitmap, source)
}
