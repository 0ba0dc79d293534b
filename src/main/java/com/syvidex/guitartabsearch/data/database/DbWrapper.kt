/*
 * Gives the app one object for reading and writing the three tables named in DataContract. The
 * constructor opens a writable database through DbOpenHelper, and every method shares that one
 * handle until closeDatabase closes it. Each load method runs a query, looks up the column indexes
 * once, copies each row into a LocalTab, RequestedTab or Tab, and closes the cursor on every
 * return path. new_tabs is only cleared in full, filled with putNewTabs and read back with
 * fetchNewTabs.
 */
package com.syvidex.guitartabsearch.data.database

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.os.Environment
import android.provider.BaseColumns
import com.syvidex.guitartabsearch.data.LocalTab
import com.syvidex.guitartabsearch.data.RequestedTab
import com.syvidex.guitartabsearch.data.Tab

class DbWrapper(mContext: Context) {
    private val mDbHelper: SQLiteOpenHelper = DbOpenHelper(mContext)
    /**
     * Opened once at construction, which creates or upgrades the file through DbOpenHelper on
     * first use; all methods below share this handle.
     */
    private val mDb: SQLiteDatabase = mDbHelper.writableDatabase

    /**
     * Adds one local_tabs row that links a tab to the file path the caller gives. The insert
     * result is not checked, so a failed insert goes unnoticed.
     */
    fun insertLocalTab(tab: Tab, path: String) {
        val values = ContentValues()
        values.put(DataContract.LocalTabsEntry.COLUMN_NAME_ID, tab.id)
        values.put(DataContract.LocalTabsEntry.COLUMN_NAME_SONG, tab.song)
        values.put(DataContract.LocalTabsEntry.COLUMN_NAME_ARTIST, tab.artist)
        values.put(DataContract.LocalTabsEntry.COLUMN_NAME_PATH, path)
        values.put(DataContract.LocalTabsEntry.COLUMN_NAME_TYPE, tab.type)

        mDb.insert(DataContract.LocalTabsEntry.TABLE_NAME, DataContract.LocalTabsEntry.COLUMN_NAME_ID, values)
    }

    /**
     * Deletes by the row key (_ID), not by the id column. The key is written as a quoted literal,
     * and SQLite converts it to a number when comparing it with the INTEGER PRIMARY KEY. Returns
     * true when at least one row was removed.
     */
    fun deleteLocalTab(localId: Int): Boolean {
        val deletedRows = mDb.delete(DataContract.LocalTabsEntry.TABLE_NAME,
                DataContract.LocalTabsEntry._ID + " = " + "'$localId'",
                null)

        println("$localId deleted: $deletedRows")

        return (deletedRows != 0)
    }

    /**
     * Every request starts with a boost of 0. boostRequestedTab later raises it by matching
     * requestID against the id column written here.
     */
    fun insertRequestedTab(requestID: Int, artist: String, song: String) {
        val values = ContentValues()
        values.put(DataContract.RequestedTabsEntry.COLUMN_NAME_ID, requestID)
        values.put(DataContract.RequestedTabsEntry.COLUMN_NAME_ARTIST, artist)
        values.put(DataContract.RequestedTabsEntry.COLUMN_NAME_SONG, song)
        values.put(DataContract.RequestedTabsEntry.COLUMN_NAME_BOOST, 0)

        mDb.insert(DataContract.RequestedTabsEntry.TABLE_NAME, DataContract.RequestedTabsEntry.COLUMN_NAME_ID, values)
    }

    fun boostRequestedTab(requestID: Int) {
        // The increment happens in SQL instead of a read and write-back, so a boost of 3 becomes 4
        // in one statement. Every row whose id column equals requestID is bumped, and nothing
        // changes if no row matches.
        mDb.execSQL("UPDATE ${DataContract.RequestedTabsEntry.TABLE_NAME} SET ${DataContract.RequestedTabsEntry.COLUMN_NAME_BOOST} = ${DataContract.RequestedTabsEntry.COLUMN_NAME_BOOST} + 1 WHERE ${DataContract.RequestedTabsEntry.COLUMN_NAME_ID} = $requestID")
    }

