package com.fenrivio.textrecognize

import android.graphics.Bitmap

/**
 * Reads the text in a bitmap, on the device or through a remote service. setup runs before doOcr.
 */
interface Recognizer {
    fun setup(transParams: TransParams)

    suspend fun doOcr(bitmap: Bitmap, source: String): VisionRecognizeResult?

    /**
     * 0 on the device, 1 for the remote service.
     */
    val type: Int

    val frameMetadata: FrameMetadata?

    /**
     * The last result of doOcr.
     */
    val history: VisionRecognizeResult?
}
