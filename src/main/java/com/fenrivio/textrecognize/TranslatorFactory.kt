/*
 * Static factory calls that build a new FirebaseRecognizer or GoogleRecognizer from the given
 * Context and return it as a Recognizer.
 */
package com.fenrivio.textrecognize

import android.content.Context

class TranslatorFactory {
    companion object {
        fun getFirebaseRecognizer(context: Context): Recognizer {
            return FirebaseRecognizer(context)
        }
        fun getGoogleRecognizer(context: Context): Recognizer {
            return GoogleRecognizer(context)
        }
    }
}