    /**
     * Matches the row key (_ID), not the id column used by insertRequestedTab and
     * boostRequestedTab. The value to pass is therefore the row key that loadRequestedTabs puts
     * first in each RequestedTab. Returns true if any row was removed.
     */
    fun deleteRequestedTab(requestID: Int): Boolean {
        val deletedRows = mDb.delete(DataContract.RequestedTabsEntry.TABLE_NAME,
                DataContract.RequestedTabsEntry._ID + " = " + "'$requestID'",
                null)

        return (deletedRows != 0)
    }

    fun loadRequestedTabs(): ArrayList<RequestedTab> {
        val requestedTabs = ArrayList<RequestedTab>()
        val requestedTabsProjection = arrayOf(
                DataContract.RequestedTabsEntry._ID,
                DataContract.RequestedTabsEntry.COLUMN_NAME_ID,
                DataContract.RequestedTabsEntry.COLUMN_NAME_SONG,
                DataContract.RequestedTabsEntry.COLUMN_NAME_ARTIST,
                DataContract.RequestedTabsEntry.COLUMN_NAME_BOOST
        )

        // Sorting by row key, descending, lists the most recently inserted requests first, because
        // SQLite gives each new row a key larger than the current maximum.
        val cursor = mDb.query(
                DataContract.RequestedTabsEntry.TABLE_NAME,
                requestedTabsProjection,
                null,
                null,
                null,
                null,
                DataContract.RequestedTabsEntry._ID + " DESC")

        if (cursor.count == 0) {
            //database empty
            cursor.close()
            return requestedTabs
        }

        if (cursor.moveToFirst()) {
            // Column indexes are looked up once and reused for every row; getColumnIndexOrThrow
            // throws if the projection and these names drift apart.
            val localIDIdx = cursor.getColumnIndexOrThrow(DataContract.RequestedTabsEntry._ID)
            val songIdx = cursor.getColumnIndexOrThrow(DataContract.RequestedTabsEntry.COLUMN_NAME_SONG)
            val artistIdx = cursor.getColumnIndexOrThrow(DataContract.RequestedTabsEntry.COLUMN_NAME_ARTIST)
            val boostIdx = cursor.getColumnIndexOrThrow(DataContract.RequestedTabsEntry.COLUMN_NAME_BOOST)
            val idIdx = cursor.getColumnIndexOrThrow(DataContract.RequestedTabsEntry.COLUMN_NAME_ID)

            val localID = cursor.getInt(localIDIdx)
            val song = cursor.getString(songIdx)
            val artist = cursor.getString(artistIdx)
            val boost = cursor.getInt(boostIdx)
            val id = cursor.getInt(idIdx)

            // Argument order is row key, song, artist, boost, then the id column.
            requestedTabs += RequestedTab(localID, song, artist, boost, id)

            // The first row has already been read, so this loop walks the remaining rows in the
            // same order.
            while (cursor.moveToNext()) {
                val newLocalID = cursor.getInt(localIDIdx)
                val newSong = cursor.getString(songIdx)
                val newArtist = cursor.getString(artistIdx)
                val newBoost = cursor.getInt(boostIdx)
                val newId = cursor.getInt(idIdx)

                requestedTabs += RequestedTab(newLocalID, newSong, newArtist, newBoost, newId)
            }
        } else {
            //empty or error
            cursor.close()
            return requestedTabs
        }
        cursor.close()

        return requestedTabs
    }

