package com.zenderio.android.notepadfree

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class RulesTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    // Leaves a stored copy with the given user_version and an empty table of the given name.
    private fun store(name: String, table: String, version: Int) {
        val path = context.getDatabasePath(name)
        path.parentFile!!.mkdirs()
        val db = SQLiteDatabase.openOrCreateDatabase(path, null)
        db.execSQL("CREATE TABLE $table (hanja TEXT, list TEXT, info TEXT, level TEXT)")
        db.version = version
        db.close()
    }

    private fun rows(db: SQLiteDatabase, sql: String, key: String): Int {
        val cursor = db.rawQuery(sql, arrayOf(key))
        val count = cursor.count
        cursor.close()
        return count
    }

    @Test
    fun storedDatabasesAreReplacedOnlyWhenTheirVersionIsLower() {
        store("hanja.db", "hanja", 21)
        store("haninfo.db", "haninfo", 19)
        assertEquals(1, rows(HanjaDatabase(context).readableDatabase, "SELECT list FROM hanja WHERE hanja=?", "가"))
        assertEquals(1, rows(HaninfoDatabase(context).readableDatabase, "SELECT info FROM haninfo WHERE hanja=?", "家"))

        context.deleteDatabase("hanja.db")
        store("hanja.db", "hanja", 22)
        assertEquals(0, rows(HanjaDatabase(context).readableDatabase, "SELECT list FROM hanja WHERE hanja=?", "가"))
    }

    @Test
    fun normaliseKeepsTheShapeOfFlatAndWideDrawings() {
        // A horizontal line gets a height from its width, then is centred in a square box.
        val line = InputStroke.normalise(arrayOf(InputStroke(10f, 5f, 110f, 5f)))
        assertEquals(0f, line[0].distance(Stroke(0f, 0.5f, 1f, 0.5f)), 1e-5f)
        // A shape over five times wider than tall keeps its aspect.
        val wide = InputStroke.normalise(arrayOf(InputStroke(0f, 0f, 100f, 10f)))
        assertEquals(0f, wide[0].distance(Stroke(0f, 0.45f, 1f, 0.55f)), 1e-5f)
        // Otherwise each axis fills the box, so moving and scaling a drawing changes nothing.
        val drawing = InputStroke.normalise(arrayOf(InputStroke(0f, 0f, 40f, 30f), InputStroke(40f, 0f, 0f, 30f)))
        val moved = InputStroke.normalise(arrayOf(InputStroke(50f, 20f, 130f, 80f), InputStroke(130f, 20f, 50f, 80f)))
        assertEquals(0f, drawing[1].distance(moved[1]), 1e-5f)
        val negative = InputStroke.normalise(arrayOf(InputStroke(-90f, -60f, -50f, -30f), InputStroke(-50f, -60f, -90f, -30f)))
        assertEquals(0f, drawing[1].distance(negative[1]), 1e-5f)
        assertEquals(1f, drawing[0].distance(Stroke(0f, 0f, 1f, 0f)), 1e-5f)
    }
}
