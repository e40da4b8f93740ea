/*
 * Turns touch gestures into straight strokes: a down records where a stroke starts, and the
 * matching up adds an InputStroke from there to the up point. onDraw paints every recorded stroke
 * as a line, and the public strokes list is what PickKanjiActivity reads when the drawing is done.
 */
package com.zenderio.android.notepadfree.android

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

import com.zenderio.android.notepadfree.InputStroke

/**
 * Records each touch, from its down point to its up point, as an InputStroke and draws the strokes so far.
 */
class DrawKanjiView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    val strokes = ArrayList<InputStroke>()
    private var downX = 0f
    private var downY = 0f
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    init {
        paint.color = Color.BLACK
        paint.strokeWidth = 12f
        paint.strokeCap = Paint.Cap.ROUND
    }

    /**
     * Move events are ignored, so a curved gesture becomes the line between its ends; returning
     * true keeps the view receiving the gesture through its up.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.actionMasked == MotionEvent.ACTION_DOWN) {
            downX = event.x
            downY = event.y
        } else if (event.actionMasked == MotionEvent.ACTION_UP) {
            strokes.add(InputStroke(downX, downY, event.x, event.y))
            invalidate()
        }
        return true
    }

    fun undo() {
        if (strokes.isNotEmpty()) {
            strokes.removeAt(strokes.size - 1)
            invalidate()
        }
    }

    fun clear() {
        strokes.clear()
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        for (stroke in strokes) {
            canvas.drawLine(stroke.getStartX(), stroke.getStartY(), stroke.getEndX(), stroke.getEndY(), paint)
        }
    }
}
