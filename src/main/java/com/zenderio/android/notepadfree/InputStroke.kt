/*
 * Holds one drawn line segment by its start and end points and turns a set of them into Stroke
 * objects scaled to a shared unit box. normalise takes the bounding box of every endpoint and
 * widens any axis whose extent is effectively zero. If one axis is more than five times the other,
 * it pads the shorter axis to match. It then maps each coordinate into 0..1 of that box.
 */
package com.zenderio.android.notepadfree

class InputStroke(private val startX: Float, private val startY: Float, private val endX: Float, private val endY: Float) {

    override fun toString(): String {
        return "[" + startX + "," + startY + ":" + endX + "," + endY + "]"
    }

    fun getEndX(): Float {
        return endX
    }

    fun getEndY(): Float {
        return endY
    }

    fun getStartX(): Float {
        return startX
    }

    fun getStartY(): Float {
        return startY
    }

    companion object {
        /**
         * Extents below this value are treated as zero width or height.
         */
        private const val EPSILON = 1e-10f

        fun normalise(strokes: Array<InputStroke>): Array<Stroke> {
            var minX = java.lang.Float.MAX_VALUE
            var minY = java.lang.Float.MAX_VALUE
            var maxX = -java.lang.Float.MAX_VALUE
            var maxY = -java.lang.Float.MAX_VALUE

            for (stroke in strokes) {
                if (stroke.getStartX() < minX) minX = stroke.getStartX()
                if (stroke.getStartX() > maxX) maxX = stroke.getStartX()
                if (stroke.getStartY() < minY) minY = stroke.getStartY()
                if (stroke.getStartY() > maxY) maxY = stroke.getStartY()
                if (stroke.getEndX() < minX) minX = stroke.getEndX()
                if (stroke.getEndX() > maxX) maxX = stroke.getEndX()
                if (stroke.getEndY() < minY) minY = stroke.getEndY()
                if (stroke.getEndY() > maxY) maxY = stroke.getEndY()
            }

            val unpaddedXRange = abs(minX - maxX)
            val unpaddedYRange = abs(minY - maxY)

            if (unpaddedXRange < EPSILON) {
                // The padding is one hundredth of the other axis's extent, or 0.1 when that is
                // also near zero; for a single point at (3,3), x becomes 2.9..3.1.
                val padding = if (unpaddedYRange / 100f < EPSILON) 0.1f else unpaddedYRange / 100f
                minX -= padding
                maxX += padding
            }
            if (unpaddedYRange < EPSILON) {
                // x 범위는 위에서 보정된 값을 사용한다
                val paddedXRange = abs(minX - maxX)
                val padding = if (paddedXRange / 100f < EPSILON) 0.1f else paddedXRange / 100f
                minY -= padding
                maxY += padding
            }

            var xRange = abs(minX - maxX)
            var yRange = abs(minY - maxY)

            // Only extreme aspect ratios are squared up; within a factor of five, each axis is
            // scaled on its own. For a horizontal stroke (0,0)-(10,0), y is first padded to
            // -0.1..0.1 and then here to -5..5, so the result is Stroke(0, 0.5, 1, 0.5).
            if (xRange > 5 * yRange) { // Wide, short shape
                val padding = (xRange - yRange) / 2
                minY -= padding
                maxY += padding
            } else if (yRange > 5 * xRange) { // Tall, narrow shape
                val padding = (yRange - xRange) / 2
                minX -= padding
                maxX += padding
            }

            // Recomputed because the padding above moved the bounds.
            xRange = maxX - minX
            yRange = maxY - minY

            val result = Array(strokes.size) { index ->
                Stroke((strokes[index].getStartX() - minX) / xRange, (strokes[index].getStartY() - minY) / yRange,
                        (strokes[index].getEndX() - minX) / xRange, (strokes[index].getEndY() - minY) / yRange)
            }
            return result
        }

        private fun abs(n: Float): Float {
            return if (n < 0) -n else n
        }
    }
}
