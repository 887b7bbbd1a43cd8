// Stand-in for ML Kit text recognition, whose recognizer runs in Android-only native code that
// can't load off a device. It reads the image with Debian's tesseract instead, in the language of
// the options' script, and answers through a real gms Task.
package com.google.mlkit.vision.text

import android.graphics.Bitmap
import android.graphics.Rect
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.mlkit.vision.common.InputImage
import java.io.File
import java.util.concurrent.Executors

interface TextRecognizerOptionsInterface {
    /** The tesseract language that reads this script. */
    val tesseractLanguage: String
}

object TextRecognition {
    @JvmStatic
    fun getClient(options: TextRecognizerOptionsInterface) = TextRecognizer(options.tesseractLanguage)
}

class TextRecognizer internal constructor(private val language: String) : AutoCloseable {
    private val executor = Executors.newSingleThreadExecutor()

    fun process(image: InputImage): Task<Text> = Tasks.call(executor) { read(image.bitmap) }

    override fun close() = executor.shutdown()

    private fun read(bitmap: Bitmap): Text {
        val file = File.createTempFile("ocr", ".png")
        try {
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            val process = ProcessBuilder("tesseract", file.path, "stdout", "-l", language, "tsv")
                .redirectError(ProcessBuilder.Redirect.DISCARD).start()
            val rows = process.inputStream.bufferedReader().readLines().drop(1).map { it.split('\t') }
            check(process.waitFor() == 0) { "tesseract -l $language failed" }
            // TSV columns: level page block paragraph line word left top width height conf text.
            val boxes = HashMap<String, Rect>()
            val texts = LinkedHashMap<String, StringBuilder>()
            var lastLine = ""
            for (row in rows.filter { it.size >= 12 }) {
                val block = row[2]
                if (row[0] == "2") {
                    val (left, top, width, height) = row.subList(6, 10).map { it.toInt() }
                    boxes[block] = Rect(left, top, left + width, top + height)
                } else if (row[0] == "5" && row[11].isNotBlank()) {
                    val line = row.subList(2, 5).joinToString(".")
                    val sb = texts.getOrPut(block) { StringBuilder() }
                    if (sb.isNotEmpty()) sb.append(if (line == lastLine) " " else "\n")
                    sb.append(row[11].trim())
                    lastLine = line
                }
            }
            return Text(texts.map { (block, sb) -> Text.TextBlock(sb.toString(), boxes[block]) })
        } finally {
            file.delete()
        }
    }
}

class Text(val textBlocks: List<TextBlock>) {
    class TextBlock(val text: String, val boundingBox: Rect?)
}
