/*
 * Describes one row change with values fixed at construction; it is built through the four
 * factories and carried out by DbHelper.process, which switches on the type code.
 */
package com.galvotor.db;

import android.content.ContentValues;

/**
 * One insert, replace, update or delete of a row; update and delete name the row by its _id.
 */
public class DbOperation {
    /**
     * Type codes that DbHelper.process switches on; any other value makes it throw
     * IllegalArgumentException.
     */
    public static final int INSERT = 1;
    public static final int REPLACE = 2;
    public static final int UPDATE = 3;
    public static final int DELETE = 4;

    private final int mType;
    private final String mTable;
    /**
     * Only meaningful for update and delete; insert and replace store 0 and take the row key from
     * the values instead.
     */
    private final long mId;
    private final ContentValues mValues;

    /**
     * The public constructor accepts any type code, and an unknown code is only rejected when the
     * operation is processed.
     */
    public DbOperation(int type, String table, long id, ContentValues values) {
        mType = type;
        mTable = table;
        mId = id;
        mValues = values;
    }

    public static DbOperation insert(String table, ContentValues values) {
        return new DbOperation(INSERT, table, 0, values);
    }

    public static DbOperation replace(String table, ContentValues values) {
        return new DbOperation(REPLACE, table, 0, values);
    }

    public static DbOperation update(String table, long id, ContentValues values) {
        return new DbOperation(UPDATE, table, id, values);
    }

    public static DbOperation delete(String table, long id) {
        return new DbOperation(DELETE, table, id, null);
    }

    public int getType() {
        return mType;
    }

    public String getTable() {
        return mTable;
    }

    public long getId() {
        return mId;
    }

    public ContentValues getValues() {
        return mValues;
    }
}
