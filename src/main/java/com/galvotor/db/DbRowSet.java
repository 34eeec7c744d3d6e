/*
 * Wraps a Cursor so that rows are read by column name, with each getter turning the name into an
 * index on every call.
 */
package com.galvotor.db;

import android.database.Cursor;

/**
 * Rows of one query, read by column name.
 */
public class DbRowSet {
    private final Cursor mCursor;

    public DbRowSet(Cursor cursor) {
        mCursor = cursor;
    }

    public boolean moveToFirst() {
        return mCursor.moveToFirst();
    }

    public boolean isAfterLast() {
        return mCursor.isAfterLast();
    }

    public boolean moveToNext() {
        return mCursor.moveToNext();
    }

    public void cleanup() {
        // Closes the cursor, which callers must do to release it; the row set cannot be read
        // afterwards.
        mCursor.close();
    }

    public String[] getColumnNames() {
        return mCursor.getColumnNames();
    }

    public long getLong(String column) {
        // getColumnIndexOrThrow raises IllegalArgumentException for a column that is not in the
        // query's projection.
        return mCursor.getLong(mCursor.getColumnIndexOrThrow(column));
    }

    public int getInt(String column) {
        return mCursor.getInt(mCursor.getColumnIndexOrThrow(column));
    }

    public String getString(String column) {
        return mCursor.getString(mCursor.getColumnIndexOrThrow(column));
    }
}
