/*
 * Hosts the drawing pad, where undo and clear act on the strokes. Done normalises the drawn
 * strokes, ranks stored Hanja against them and returns up to twelve characters under
 * NoteEditor.EXTRA_MATCHES before finishing.
 */
package com.zenderio.android.notepadfree.android

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View

import com.zenderio.android.notepadfree.HanjaDatabase
import com.zenderio.android.notepadfree.InputStroke
import com.zenderio.android.notepadfree.NoteEditor
import com.zenderio.android.notepadfree.R
import com.zenderio.android.notepadfree.Stroke

/**
 * The handwriting screen: done returns the Hanja whose strokes are closest to the drawing.
 */
class PickKanjiActivity : Activity() {
    private lateinit var drawKanji: DrawKanjiView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.pickkanji)
        drawKanji = findViewById(R.id.drawkanji)
    }

    fun onClick(v: View) {
        if (v.id == R.id.undo) {
            drawKanji.undo()
        } else if (v.id == R.id.clear) {
            drawKanji.clear()
        } else if (v.id == R.id.done) {
            val intent = Intent()
            intent.putExtra(NoteEditor.EXTRA_MATCHES, match(InputStroke.normalise(drawKanji.strokes.toTypedArray())))
            setResult(RESULT_OK, intent)
            finish()
        }
    }

    // Ranks the Hanja with as many strokes as the drawing by the summed distances of their strokes, in order.
    private fun match(drawing: Array<Stroke>): Array<String> {
        val distances = ArrayList<Pair<String, Float>>()
        val hanjaDatabase = HanjaDatabase(this)
        // Only rows whose count equals the number of drawn strokes are read, which is what lets
        // candidate[i] pair with drawing[i]; a drawing with no strokes asks for count 0.
        val cursor = hanjaDatabase.readableDatabase.rawQuery(
            "SELECT hanja, strokes FROM strokes WHERE count=?", arrayOf(drawing.size.toString())
        )
        try {
            while (cursor.moveToNext()) {
                // Each stroke is stored as "startX,startY,endX,endY", strokes separated by ";".
                val candidate = InputStroke.normalise(cursor.getString(1).split(";").map { stroke ->
                    val p = stroke.split(",").map { it.toFloat() }
                    InputStroke(p[0], p[1], p[2], p[3])
                }.toTypedArray())
                // For example, two strokes at distances 0.1 and 0.3 give a total of 0.4, and lower
                // totals rank first.
                var distance = 0f
                for (i in drawing.indices) {
                    distance += drawing[i].distance(candidate[i])
                }
                distances.add(Pair(cursor.getString(0), distance))
            }
        } finally {
            // Closed in finally, so a stroke string that fails to parse still releases the cursor
            // and the database opened for this call.
            cursor.close()
            hanjaDatabase.close()
        }
        // The ascending sort puts the closest first; take keeps at most twelve, and fewer rows
        // give a shorter array.
        return distances.sortedBy { it.second }.take(MAX_MATCHES).map { it.first }.toTypedArray()
    }

    companion object {
        private const val MAX_MATCHES = 12
    }
}