    /**
     * Rewrites stored local tab paths from absolute to relative by removing the external storage
     * directory plus GuitarTabSearch/. For example, with storage at /sdcard,
     * /sdcard/GuitarTabSearch/a/b.txt becomes a/b.txt. Rows whose path lacks that prefix are left
     * alone, so a second run changes nothing.
     */
    fun upgradePath() {
        val localTabsProjection = arrayOf(
                DataContract.LocalTabsEntry._ID,
                DataContract.LocalTabsEntry.COLUMN_NAME_ID,
                DataContract.LocalTabsEntry.COLUMN_NAME_PATH
        )

        val cursor = mDb.query(
                DataContract.LocalTabsEntry.TABLE_NAME,
                localTabsProjection,
                null,
                null,
                null,
                null,
                null)

        if (cursor.count == 0) {
            //database empty
            cursor.close()
            return
        }

        // A fresh cursor sits before the first row, so moveToNext alone visits every row.
        while (cursor.moveToNext()) {
            val prefix = Environment.getExternalStorageDirectory().absolutePath + "/GuitarTabSearch/"
            val tabPath = cursor.getString(cursor.getColumnIndexOrThrow(DataContract.LocalTabsEntry.COLUMN_NAME_PATH))
            val localID = cursor.getString(cursor.getColumnIndexOrThrow(DataContract.LocalTabsEntry._ID))

            if (tabPath.startsWith(prefix)) {
                val newPath = tabPath.removePrefix(prefix)
                println("removed: $newPath")
                val values = ContentValues()
                values.put(DataContract.LocalTabsEntry.COLUMN_NAME_PATH, newPath)
                // Each update targets one row by its row key, which is read as a string and quoted
                // the same way the delete methods quote it.
                mDb.update(DataContract.LocalTabsEntry.TABLE_NAME, values, DataContract.LocalTabsEntry._ID + " = " + "'$localID'", null)
            }
        }
        cursor.close()
    }

    /**
     * Looks a tab up by its id column through a bound argument. If several rows share that id,
     * only the first returned row is used; null means no match.
     */
    fun findLocalTab(id: String): LocalTab? {
        val localTabsProjection = arrayOf(
                DataContract.LocalTabsEntry._ID,
                DataContract.LocalTabsEntry.COLUMN_NAME_ID,
                DataContract.LocalTabsEntry.COLUMN_NAME_SONG,
                DataContract.LocalTabsEntry.COLUMN_NAME_ARTIST,
                DataContract.LocalTabsEntry.COLUMN_NAME_PATH,
                DataContract.LocalTabsEntry.COLUMN_NAME_TYPE
        )

        val cursor = mDb.query(
                DataContract.LocalTabsEntry.TABLE_NAME,
                localTabsProjection,
                DataContract.LocalTabsEntry.COLUMN_NAME_ID + "=?",
                arrayOf(id),
                null,
                null,
                null)

        if (cursor.count == 0) {
            //database empty
            cursor.close()
            return null
        }

        if (cursor.moveToFirst()) {
            val localIDIdx = cursor.getColumnIndexOrThrow(DataContract.LocalTabsEntry._ID)
            val songIdx = cursor.getColumnIndexOrThrow(DataContract.LocalTabsEntry.COLUMN_NAME_SONG)
            val artistIdx = cursor.getColumnIndexOrThrow(DataContract.LocalTabsEntry.COLUMN_NAME_ARTIST)
            val pathIdx = cursor.getColumnIndexOrThrow(DataContract.LocalTabsEntry.COLUMN_NAME_PATH)
            val typeIdx = cursor.getColumnIndexOrThrow(DataContract.LocalTabsEntry.COLUMN_NAME_TYPE)
            val idIdx = cursor.getColumnIndexOrThrow(DataContract.LocalTabsEntry.COLUMN_NAME_ID)

            val localID = cursor.getInt(localIDIdx)
            val song = cursor.getString(songIdx)
            val artist = cursor.getString(artistIdx)
            val path = cursor.getString(pathIdx)
            val type = cursor.getInt(typeIdx)
            // The id column is declared TEXT but read with getInt, so SQLite converts the stored
            // text to a number.
            val tabID = cursor.getInt(idIdx)

            val returnLocalTab = LocalTab(localID, song, artist, path, type, tabID)

            cursor.close()
            return returnLocalTab
        } else {
            //empty or error
            cursor.close()
            return null
        }
    }

