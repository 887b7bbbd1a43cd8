/*
 * Chooses which recognizer handles OCR for a language, and which ML Kit text client to use on the
 * device. googleOcrEnable is shared state for the whole process; dispatchOcrTranslator reads it.
 * Because it starts false, the Google recognizer is never chosen until setGoogleOcrEnable(true)
 * has been called. dispatchOcrClient maps a language tag to a script-specific ML Kit option set
 * and falls back to the Latin default.
 */
package com.fenrivio.textrecognize

import android.content.Context
import com.google.mlkit.vision.text.TextRecognition
import com.google.mlkit.vision.text.TextRecognizer
import com.google.mlkit.vision.text.chinese.ChineseTextRecognizerOptions
import com.google.mlkit.vision.text.devanagari.DevanagariTextRecognizerOptions
import com.google.mlkit.vision.text.japanese.JapaneseTextRecognizerOptions
import com.google.mlkit.vision.text.korean.KoreanTextRecognizerOptions
import com.google.mlkit.vision.text.latin.TextRecognizerOptions

object OcrDispatcher {
    /**
     * Read by every later dispatchOcrTranslator call until it is changed again.
     */
    private var googleOcrEnable = false
    fun setGoogleOcrEnable(googleOcrEnable: Boolean) {
        OcrDispatcher.googleOcrEnable = googleOcrEnable
    }

    /**
     * Picks the Google API recognizer for non-free OCR languages while Google OCR is enabled, the
     * on-device one otherwise.
     */
    fun dispatchOcrTranslator(context: Context, sourceLanguage: String): Recognizer {
        // Both conditions must hold: with the flag on and a language that is in
        // nonFreeOcrLanguages, the Google recognizer is returned; with either one false, the
        // Firebase recognizer is returned.
        return if (googleOcrEnable && nonFreeOcrLanguages.contains(sourceLanguage))
            TranslatorFactory.getGoogleRecognizer(context)
        else
            TranslatorFactory.getFirebaseRecognizer(context)
    }

    /**
     * Dispatch recognize client by selected [Language]
     *
     * @param sourceLanguage [Language]
     * @return Ocr client
     * @see Language
     */
    internal fun dispatchOcrClient(sourceLanguage: String): TextRecognizer {
        val textRecognizer: TextRecognizer
        // The Chinese, Japanese and Korean tags ignore case. The Devanagari check uses contains,
        // which matches case exactly.
        if (sourceLanguage.equals(chineseTag, ignoreCase = true)) {
            textRecognizer = TextRecognition.getClient(ChineseTextRecognizerOptions.Builder().build())
        } else if (sourceLanguage.equals(japaneseTag, ignoreCase = true)) {
            textRecognizer = TextRecognition.getClient(JapaneseTextRecognizerOptions.Builder().build())
        } else if (sourceLanguage.equals(koreanTag, ignoreCase = true)) {
            textRecognizer = TextRecognition.getClient(KoreanTextRecognizerOptions.Builder().build())
        } else if (devanagariTags.contains(sourceLanguage)) {
            textRecognizer = TextRecognition.getClient(DevanagariTextRecognizerOptions.Builder().build())
        } else {
            // Any tag not matched above gets the default Latin recognizer.
            textRecognizer = TextRecognition.getClient(TextRecognizerOptions.DEFAULT_OPTIONS)
        }
        return textRecognizer
    }

}
