/*
 * Runs OCR through a remote service: the bitmap is written to a cached PNG, uploaded through
 * DictRequestHelper, and the blocks of the first returned page become Block objects. setup must
 * run before doOcr or frameMetadata, because mTransParams is lateinit and supplies both the
 * recognize language and the frame size. Each box is clamped twice, first to that frame size and
 * then to the bitmap size, and boxes left empty are dropped. The last successful result is kept
 * and exposed through history.
 */
package com.fenrivio.textrecognize

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Rect
import android.util.Log
import androidx.annotation.Keep
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.OutputStream
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody

class GoogleRecognizer(var context: Context) : Recognizer {
    /**
     * Reading this before setup throws UninitializedPropertyAccessException.
     */
    private lateinit var mTransParams: TransParams

    init {
        // Runs on each construction, so the helper is initialised before any service call in
        // doOcr.
        DictRequestHelper.init(context)
    }

    companion object {
        const val TAG = "Recognizer"
        const val ANDROID_PACKAGE_HEADER = "X-Android-Package"
        const val ANDROID_CERT_HEADER = "X-Android-Cert"
    }

    /**
     * Set only after a successful doOcr; a failed call returns before this is assigned, so the
     * previous result stays.
     */
    private var mHistory: VisionRecognizeResult? = null

    override fun setup(transParams: TransParams) {
        mTransParams = transParams
    }

    @Keep
    override suspend fun doOcr(bitmap: Bitmap, source: String): VisionRecognizeResult? {
        Log.d(TAG, "start google ocr")
        // Supplies the timestamp, nonce, target language, signature and app key that are sent with
        // the request.
        val secretData =
            getSecretData("YOUR_APP_ID", "YOUR_APP_SECRET", mTransParams.recognizeLanguage)
        // The file name is fixed, so each call overwrites the previous picture in the cache
        // directory.
        val file = File(context.cacheDir, "ocr_picture.png")
        val os: OutputStream = BufferedOutputStream(FileOutputStream(file))
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, os)
        // Closing flushes the buffered stream, so the file is complete before it becomes the
        // request body.
        os.close()
        val fileRQ: RequestBody =
            file.asRequestBody("application/octet-stream".toMediaType())
        var response: OcrResponse? = null
        // Any exception is logged and the method returns null, so the caller sees the failure.
        try {
            // The first parameter of the service call keeps its default value
            response = DictRequestHelper.obtainLongTimeoutService()
                .doOcr(
                    timestamp = secretData.timeStamp,
                    nonce = secretData.nonce,
                    to = secretData.to,
                    sig = secretData.sig,
                    body = fileRQ,
                    appkey = secretData.appKey
                )
        } catch (e: Exception) {
            e.printStackTrace()
            Log.d("cjslog", "error", e)
            return null
        }

        Log.d(TAG, "resposnse:" + response)
        val blocks = ArrayList<Block>()
        // Only the first page, if any, is read. Vertices 0 and 2 are used as opposite corners, and a
        // missing vertex or coordinate becomes 0.
        response?.data?.fullTextAnnotation?.pages?.firstOrNull()?.blocks?.forEach {
            val rect = Rect()
            // Vertices 0 and 2 are taken as top-left and bottom-right, e.g. (10,20) and (110,60)
            // give Rect(10, 20, 110, 60).
            rect.set(
                it.boundingBox?.vertices?.getOrNull(0)?.x ?: 0,
                it.boundingBox?.vertices?.getOrNull(0)?.y ?: 0,
                it.boundingBox?.vertices?.getOrNull(2)?.x ?: 0,
                it.boundingBox?.vertices?.getOrNull(2)?.y ?: 0
            )
            val metadata: FrameMetadata = mTransParams.metaData
            // With a frame width of 100, a right edge of 120 becomes 99.
            if (rect.right >= metadata.width) {
                rect.right = metadata.width - 1
            }
            if (rect.bottom >= metadata.height) {
                rect.bottom = metadata.height - 1
            }
            // A left or top edge of 0 or below is moved to 1 in this first pass.
            if (rect.left <= 0) {
                rect.left = 1
            }
            if (rect.top <= 0) {
                rect.top = 1
            }
            // For example, a missing vertex 2 gives right = 0, so the width is not positive and
            // the block is skipped.
            if (rect.width() <= 0 || rect.height() <= 0) {
                return@forEach
            }
            if (it.paragraphs.isNullOrEmpty()) {
                return@forEach
            }
            var i = 0
            val blockSb = StringBuilder()
            // Symbol texts are appended with no separator, so the text of every word and paragraph
            // in a block runs together.
            while (it.paragraphs != null && i < it.paragraphs!!.size) {
                var j = 0
                while (it.paragraphs!![i].words != null && j < it.paragraphs!![i].words!!.size) {
                    var k = 0
                    while (it.paragraphs!![i].words!![j].symbols != null && k < it.paragraphs!![i].words!![j].symbols!!.size) {
                        blockSb.append(it.paragraphs!![i].words!![j].symbols!![k].text)
                        k++
                    }
                    j++
                }
                i++
            }
            val blockRes = Block(
                blockSb.toString(),
                SerializableRect(rect.left, rect.top, rect.right, rect.bottom),
                ArrayList<Line>(),
                ArrayList<Tag>()
            )
            blocks.add(blockRes)
        }
        val finalOcr = VisionRecognizeResult(200, "success", blocks)
        // The second pass changes each block's rect in place and clamps it to the bitmap; here
        // left and top are moved to 0.
        val viewSafeOcrResult = finalOcr.blocks.map {
            if (it.rect.right >= bitmap.width) {
                it.rect.right = bitmap.width - 1
            }
            if (it.rect.bottom >= bitmap.height) {
                it.rect.bottom = bitmap.height - 1
            }
            // 处理左侧或顶部超出的字符串
            if (it.rect.left <= 0) {
                it.rect.left = 0
            }
            if (it.rect.top <= 0) {
                it.rect.top = 0
            }
            it
        }.filter {
            // Keeps only boxes that lie inside the bitmap and have a positive width and height.
            it.rect.left + it.rect.width() <= bitmap.width &&
                    it.rect.top + it.rect.height() <= bitmap.height &&
                    it.rect.width() > 0 && it.rect.height() > 0
        }.toMutableList()
        val result = VisionRecognizeResult(200, "success", viewSafeOcrResult)
        mHistory = result
        return result
    }

    override val type: Int
        get() = 1

    override val frameMetadata: FrameMetadata?
        get() = mTransParams.metaData

    override val history: VisionRecognizeResult?
        get() = mHistory

}