    /**
     * Returns every local tab as a new list, newest row key first; an empty table gives an empty
     * list.
     */
    fun loadLocalTabs(): ArrayList<LocalTab> {
        val localTabs = ArrayList<LocalTab>()
        val localTabsProjection = arrayOf(
                DataContract.LocalTabsEntry._ID,
                DataContract.LocalTabsEntry.COLUMN_NAME_ID,
                DataContract.LocalTabsEntry.COLUMN_NAME_SONG,
                DataContract.LocalTabsEntry.COLUMN_NAME_ARTIST,
                DataContract.LocalTabsEntry.COLUMN_NAME_PATH,
                DataContract.LocalTabsEntry.COLUMN_NAME_TYPE
        )

        val cursor = mDb.query(
                DataContract.LocalTabsEntry.TABLE_NAME,
                localTabsProjection,
                null,
                null,
                null,
                null,
                BaseColumns._ID + " DESC")

        if (cursor.count == 0) {
            //database empty
            cursor.close()
            return localTabs
        }

        if (cursor.moveToFirst()) {
            val localIDIdx = cursor.getColumnIndexOrThrow(DataContract.LocalTabsEntry._ID)
            val songIdx = cursor.getColumnIndexOrThrow(DataContract.LocalTabsEntry.COLUMN_NAME_SONG)
            val artistIdx = cursor.getColumnIndexOrThrow(DataContract.LocalTabsEntry.COLUMN_NAME_ARTIST)
            val pathIdx = cursor.getColumnIndexOrThrow(DataContract.LocalTabsEntry.COLUMN_NAME_PATH)
            val typeIdx = cursor.getColumnIndexOrThrow(DataContract.LocalTabsEntry.COLUMN_NAME_TYPE)
            val idIdx = cursor.getColumnIndexOrThrow(DataContract.LocalTabsEntry.COLUMN_NAME_ID)

            val localID = cursor.getInt(localIDIdx)
            val song = cursor.getString(songIdx)
            val artist = cursor.getString(artistIdx)
            val path = cursor.getString(pathIdx)
            val type = cursor.getInt(typeIdx)
            val tabID = cursor.getInt(idIdx)

            // Argument order is row key, song, artist, path, type, then the id column.
            localTabs += LocalTab(localID, song, artist, path, type, tabID)

            while (cursor.moveToNext()) {
                val newLocalID = cursor.getInt(localIDIdx)
                val newSong = cursor.getString(songIdx)
                val newArtist = cursor.getString(artistIdx)
                val newPath = cursor.getString(pathIdx)
                val newType = cursor.getInt(typeIdx)
                val newID = cursor.getInt(idIdx)

                localTabs += LocalTab(newLocalID, newSong, newArtist, newPath, newType, newID)
            }
        } else {
            //empty or error
            cursor.close()
            return localTabs
        }
        cursor.close()

        return localTabs
    }

    fun deleteNewTabs() {
        // Removes every row from new_tabs, since there is no WHERE clause; the table itself stays.
        mDb.execSQL("delete from " + DataContract.NewTabsEntry.TABLE_NAME)
    }

    fun putNewTabs(tabs: List<Tab>) {
        // One ContentValues is reused across the loop. Every key is overwritten on each pass, so
        // no value from the previous tab carries into the next row.
        val values = ContentValues()
        for (i in tabs.indices) {
            val tab = tabs[i]
            values.put(DataContract.NewTabsEntry.COLUMN_NAME_ID, tab.id)
            values.put(DataContract.NewTabsEntry.COLUMN_NAME_SONG, tab.song)
            values.put(DataContract.NewTabsEntry.COLUMN_NAME_ARTIST, tab.artist)
            // The URL column always gets an empty string; only id, song, artist and type carry tab
            // data.
            values.put(DataContract.NewTabsEntry.COLUMN_NAME_URL, "")
            values.put(DataContract.NewTabsEntry.COLUMN_NAME_TYPE, tab.type)

            // Inserts one row per tab in list order, and fetchNewTabs relies on that order by
            // sorting on the row key. A failed insert is not checked, and the loop carries on.
            mDb.insert(DataContract.NewTabsEntry.TABLE_NAME, DataContract.NewTabsEntry.COLUMN_NAME_ID, values)
        }
    }

