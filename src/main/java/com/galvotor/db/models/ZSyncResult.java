/*
 * Reads and writes one row per sync job, holding the record time to resume from. A job that has
 * never stored a time reads back DEFAULT_TIME.
 */
package com.galvotor.db.models;

import android.content.ContentValues;

import com.galvotor.config.AppConfig;
import com.galvotor.db.DbOperation;
import com.galvotor.db.DbRowSet;

import java.util.Collections;

/**
 * The newest record time each sync job has stored, keyed by the job's class name.
 */
public class ZSyncResult extends BaseModel {
    public static final String TABLE_NAME = "z_sync_results";
    public static final String DEFAULT_TIME = "2002-01-01T00:00:00.000000Z";
    public static final String CREATE_SQL = "CREATE TABLE " + TABLE_NAME
            + " (job TEXT PRIMARY KEY, last_updated_record_time TEXT NOT NULL);";

    /**
     * Returns DEFAULT_TIME when the query fails or no row exists for this class name.
     */
    public static String getLastUpdatedRecordTime(AppConfig appConfig, Class<?> job) {
        DbRowSet rowSet = findByParams(appConfig.getDbHelper(), TABLE_NAME, new String[]{"last_updated_record_time"},
                Collections.<String, Object>singletonMap("job", job.getName()));
        String time = DEFAULT_TIME;
        if (rowSet != null) {
            // Because job is the primary key, this loop sees at most one row. The value it reads
            // replaces the default.
            for (rowSet.moveToFirst(); !rowSet.isAfterLast(); rowSet.moveToNext()) {
                time = rowSet.getString("last_updated_record_time");
            }
            rowSet.cleanup();
        }
        return time;
    }

    /**
     * Replace overwrites the job's earlier row, so a later call always wins, even with an older
     * time.
     */
    public static void setLastUpdatedRecordTime(AppConfig appConfig, Class<?> job, String time) throws Exception {
        ContentValues values = new ContentValues();
        values.put("job", job.getName());
        values.put("last_updated_record_time", time);
        appConfig.getDbHelper().processOperation(DbOperation.replace(TABLE_NAME, values), TABLE_NAME);
    }
}
