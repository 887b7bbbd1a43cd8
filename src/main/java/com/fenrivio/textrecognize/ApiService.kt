/*
 * Declares the one Retrofit endpoint for OCR: a suspending POST whose reply the Gson converter in
 * DictRequestHelper turns into an OcrResponse.
 */
package com.fenrivio.textrecognize

import androidx.annotation.Keep
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

@Keep
interface ApiService {
    @POST("text/ocr/v1")
    suspend fun doOcr(
        @Header("Content-Type") contentType: String = "image/png",
        @Header("timestamp") timestamp: Long,
        @Header("nonce") nonce: String,
        @Header("to") to: String,
        @Header("sig") sig: String,
        @Body body: RequestBody,
        @Header("API-KEY") appkey: String
    ): OcrResponse
}
