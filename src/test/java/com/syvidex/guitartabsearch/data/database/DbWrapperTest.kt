/*
 * Robolectric tests of DbWrapper against the SQLite database in the test application's storage,
 * covering saved local tabs, requested tabs, the newest-tabs cache and opening a database left at
 * schema version 1. Each test builds its own DbWrapper and checks results through its methods, so
 * the tests cover both the writes and the order its queries return.
 */
package com.syvidex.guitartabsearch.data.database

import android.database.sqlite.SQLiteDatabase
import com.syvidex.guitartabsearch.data.Tab
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DbWrapperTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun localTabsAreFoundListedNewestFirstAndDeleted() {
        val db = DbWrapper(context)
        db.insertLocalTab(Tab("Song A", "Artist A", id = 11, type = 1), "Tablatures/Artist A - Song A.gp5")
        db.insertLocalTab(Tab("Song B", "Artist B", id = 12, type = 2), "Tablatures/Artist B - Song B.txt")

        // Tabs are looked up by the string form of their remote id; 13 was never inserted, so it
        // gives null.
        val found = db.findLocalTab("12")!!
        assertEquals("Song B", found.song)
        assertEquals("Tablatures/Artist B - Song B.txt", found.path)
        assertEquals(2, found.type)
        assertNull(db.findLocalTab("13"))

        // The listing puts the later insert first, 12 before 11.
        assertEquals(listOf(12, 11), db.loadLocalTabs().map { it.id })

        assertTrue(db.deleteLocalTab(found.localId))
        // A second delete of the same local ID returns false, so the result tells whether a row
        // was removed.
        assertFalse(db.deleteLocalTab(found.localId))
        assertEquals(listOf(11), db.loadLocalTabs().map { it.id })
    }

    @Test
    fun requestedTabsAreBoostedListedAndDeleted() {
        val db = DbWrapper(context)
        db.insertRequestedTab(7, "Artist", "Song")
        db.insertRequestedTab(8, "Other", "Tune")
        db.boostRequestedTab(7)
        db.boostRequestedTab(7)

        val requests = db.loadRequestedTabs()
        // Tab 8 lists before tab 7 even though 7 was inserted first and boosted twice; each boost
        // adds one, giving 0 and 2.
        assertEquals(listOf(8, 7), requests.map { it.id })
        assertEquals(listOf(0, 2), requests.map { it.boost })
        assertEquals("Song", requests[1].song)

        assertTrue(db.deleteRequestedTab(requests[0].localId))
        assertEquals(listOf(7), db.loadRequestedTabs().map { it.id })
    }

    @Test
    fun newestTabsCacheIsReplacedAndFetchedInOrder() {
        val db = DbWrapper(context)
        db.putNewTabs(listOf(Tab("Old", "X", type = 1)))
        // Clearing before the second put means only the second batch remains cached.
        db.deleteNewTabs()
        db.putNewTabs(listOf(Tab("First", "A", id = 21, type = 2), Tab("Second", "B", id = 34, type = 3)))

        val cached = db.fetchNewTabs()
        // Cached tabs come back in the order they were put, with song, artist, type and id each
        // kept.
        assertEquals(listOf("First", "Second"), cached.map { it.song })
        assertEquals(listOf("A", "B"), cached.map { it.artist })
        assertEquals(listOf(2, 3), cached.map { it.type })
        assertEquals(listOf(21, 34), cached.map { it.id })
    }

    @Test
    fun upgradeFromVersionOneAddsRequestedTabsAndKeepsLocalTabs() {
        val file = context.getDatabasePath(DbOpenHelper.DATABASE_NAME)
        file.parentFile!!.mkdirs()
        val old = SQLiteDatabase.openOrCreateDatabase(file, null)
        old.execSQL("CREATE TABLE new_tabs (_id INTEGER PRIMARY KEY, id TEXT, song TEXT, artist TEXT, url TEXT, type INTEGER);")
        old.execSQL("CREATE TABLE local_tabs (_id INTEGER PRIMARY KEY, id TEXT, song TEXT, artist TEXT, path TEXT, type INTEGER);")
        old.execSQL("INSERT INTO local_tabs (id, song, artist, path, type) VALUES ('5', 'Kept', 'Artist', 'Tablatures/k.txt', 2)")
        // Setting the version to 1 makes DbWrapper's open go through the upgrade, which must add
        // the requested tabs table while the existing local_tabs row survives.
        old.version = 1
        old.close()

        val db = DbWrapper(context)
        assertEquals("Kept", db.findLocalTab("5")!!.song)
        db.insertRequestedTab(3, "Artist", "Song")
        assertEquals(listOf(3), db.loadRequestedTabs().map { it.id })
    }
}
