/*
 * Opens one SQLite database per account name and caches one helper per file name, so every caller
 * for that account shares the same helper. onCreate builds all tables on the first open.
 * batchProcess, processOperation and processInsertOperation all route into process, which maps a
 * DbOperation type to the matching SQLiteDatabase call. Update and delete find the row by _id,
 * while insert and replace write the full values.
 */
package com.galvotor.db;

import android.accounts.Account;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.galvotor.db.models.Meeting;
import com.galvotor.db.models.Tag;
import com.galvotor.db.models.Track;
import com.galvotor.db.models.UiSection;
import com.galvotor.db.models.UnavailableTimeSlot;
import com.galvotor.db.models.ZSyncResult;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One database per account ("anonymous" without one) holding every table of the app.
 */
public class DbHelper extends SQLiteOpenHelper {
    /**
     * onUpgrade is empty, so raising this version runs no migration on existing databases.
     */
    private static final int DB_VERSION = 1;
    /**
     * Keyed by database file name and only touched inside the synchronized getInstance.
     */
    private static final Map<String, DbHelper> INSTANCES = new HashMap<>();

    /**
     * Synced resources kept as json rows.
     */
    public static final String[] JSON_TABLES = {
            "menu_items", "themes", "disabled_action_types", "messages", "recommendations", "creatives",
            "notifications"
    };

    private final Context mContext;

    private DbHelper(Context context, String name) {
        super(context, name, null, DB_VERSION);
        mContext = context;
    }

    public static synchronized DbHelper getInstance(Context context, Account account) {
        // An account named user1 gives galvotor_user1.db, and a null account gives
        // galvotor_anonymous.db.
        String name = "galvotor_" + (account == null ? "anonymous" : account.name) + ".db";
        DbHelper helper = INSTANCES.get(name);
        // A helper made with a different application context is replaced, so the cache holds at
        // most one helper per file name.
        if (helper == null || helper.mContext != context.getApplicationContext()) {
            helper = new DbHelper(context.getApplicationContext(), name);
            INSTANCES.put(name, helper);
        }
        return helper;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(Tag.CREATE_SQL);
        db.execSQL(Track.CREATE_SQL);
        db.execSQL(UiSection.CREATE_SQL);
        db.execSQL(UnavailableTimeSlot.CREATE_SQL);
        db.execSQL(Meeting.CREATE_SQL);
        db.execSQL(ZSyncResult.CREATE_SQL);
        // Unlike the generic json tables, translations is keyed by a text key rather than by _id.
        db.execSQL("CREATE TABLE conferences (_id INTEGER PRIMARY KEY, json TEXT NOT NULL);");
        db.execSQL("CREATE TABLE translations (key TEXT PRIMARY KEY, value TEXT);");
        // Each JSON_TABLES entry gets the _id, updated_at and json layout that SyncJob.store
        // writes.
        for (String table : JSON_TABLES) {
            db.execSQL("CREATE TABLE " + table + " (_id INTEGER PRIMARY KEY, updated_at TEXT, json TEXT);");
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Runs every operation on the table in one transaction: all of them or none.
     */
    public void batchProcess(List<DbOperation> operations, String table) throws Exception {
        SQLiteDatabase db = getWritableDatabase();
        // If any operation throws, setTransactionSuccessful is skipped and endTransaction rolls
        // back every earlier operation in the batch.
        db.beginTransaction();
        try {
            for (DbOperation operation : operations) {
                process(db, operation, table);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public void processOperation(DbOperation operation, String table) throws Exception {
        process(getWritableDatabase(), operation, table);
    }

    public long processInsertOperation(DbOperation operation) throws Exception {
        // Takes the table from the operation itself; for an insert, the result is the new row's
        // id.
        return process(getWritableDatabase(), operation, operation.getTable());
    }

    private long process(SQLiteDatabase db, DbOperation operation, String table) {
        // Built for every type, but only update and delete use it; insert and replace ignore the
        // operation's id.
        String[] id = {String.valueOf(operation.getId())};
        switch (operation.getType()) {
            case DbOperation.INSERT:
                // The OrThrow forms raise SQLException on a constraint failure instead of
                // returning -1, which lets batchProcess roll back.
                return db.insertOrThrow(table, null, operation.getValues());
            case DbOperation.REPLACE:
                return db.replaceOrThrow(table, null, operation.getValues());
            case DbOperation.UPDATE:
                // Update and delete return the number of rows affected, which is 0 when no row has
                // that _id.
                return db.update(table, operation.getValues(), "_id = ?", id);
            case DbOperation.DELETE:
                return db.delete(table, "_id = ?", id);
            default:
                throw new IllegalArgumentException("Unknown operation " + operation.getType());
        }
    }
}