    fun insertTabs(tabs: List<LocalTab>) {
        // Reuses one ContentValues the same way putNewTabs does; here the path comes from each
        // LocalTab.
        val values = ContentValues()
        for (i in tabs.indices) {
            val tab = tabs[i]
            values.put(DataContract.LocalTabsEntry.COLUMN_NAME_ID, tab.id)
            values.put(DataContract.LocalTabsEntry.COLUMN_NAME_SONG, tab.song)
            values.put(DataContract.LocalTabsEntry.COLUMN_NAME_ARTIST, tab.artist)
            values.put(DataContract.LocalTabsEntry.COLUMN_NAME_PATH, tab.path)
            values.put(DataContract.LocalTabsEntry.COLUMN_NAME_TYPE, tab.type)

            mDb.insert(DataContract.LocalTabsEntry.TABLE_NAME, DataContract.LocalTabsEntry.COLUMN_NAME_ID, values)
        }
    }

    fun fetchNewTabs(): ArrayList<Tab> {
        val tabs = ArrayList<Tab>()
        // The row key is left out of the projection, but ORDER BY can still use it.
        val newTabsProjection = arrayOf(
                DataContract.NewTabsEntry.COLUMN_NAME_ID,
                DataContract.NewTabsEntry.COLUMN_NAME_SONG,
                DataContract.NewTabsEntry.COLUMN_NAME_ARTIST,
                DataContract.NewTabsEntry.COLUMN_NAME_URL,
                DataContract.NewTabsEntry.COLUMN_NAME_TYPE
        )

        // Sorting by row key, ascending, returns tabs in the order putNewTabs inserted them.
        val cursor = mDb.query(
                DataContract.NewTabsEntry.TABLE_NAME,
                newTabsProjection,
                null,
                null,
                null,
                null,
                BaseColumns._ID + " ASC")

        // There is no count check here; on an empty table moveToFirst returns false, which leads
        // to the empty list.
        if (cursor.moveToFirst()) {
            val songIdx = cursor.getColumnIndexOrThrow(DataContract.NewTabsEntry.COLUMN_NAME_SONG)
            val artistIdx = cursor.getColumnIndexOrThrow(DataContract.NewTabsEntry.COLUMN_NAME_ARTIST)
            val idIdx = cursor.getColumnIndexOrThrow(DataContract.NewTabsEntry.COLUMN_NAME_ID)
            val typeIdx = cursor.getColumnIndexOrThrow(DataContract.NewTabsEntry.COLUMN_NAME_TYPE)

            val song = cursor.getString(songIdx)
            val artist = cursor.getString(artistIdx)
            // new_tabs stores no download count or rating, so both are set to -1 and the last Tab
            // argument is null.
            val downloads = -1
            val rating = -1
            val id = cursor.getInt(idIdx)
            val type = cursor.getInt(typeIdx)

            tabs += Tab(song, artist, downloads, rating, id, type, null)

            while (cursor.moveToNext()) {
                val newSong = cursor.getString(songIdx)
                val newArtist = cursor.getString(artistIdx)
                val newDownloads = -1
                val newRating = -1
                val newId = cursor.getInt(idIdx)
                val newType = cursor.getInt(typeIdx)

                tabs += Tab(newSong, newArtist, newDownloads, newRating, newId, newType, null)
            }
        } else {
            //empty or error
            cursor.close()
            return tabs
        }
        cursor.close()

        return tabs
    }

    /**
     * After this the shared handle is closed and never reopened, so any later call on this wrapper
     * fails.
     */
    fun closeDatabase() {
        mDb.close()
    }
}
