/*
 * Creates and upgrades the app's SQLite database file from the table definitions in DataContract.
 * SQLiteOpenHelper calls onCreate when the file does not exist yet, and onUpgrade when the stored
 * version is lower than DATABASE_VERSION. DbWrapper gets its writable database through this
 * helper.
 */
package com.syvidex.guitartabsearch.data.database

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

class DbOpenHelper(context: Context): SQLiteOpenHelper(context, DATABASE_NAME ,null, DATABASE_VERSION) {
    companion object {
        /**
         * Raising this number makes SQLiteOpenHelper call onUpgrade on existing installs, so each
         * bump needs a matching branch there.
         */
        private const val DATABASE_VERSION = 2
        const val DATABASE_NAME = "data.db"

        private const val NEW_TABS_TABLE_CREATE = "CREATE TABLE " +
                DataContract.NewTabsEntry.TABLE_NAME + " (" +
                DataContract.NewTabsEntry._ID + " INTEGER PRIMARY KEY, " +
                DataContract.NewTabsEntry.COLUMN_NAME_ID + " TEXT, " +
                DataContract.NewTabsEntry.COLUMN_NAME_SONG + "  TEXT, " +
                DataContract.NewTabsEntry.COLUMN_NAME_ARTIST + " TEXT, " +
                DataContract.NewTabsEntry.COLUMN_NAME_URL + " TEXT, " +
                DataContract.NewTabsEntry.COLUMN_NAME_TYPE + " INTEGER );"

        private const val LOCAL_TABS_TABLE_CREATE = "CREATE TABLE " +
                DataContract.LocalTabsEntry.TABLE_NAME + " (" +
                DataContract.LocalTabsEntry._ID + " INTEGER PRIMARY KEY, " +
                DataContract.LocalTabsEntry.COLUMN_NAME_ID + " TEXT, " +
                DataContract.LocalTabsEntry.COLUMN_NAME_SONG + " TEXT, " +
                DataContract.LocalTabsEntry.COLUMN_NAME_ARTIST + " TEXT, " +
                DataContract.LocalTabsEntry.COLUMN_NAME_PATH + " TEXT, " +
                DataContract.LocalTabsEntry.COLUMN_NAME_TYPE + " INTEGER );"

        /**
         * This statement runs both on fresh installs and in the 1-to-2 upgrade, because the
         * requested_tabs table is created in both places.
         */
        private const val REQUESTED_TABS_TABLE_CREATE = "CREATE TABLE " +
                DataContract.RequestedTabsEntry.TABLE_NAME + " (" +
                DataContract.RequestedTabsEntry._ID + " INTEGER PRIMARY KEY, " +
                DataContract.RequestedTabsEntry.COLUMN_NAME_ID + " TEXT, " +
                DataContract.RequestedTabsEntry.COLUMN_NAME_SONG + " TEXT, " +
                DataContract.RequestedTabsEntry.COLUMN_NAME_ARTIST + " TEXT, " +
                DataContract.RequestedTabsEntry.COLUMN_NAME_BOOST + " INTEGER);"
    }

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL(NEW_TABS_TABLE_CREATE)
        db.execSQL(LOCAL_TABS_TABLE_CREATE)
        db.execSQL(REQUESTED_TABS_TABLE_CREATE)
    }

    /**
     * Only the 1-to-2 step is handled, by adding the requested_tabs table; the existing new_tabs
     * and local_tabs rows are kept. Any other old/new pair leaves the schema unchanged.
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        println("onDBUpgrade")
        when {
            oldVersion == 1 && newVersion == 2 -> db.execSQL(REQUESTED_TABS_TABLE_CREATE)
        }
    }

}
