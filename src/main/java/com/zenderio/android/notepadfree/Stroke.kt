package com.zenderio.android.notepadfree

import kotlin.math.hypot

/**
 * A stroke's start and end point after InputStroke.normalise has mapped them into one 0..1 box.
 */
class Stroke(private val startX: Float, private val startY: Float, private val endX: Float, private val endY: Float) {

    /**
     * The distance between the two strokes' start points plus the distance between their end points.
     */
    fun distance(other: Stroke): Float {
        return hypot(startX - other.startX, startY - other.startY) + hypot(endX - other.endX, endY - other.endY)
    }
}
