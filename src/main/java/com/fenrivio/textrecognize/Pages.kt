/*
 * Holds one page's width, height, detected-language property and text blocks.
 */
package com.fenrivio.textrecognize

import androidx.annotation.Keep

@Keep
data class Pages(
    val width: Int,
    val height: Int,
    val property: Property,
    val blocks: List<ResponseBlock>
)
