/*
 * Supplies a prebuilt SQLite database bundled as a raw resource. On construction it stores the
 * database path in the shared companion field and checks whether the file there has a user_version
 * of at least DATABASE_VERSION. If not, it deletes the file and copies the resource bytes in its
 * place. It then asks SQLiteOpenHelper for a readable handle, so the copy always finishes first.
 */
package com.zenderio.android.notepadfree

import android.content.Context
import android.database.SQLException
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteException
import android.database.sqlite.SQLiteOpenHelper
import android.util.Log
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

class HaninfoDatabase(private val dbContext: Context) : SQLiteOpenHelper(
    dbContext,
    DATABASE_NAME,
    null,
    DATABASE_VERSION
) {

    init {
        // Must be set first, because checkDataBase and the copy both read this shared path, and
        // the !! would throw if it were still null.
        DATABASE_PATH = dbContext.getDatabasePath(DATABASE_NAME).path

        // DB 존재여부 체크
        val isDbExist = checkDataBase()

        if (isDbExist) {
            openDataBase()
        } else {
            try {

                //없다면 DB생성
                val file = File(DATABASE_PATH!!)
                Log.e("db log", DATABASE_PATH!!)
                if (file.exists()) {
                    // The old or outdated file is removed so the copy replaces it completely.
                    file.delete()
                }

                this.copyDataBase()
                openDataBase()
            } catch (e: IOException) {
                throw Error("DB생성중 오류가 발생했습니다.")
            }

        }
        // Opening happens only after the copy, so the helper finds the copied file instead of
        // creating an empty one.
        this.readableDatabase // DB 읽기
    }

    @Throws(IOException::class)
    private fun copyDataBase() {
        val stream = dbContext.resources.openRawResource(R.raw.haninfo)

        val outputPath = dbContext.getDatabasePath(DATABASE_NAME)
        val outputFile = File(outputPath.path)
        outputFile.parentFile?.mkdirs()

        val outStream = FileOutputStream(outputFile.path)

        // The whole resource is read into one array in memory before it is written.
        outStream.write(stream.readBytes())
        outStream.flush()
        outStream.close()
        stream.close()
    }

    // DB 존재여부 체크
    private fun checkDataBase(): Boolean {
        var db: SQLiteDatabase? = null
        try {
            val outfile = DATABASE_PATH!!
            if (!File(outfile).exists()) {
                return false
            }
            // A file that fails to open leaves db null and is treated like a missing file.
            db = SQLiteDatabase.openDatabase(outfile, null, SQLiteDatabase.OPEN_READONLY)
        } catch (e: SQLiteException) {
        }

        if (db != null) {
            var version = 0
            val cursor = db.rawQuery("pragma user_version", null)

            try {
                cursor.moveToFirst()

                if (!cursor.isAfterLast)
                    version = cursor.getInt(0)

            } catch (e: Exception) {
                version = 0
            } finally {
                cursor.close()
            }
            db.close()

            // For example, a file stamped 19 returns false and is replaced, while a file stamped
            // 20 or higher is kept.
            return if (version < DATABASE_VERSION) {// DATABASE_VERSION 업그레이드시 DB삭제 후 다시생성
                false
            } else {
                true
            }
        }
        return false
    }

    @Throws(SQLException::class)
    fun openDataBase() {
    }

    override fun onCreate(db: SQLiteDatabase) {

    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {

    }

    companion object {
        // DATABASE_VERSION 업그레이드시 DB삭제 후 다시생성
        private const val DATABASE_VERSION = 20
        private const val DATABASE_NAME = "haninfo.db"
        var DATABASE_PATH: String? = null
    }
}
