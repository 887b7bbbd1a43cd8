package com.fenrivio.textrecognize

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.fenrivio.core.HaveFun
import kotlinx.coroutines.runBlocking
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.QueueDispatcher
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class RecognizeTest {
    // Fail-fast: a request that no test expects gets a 404 instead of waiting for ever.
    private val server = MockWebServer().apply { (dispatcher as QueueDispatcher).setFailFast(true) }
    private val app get() = RuntimeEnvironment.getApplication() as HaveFun
    private val bitmap by lazy { BitmapFactory.decodeStream(javaClass.getResourceAsStream("/hello.png")) }
    private val noBlocks = """{"code":200,"message":"success","blocks":[]}"""

    @Before
    fun setUp() {
        server.start()
        System.setProperty("ocr.host", server.url("/").toString())
        setGoogleOcrEnable(false)
    }

    @After
    fun tearDown() {
        server.shutdown()
        System.clearProperty("ocr.host")
    }

    private fun box(left: Int, top: Int, right: Int, bottom: Int) =
        """{"vertices":[{"x":$left,"y":$top},{"x":$right,"y":$top},{"x":$right,"y":$bottom},{"x":$left,"y":$bottom}]}"""

    private fun block(box: String, vararg words: String) = """{"boundingBox":$box,"paragraphs":[""" +
        (if (words.isEmpty()) "" else words.joinToString(",", """{"words":[""", "]}") { word ->
            word.map { """{"text":"$it"}""" }.joinToString(",", """{"symbols":[""", "]}")
        }) + "]}"

    private fun page(vararg blocks: String) = """{"width":0,"height":0,"blocks":[${blocks.joinToString(",")}]}"""

    private fun reply(vararg pages: String) = server.enqueue(MockResponse().setBody(
        """{"code":200,"message":"success","data":{"fullTextAnnotation":{"pages":[${pages.joinToString(",")}]}}}"""
    ))

    @Test
    fun recognizesOnTheDevice() {
        val result = app.visionRecognize(bitmap, 0, "en")
        assertTrue(result, result.contains(""""text":"HELLO WORLD\nQuick fox""""))
        assertEquals(0, server.requestCount)
    }

    @Test
    fun recognizesThroughTheService() {
        reply(page(block(box(10, 20, 100, 60), "ab", "cd")))
        val result = app.visionRecognize(bitmap, 0, "ru")
        assertEquals(1, server.requestCount)
        val request = server.takeRequest()
        assertEquals("/text/ocr/v1", request.path)
        assertEquals("ru", request.getHeader("to"))
        assertEquals("YOUR_APP_ID", request.getHeader("API-KEY"))
        assertTrue(request.getHeader("sig")!!.matches(Regex("[0-9a-f]{64}")))
        assertTrue(request.getHeader("nonce")!!.matches(Regex("[1-9][0-9]{3}")))
        assertTrue(System.currentTimeMillis() / 1000 - request.getHeader("timestamp")!!.toLong() in 0..60)
        val bytes = request.body.readByteArray()
        assertEquals(bitmap.width, BitmapFactory.decodeByteArray(bytes, 0, bytes.size).width)
        assertEquals(
            """{"code":200,"message":"success","blocks":[{"text":"abcd","rect":{"left":10,"top":20,"right":100,"bottom":60},"lines":[],"tags":[]}]}""",
            result
        )
    }

    @Test
    fun switchSendsNonFreeLanguagesToTheServiceOnlyWhenOn() {
        assertTrue(app.visionChooseRecognizes(bitmap, 0, "ru").contains("HELLO"))
        assertEquals(0, server.requestCount)
        reply(page())
        setGoogleOcrEnable(true)
        assertEquals(noBlocks, app.visionChooseRecognizes(bitmap, 0, "ru"))
        assertEquals(1, server.requestCount)
    }

    @Test
    fun dispatchMatchesNonFreeLanguagesExactly() {
        setGoogleOcrEnable(true)
        assertEquals(listOf(1, 0, 0), listOf("uk", "RU", "en").map { OcrDispatcher.dispatchOcrTranslator(app, it).type })
    }

    @Test
    fun signsRequests() {
        val data = getSecretData("key", "secret", "ru")
        assertEquals(crypt("key&ru&${data.timeStamp}&secret&${data.nonce}"), data.sig)
        assertTrue(data.nonce.toInt() in 1000..9999)
        assertEquals("ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad", crypt("abc"))
    }

    @Test
    fun recognizersKeepTheLastResult() {
        val metadata = FrameMetadata.Builder().setWidth(bitmap.width).setHeight(bitmap.height).build()
        reply(page())
        listOf(TranslatorFactory.getFirebaseRecognizer(app), TranslatorFactory.getGoogleRecognizer(app))
            .forEachIndexed { type, recognizer ->
                recognizer.setup(TransParams(metadata, "en"))
                val result = runBlocking { recognizer.doOcr(bitmap, "en") }
                assertSame(result, recognizer.history)
                assertSame(metadata, recognizer.frameMetadata)
                assertEquals(type, recognizer.type)
            }
    }

    @Test
    fun servicesReachTheHostAndLogWithoutTheKey() {
        DictRequestHelper.init(app)
        reply(page())
        reply(page())
        runBlocking {
            for (service in listOf(DictRequestHelper.obtainApiService(), DictRequestHelper.obtainLongTimeoutService())) {
                service.doOcr(timestamp = 1, nonce = "1000", to = "ru", sig = "s", body = "x".toRequestBody(), appkey = "secret-key")
            }
        }
        assertEquals(2, server.requestCount)
        val logs = ShadowLog.getLogsForTag("okhttp").map { it.msg }
        assertTrue(logs.contains("API-KEY: ██"))
        assertFalse(logs.any { it.contains("secret-key") })
    }

    @Test
    fun serviceBlocksAreClampedToTheFrameAndTheBitmap() {
        val recognizer = GoogleRecognizer(app)
        recognizer.setup(TransParams(FrameMetadata(200, 100, 0), "ru"))
        reply(
            page(
                block(box(-5, -5, 300, 300), "a"),
                block(box(250, 10, 400, 50), "inverted by the frame"),
                block(box(10, 10, 50, 50)),
                block("""{"vertices":[{"y":10},{},{"x":40,"y":30},{}]}""", "d"),
                block(box(160, 10, 190, 50), "outside the bitmap"),
                block("""{"vertices":[{"x":5,"y":5},{"x":40,"y":30}]}""", "two vertices"),
            ),
            page(block(box(10, 10, 50, 50), "second page"))
        )
        val result = runBlocking { recognizer.doOcr(Bitmap.createBitmap(150, 80, Bitmap.Config.ARGB_8888), "ru") }
        assertEquals(
            listOf("a" to SerializableRect(1, 1, 149, 79), "d" to SerializableRect(1, 10, 40, 30)),
            result!!.blocks.map { it.text to it.rect }
        )
        reply()
        assertEquals(emptyList<Block>(), runBlocking { recognizer.doOcr(bitmap, "ru") }!!.blocks)
    }

    @Test
    fun failedServiceCallsGiveNothingAndRepliesWithoutDataNoBlocks() {
        setGoogleOcrEnable(true)
        server.enqueue(MockResponse().setResponseCode(500))
        server.enqueue(MockResponse().setBody("""{"code":401,"message":"bad sig"}"""))
        assertEquals("", app.visionChooseRecognizes(bitmap, 0, "ru"))
        assertEquals(noBlocks, app.visionChooseRecognizes(bitmap, 0, "ru"))
    }
}
