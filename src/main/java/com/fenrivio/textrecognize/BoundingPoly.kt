/*
 * Kept from shrinking so JSON mapping fills its Vertex points.
 */
package com.fenrivio.textrecognize

import androidx.annotation.Keep

@Keep
data class BoundingPoly(
    val vertices: List<Vertex>
)
