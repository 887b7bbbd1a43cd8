package com.fenrivio.textrecognize

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Rect
import android.util.Log
import com.google.mlkit.vision.common.InputImage
import kotlinx.coroutines.tasks.await

/**
 * Reads the bitmap on the device with the ML Kit client for the source language's script. The
 * last result is kept as history.
 */
class FirebaseRecognizer(var context: Context) : Recognizer {
    private lateinit var mTransParams: TransParams
    private var mHistory: VisionRecognizeResult? = null

    override fun setup(transParams: TransParams) {
        mTransParams = transParams
    }

    override suspend fun doOcr(bitmap: Bitmap, source: String): VisionRecognizeResult? {
        val client = OcrDispatcher.dispatchOcrClient(source)
        val text = try {
            client.process(InputImage.fromBitmap(bitmap, mTransParams.metaData.rotation)).await()
        } catch (e: Exception) {
            Log.d(GoogleRecognizer.TAG, "on-device ocr failed", e)
            return null
        } finally {
            client.close()
        }
        val blocks = text.textBlocks.map {
            val rect = it.boundingBox ?: Rect()
            Block(
                it.text,
                SerializableRect(rect.left, rect.top, rect.right, rect.bottom),
                ArrayList<Line>(),
                ArrayList<Tag>()
            )
        }
        val result = VisionRecognizeResult(200, "success", blocks)
        mHistory = result
        return result
    }

    override val type: Int
        get() = 0

    override val frameMetadata: FrameMetadata?
        get() = mTransParams.metaData

    override val history: VisionRecognizeResult?
        get() = mHistory
}
