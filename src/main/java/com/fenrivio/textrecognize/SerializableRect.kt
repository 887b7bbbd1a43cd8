package com.fenrivio.textrecognize

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class SerializableRect(
    var left: Int,
    var top: Int,
    var right: Int,
    var bottom: Int
) : Serializable {
    fun width() = right - left

    fun height() = bottom - top
}
