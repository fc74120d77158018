/*
 * Keeps favourite quotes in a local SQLite file with one table, each row holding a quote's text
 * and its image URL. SQLiteOpenHelper creates the file on the first getReadableDatabase or
 * getWritableDatabase call and runs onCreate then. checkImageExist counts the rows for a URL and
 * addQuotes appends a row without looking, so a caller that wants each image stored once checks
 * first.
 */
package com.prinodor.ambedkar;

import android.content.ContentValues;
import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.prinodor.ambedkar.utils.Quotes;

/**
 * Stores the favourites: one table of quote texts and image URLs.
 */
public class DataBaseHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "favourites.db";
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade on an existing file; onCreate runs only
     * for a new one.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE_QUOTES = "quotes";
    private static final String KEY_TITLE = "title";
    private static final String KEY_URL = "url";

    public DataBaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // id is an INTEGER PRIMARY KEY, so addQuotes can leave it out and SQLite numbers each row.
        db.execSQL("CREATE TABLE " + TABLE_QUOTES + " (id INTEGER PRIMARY KEY, " + KEY_TITLE + " TEXT, "
                + KEY_URL + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only version 1 exists.
    }

    /**
     * Returns how many rows hold this image URL.
     */
    public int checkImageExist(String url) {
        return (int) DatabaseUtils.queryNumEntries(getReadableDatabase(), TABLE_QUOTES, KEY_URL + " = ?",
                new String[]{url});
    }

    public void addQuotes(Quotes quotes) {
        ContentValues values = new ContentValues();
        values.put(KEY_TITLE, quotes.getTitle());
        values.put(KEY_URL, quotes.getUrl());
        getWritableDatabase().insert(TABLE_QUOTES, null, values);
    }
}
