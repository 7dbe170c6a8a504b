/*
 * Passes raw SQL queries, inserts, updates and deletes straight to one writable SQLite database;
 * all instances share one lazily built helper held in the companion object.
 */
package com.evlanex.YinTongJinRong.mvp.model.entity

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase

import com.evlanex.YinTongJinRong.mvp.view.db.MessageDBHelper

class MessageDao(context: Context) {
    private val dbHelper = sharedHelper(context)
    /**
     * Opening happens in the constructor, so an unopenable database fails object creation.
     */
    private val db: SQLiteDatabase = dbHelper.writableDatabase

    fun select(sql: String, selectArgs: Array<String>): Cursor {
        return db.rawQuery(sql, selectArgs)
    }

    fun insert(table: String, contentValues: ContentValues): Long {
        return db.insert(table, null, contentValues)
    }

    fun update(table: String, contentValues: ContentValues, whereClause: String, whereArgs: Array<String>): Int {
        return db.update(table, contentValues, whereClause, whereArgs)
    }

    fun delete(table: String, whereClause: String, whereArgs: Array<String>): Int {
        return db.delete(table, whereClause, whereArgs)
    }

    private companion object {
        @Volatile
        private var helper: MessageDBHelper? = null

        private fun sharedHelper(context: Context): MessageDBHelper =
            helper ?: synchronized(this) {
                // Second check under the lock stops two racing threads from each building a
                // helper; the application context keeps no activity alive.
                helper ?: MessageDBHelper(context.applicationContext).also { helper = it }
            }
    }
}
