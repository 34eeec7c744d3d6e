/*
 * Row model for meetings, stored in their own table under the negated server id and read back
 * through the column lookup of BaseModel. A meeting from the server is written by createOrUpdate
 * as a replace, so saving it again overwrites its row instead of adding one. For example, server
 * meeting 42 is stored under _id -42, and exists and findRowSet must be given that negated value,
 * -42.
 */
package com.galvotor.db.models;

import android.content.ContentValues;

import com.galvotor.api.dto.MeetingDTO;
import com.galvotor.db.DbHelper;
import com.galvotor.db.DbOperation;
import com.galvotor.db.DbRowSet;

import java.util.Collections;

/**
 * Meetings stored under their negated server id, so they never clash with other schedule items.
 */
public class Meeting extends BaseModel {
    public static final String TABLE_NAME = "meetings";
    public static final String[] PROJECTION = {"_id", "title", "start", "finish", "location", "user_id"};
    public static final String CREATE_SQL = "CREATE TABLE " + TABLE_NAME + " (_id INTEGER PRIMARY KEY, "
            + "title TEXT, start TEXT, finish TEXT, location TEXT, user_id INTEGER);";

    /**
     * Replace writes a new row or overwrites the row with the same _id. The stored user_id comes
     * from the caller, not from the DTO.
     */
    public static void createOrUpdate(DbHelper dbHelper, MeetingDTO meeting, Long userId) throws Exception {
        ContentValues values = new ContentValues();
        values.put("_id", -meeting.id);
        values.put("title", meeting.title);
        values.put("start", meeting.start);
        values.put("finish", meeting.finish);
        values.put("location", meeting.location);
        values.put("user_id", userId);
        dbHelper.processOperation(DbOperation.replace(TABLE_NAME, values), TABLE_NAME);
    }

    /**
     * Pass the stored, negated id here, the same value that exists and findRowSet take.
     */
    public static void cancel(DbHelper dbHelper, long id) throws Exception {
        dbHelper.processOperation(DbOperation.delete(TABLE_NAME, id), TABLE_NAME);
    }

    /**
     * False either when the query fails (findRowSet returns null) or when no row matches. The row
     * set is released before returning.
     */
    public static boolean exists(DbHelper dbHelper, long id) {
        DbRowSet rowSet = findRowSet(dbHelper, id);
        if (rowSet == null) {
            return false;
        }
        boolean exists = rowSet.moveToFirst();
        rowSet.cleanup();
        return exists;
    }

    /**
     * The key "id" is turned into the _id column by findByParams.
     */
    public static DbRowSet findRowSet(DbHelper dbHelper, long id) {
        return findByParams(dbHelper, TABLE_NAME, PROJECTION, Collections.<String, Object>singletonMap("id", id));
    }
}
