/*
 * Builds and holds two Retrofit clients for ApiService against one base URL. One sets its call,
 * read and write timeouts to 8 seconds, and the other sets them to 0, which OkHttp treats as no
 * limit. init must run before either getter, because both read lateinit fields and throw
 * UninitializedPropertyAccessException until it has run. Both clients share one body-level logging
 * interceptor, never retry on connection failure, and decode JSON with Gson.
 */
package com.fenrivio.textrecognize

import android.annotation.SuppressLint
import android.content.Context
import android.util.Log
import java.util.concurrent.TimeUnit
import okhttp3.Cache
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

@SuppressLint("StaticFieldLeak")
object DictRequestHelper {

    private lateinit var apiService: ApiService
    private lateinit var apiLongTimeoutService: ApiService
    private lateinit var mContext: Context

    private val CONNECT_TIMEOUT = "CONNECT_TIMEOUT"
    private val WRITE_TIMEOUT = "WRITE_TIMEOUT"
    private val READ_TIMEOUT = "READ_TIMEOUT"
    const val COM_KEY_HEADER_TO = "to"

    /**
     * The system property ocr.host, when set, points the service elsewhere.
     */
    private fun host(): String {
        return System.getProperty("ocr.host") ?: "https://api.ocr-service.example/"
    }


    private var cache: Cache? = null
    /**
     * Logs full headers and bodies to Logcat under the okhttp tag, and this single instance is
     * added to both clients.
     */
    private val logInterceptor: Interceptor = HttpLoggingInterceptor {
        Log.d("okhttp", it)
    }.apply {
        level = HttpLoggingInterceptor.Level.BODY
        // keep the API key out of the logs
        redactHeader("API-KEY")
    }

    fun getLogInterceptor(): Interceptor {
        return logInterceptor
    }

    fun init(app: Context) {
        mContext = app
        try {
            val cacheDir = mContext.cacheDir
            if (cacheDir?.exists() == false) cacheDir.mkdirs()
            // 10 * 1024 * 1024 = 10,485,760 bytes, a 10 MiB cap.
            val httpCacheSize = (10 * 1024 * 1024).toLong()
            cache = if(cacheDir != null) Cache(cacheDir, httpCacheSize) else null
        } catch (e: Exception) {
            // A failure here is only printed, so the services below are still built.
            e.printStackTrace()
        }

        apiService = initService(host(), 8, TimeUnit.SECONDS)
        apiLongTimeoutService = initService(host(), 0, TimeUnit.SECONDS)
    }

    /**
     * One value sets the call, write and read timeouts, so 8 seconds also caps a whole call,
     * including connecting.
     */
    private fun initService(host: String = host(), timeout: Long, timeUnit: TimeUnit): ApiService {
        return builder()
            .callTimeout(timeout, timeUnit)
            .writeTimeout(timeout, timeUnit)
            .readTimeout(timeout, timeUnit)
            .let { builderCreate(it, host) }
            .build()
            .create(ApiService::class.java)
    }

    private fun builder(): OkHttpClient.Builder {
        return OkHttpClient.Builder()
            .addInterceptor(logInterceptor)
            .retryOnConnectionFailure(false)
    }

    private fun builderCreate(builder: OkHttpClient.Builder, host: String): Retrofit.Builder {
        builder.addInterceptor(object :Interceptor{
            override fun intercept(chain: Interceptor.Chain): Response {
                // 创建新的请求
                val request = chain.request()
                    .newBuilder()
                    .build()
                return chain.proceed(request)
            }
        })

        return Retrofit.Builder()
            .baseUrl(host)
            .addConverterFactory(GsonConverterFactory.create())
            .client(builder.build())
    }



    fun obtainApiService(): ApiService {
        return apiService
    }

    fun obtainLongTimeoutService(): ApiService {
        return apiLongTimeoutService
    }
}
