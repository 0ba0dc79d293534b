/*
 * Holds the names of the three SQLite tables and their columns as constants, so DbOpenHelper's
 * CREATE statements and DbWrapper's queries use the same strings. Renaming a value here changes
 * the schema and every query, so existing databases would stop matching.
 */
package com.syvidex.guitartabsearch.data.database

import android.provider.BaseColumns

object DataContract {

    object NewTabsEntry : BaseColumns {
        const val TABLE_NAME = "new_tabs"
        /**
         * Each table has the BaseColumns row key beside its own id column; DbWrapper deletes and
         * sorts by this key but looks tabs up by the id column.
         */
        const val _ID = BaseColumns._ID
        const val COLUMN_NAME_ID = "id"
        const val COLUMN_NAME_SONG = "song"
        const val COLUMN_NAME_ARTIST = "artist"
        const val COLUMN_NAME_URL = "url"
        const val COLUMN_NAME_TYPE = "type"
    }

    object LocalTabsEntry : BaseColumns {
        const val TABLE_NAME = "local_tabs"
        const val _ID = BaseColumns._ID
        const val COLUMN_NAME_ID = "id"
        const val COLUMN_NAME_SONG = "song"
        const val COLUMN_NAME_ARTIST = "artist"
        const val COLUMN_NAME_PATH = "path"
        const val COLUMN_NAME_TYPE = "type"
    }

    object RequestedTabsEntry : BaseColumns {
        const val TABLE_NAME = "requested_tabs"
        const val _ID = BaseColumns._ID
        const val COLUMN_NAME_ID = "id"
        const val COLUMN_NAME_SONG = "song"
        const val COLUMN_NAME_ARTIST = "artist"
        const val COLUMN_NAME_BOOST = "boost"
    }
}
