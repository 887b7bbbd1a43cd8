package com.fenrivio.textrecognize

import android.graphics.BitmapFactory
import com.fenrivio.core.HaveFun
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The library's example: mvn test -Dtest=RecognizeExample -Dimage=FILE [-Dlanguage=en]
 * [-Drotation=0] [-Dgoogle=true|false] [-Docr.host=http://localhost:8089/]
 */
@RunWith(RobolectricTestRunner::class)
class RecognizeExample {
    @Test
    fun recognize() {
        val haveFun = RuntimeEnvironment.getApplication() as HaveFun
        val bitmap = BitmapFactory.decodeFile(System.getProperty("image"))
        val language = System.getProperty("language", "en")
        val rotation = System.getProperty("rotation", "0").toInt()
        val google = System.getProperty("google")
        if (google == null) {
            println(haveFun.visionRecognize(bitmap, rotation, language))
        } else {
            setGoogleOcrEnable(google.toBoolean())
            println(haveFun.visionChooseRecognizes(bitmap, rotation, language))
        }
    }
}
