package com.zenderio.android.notepadfree

import android.content.Context
import android.database.SQLException
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteException
import android.database.sqlite.SQLiteOpenHelper
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

class HanjaDatabase(dbContext: Context) : SQLiteOpenHelper(dbContext, DATABASE_NAME, null, DATABASE_VERSION) {

    private val dbContext: Context

    init {
        // DB가 없거나 최신버전이 아니면 리소스의 DB를 복사한다
        DATABASE_PATH = dbContext.getDatabasePath(DATABASE_NAME).path
        this.dbContext = dbContext
        // An IOException while copying is rethrown as an Error, so the constructor does not return
        // normally without a copied file.
        if (checkDataBase()) {
            openDataBase()
        } else {
            try {
                var file = DATABASE_PATH?.let { File(it) }
                if (file != null && file.exists()) {
                    file.delete()
                }
                copyDataBase()
                openDataBase()
            } catch (e: IOException) {
                throw Error("DB\uc0dd\uc131\uc911 \uc624\ub958\uac00 \ubc1c\uc0dd\ud588\uc2b5\ub2c8\ub2e4.")
            }

        }
        readableDatabase
    }

    override fun onCreate(db: SQLiteDatabase) {
        // readableDatabase 에 의해서 자동 호출 된다
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}

    @Throws(SQLException::class)
    fun openDataBase() {
    }

    private fun copyDataBase() {
        // Open your local db as the input stream
        val myInput = dbContext.resources.openRawResource(R.raw.hanja)


        // Path of the db file
        val dbFile = dbContext.getDatabasePath(DATABASE_NAME)
        val sFilePath = dbFile.path

        val sParentPath = File(sFilePath).parent
        if (sParentPath != null) {
            // The database directory may not exist yet if no database has been created, so it is
            // made before the output stream is opened.
            File(sParentPath).mkdirs()
        }

        // Open the db file as the output stream
        val myOutput = FileOutputStream(sFilePath)
        myOutput.write(myInput.readBytes())
        myOutput.flush()
        // Close the streams

        myOutput.close()
        myInput.close()

    }

    // 데이터베이스 체크
    private fun checkDataBase(): Boolean {
        var checkDB: SQLiteDatabase? = null
        try {
            // db가 없다면 복사가 필요하다
            val dbFile = DATABASE_PATH?.let { File(it) }
            // A missing file needs a copy, so no open is tried.
            if (dbFile != null && !dbFile.exists()) return false

            // db버전을 체크한다
            checkDB = SQLiteDatabase.openDatabase(DATABASE_PATH!!, null, SQLiteDatabase.OPEN_READONLY)
        } catch (e: SQLiteException) {
        }

        if (checkDB != null) {
            var nVersion = 0
            var cur = checkDB.rawQuery("pragma user_version", null)
            try {
                cur.moveToFirst()
                if (!cur.isAfterLast) {
                    nVersion = cur.getInt(0)
                }
            } catch (e: Exception) {
                nVersion = 0
            } finally {
                cur.close()
            }

            checkDB.close()
            // A file whose user_version could not be read counts as version 0 and is replaced; for
            // example, a stored version of 21 returns false and leads to a fresh copy.
            return nVersion >= DATABASE_VERSION
        }

        return false
    }

    companion object {
        private val DATABASE_NAME = "hanja.db"
        private val DATABASE_VERSION = 22
        var DATABASE_PATH: String? = null
    }

}
