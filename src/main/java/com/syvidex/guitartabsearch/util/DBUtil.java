/*
 * Wraps the app's SQLite database in a single shared object for two tables: local_tabs, which
 * holds tabs saved on the device, and new_tabs, which holds a cached list of tabs. One writable
 * database is opened when the instance is first made and then kept for every call. Rows are
 * written with insert calls and read back by walking a Cursor into Tab objects. local_tabs rows
 * are keyed by _id for delete and lookup, and the site's id is stored in the separate id column.
 */
package com.syvidex.guitartabsearch.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.syvidex.guitartabsearch.database.DBOpenHelper;
import com.syvidex.guitartabsearch.entity.Tab;

import java.util.ArrayList;
import java.util.List;

public class DBUtil {

    private Context mContext;
    /**
     * Created lazily by getInstance; the Context passed on the first call is the one kept.
     */
    private static DBUtil instance = null;
    private SQLiteOpenHelper mDbHelper;
    private SQLiteDatabase mDb;

    private DBUtil(Context context){
        mContext = context;
        mDbHelper = new DBOpenHelper(context);
        // The database is opened once here, and the rest of the class reuses this handle without
        // reopening it.
        mDb = mDbHelper.getWritableDatabase();
    }
    public static DBUtil getInstance(Context context){
        if (instance==null){
            instance = new DBUtil(context);
        }
        return instance;
    }


    public void insertLocalTab(Tab tab){
        ContentValues values = new ContentValues();
        values.put("id", tab.getId());
        values.put("song", tab.getName());
        values.put("artist", tab.getArtist());
        values.put("path", tab.getUrl());
        values.put("type", tab.getType());
        // "id" is the column SQLite may set to NULL if values is ever empty. The row id or -1
        // returned by insert is not used.
        mDb.insert("local_tabs", "id", values);
    }

    public boolean deleteLocalTab(String id) {
        // Matches on the _id row key, not the site id column, and reports whether at least one row
        // was removed.
        int result = mDb.delete("local_tabs", "_id = ?", new String[]{id});
        return result!=0;
    }

    public ArrayList<Tab> loadLocalTabs(){
        ArrayList<Tab> tabs = new ArrayList<Tab>();
        String[] projection = {
                "_id",
                "song",
                "artist",
                "path",
                "type"
        };
        String sortOrder = "_id ASC";

        Cursor cs = mDb.query("local_tabs", projection, null, null, null, null, sortOrder);

        // An empty table gives null here, whereas fetchNewTabs gives an empty list, so callers
        // must handle both.
        if (cs.getCount()==0){
            cs.close();
            return null;
        }
        // The first row is read after moveToFirst and the rest in the loop, so the rows come back
        // in ascending _id order.
        cs.moveToFirst();
        Tab tab = new Tab();
        tab.setName(cs.getString(cs.getColumnIndexOrThrow("song")));
        tab.setArtist(cs.getString(cs.getColumnIndexOrThrow("artist")));
        tab.setUrl(cs.getString(cs.getColumnIndexOrThrow("path")));
        tab.setType(cs.getInt(cs.getColumnIndexOrThrow("type")));
        tabs.add(tab);
        while (cs.moveToNext()){
            Tab tab0 = new Tab();
            tab0.setName(cs.getString(cs.getColumnIndexOrThrow("song")));
            tab0.setArtist(cs.getString(cs.getColumnIndexOrThrow("artist")));
            tab0.setUrl(cs.getString(cs.getColumnIndexOrThrow("path")));
            tab0.setType(cs.getInt(cs.getColumnIndexOrThrow("type")));
            tabs.add(tab0);
        }
        cs.close();
        return tabs;
    }

    public String getTabSiteId(String localTabId){
        String id = null;
        String[] projection = {
                "id"
        };
        // Looks up the row by its local _id and returns its stored site id, or null when no row
        // matches.
        Cursor cs = mDb.query("local_tabs", projection, "_id = ?", new String[]{localTabId}, null, null, null);
        if (cs.getCount()==0){
            cs.close();
            return null;
        }
        cs.moveToFirst();
        id = cs.getString(cs.getColumnIndexOrThrow("id"));
        cs.close();
        return id;
    }

    public void deleteNewTabs() {
        // Removes every row of new_tabs. putNewTabs only appends, so clearing first keeps the
        // table to a single batch.
        mDb.execSQL("delete from new_tabs");
    }

    public void putNewTabs(List<Tab> tabs) {
        // One ContentValues is reused; each put overwrites the same five keys, so no value is
        // carried over between rows.
        ContentValues values = new ContentValues();
        for (int i = 0; i < tabs.size(); i++) {
            Tab tab = tabs.get(i);
            // The id column gets the list position rather than the tab's id, so a list of three
            // tabs is stored with ids 0, 1 and 2.
            values.put("id", i);
            values.put("song", tab.getName());
            values.put("artist", tab.getArtist());
            values.put("url", tab.getUrl());
            values.put("type", tab.getType());
            mDb.insert("new_tabs", "id", values);
        }
    }

    public void insertTabs(List<Tab> tabs){
        ContentValues values = new ContentValues();
        // Each tab is inserted one at a time with no transaction around the loop, so a failure
        // partway leaves the earlier rows in place.
        for (int i = 0; i < tabs.size(); i++) {
            Tab tab = tabs.get(i);
            values.put("id", tab.getId());
            values.put("song", tab.getName());
            values.put("artist", tab.getArtist());
            values.put("path", tab.getUrl());
            values.put("type", tab.getType());
            mDb.insert("local_tabs", "id", values);
        }
    }

    public ArrayList<Tab> fetchNewTabs() {
        ArrayList<Tab> tabs = new ArrayList<Tab>();
        String[] projection = {
                "song",
                "artist",
                "url",
                "type"
        };
        String sortOrder = "_id ASC";

        Cursor cs = mDb.query("new_tabs", projection, null, null, null, null, sortOrder);

        // moveToFirst returning false means no rows, and the method then returns the still-empty
        // list.
        if (!cs.moveToFirst()){
            cs.close();
            return tabs;
        }
        Tab tab = new Tab();
        tab.setName(cs.getString(cs.getColumnIndexOrThrow("song")));
        tab.setArtist(cs.getString(cs.getColumnIndexOrThrow("artist")));
        tab.setUrl(cs.getString(cs.getColumnIndexOrThrow("url")));
        tab.setType(cs.getInt(cs.getColumnIndexOrThrow("type")));
        tabs.add(tab);
        while (cs.moveToNext()){
            Tab tab0 = new Tab();
            tab0.setName(cs.getString(cs.getColumnIndexOrThrow("song")));
            tab0.setArtist(cs.getString(cs.getColumnIndexOrThrow("artist")));
            tab0.setUrl(cs.getString(cs.getColumnIndexOrThrow("url")));
            tab0.setType(cs.getInt(cs.getColumnIndexOrThrow("type")));
            tabs.add(tab0);
        }
        cs.close();
        return tabs;
    }
}
