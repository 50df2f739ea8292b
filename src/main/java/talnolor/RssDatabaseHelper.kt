/*
 * Opens the SQLite database file "rss.db" at schema version 4 through SQLiteOpenHelper; its create
 * and upgrade callbacks have empty bodies.
 */
package talnolor

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

class RssDatabaseHelper(context: Context) : SQLiteOpenHelper(context, DB_NAME, null, DB_VERSION) {

    override fun onCreate(db: SQLiteDatabase) {}

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}

    companion object {

        val DB_VERSION = 4
        val DB_NAME = "rss.db"
    }
}
