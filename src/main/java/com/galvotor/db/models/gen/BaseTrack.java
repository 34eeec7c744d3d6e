/*
 * Maps rows of the "tracks" table to Track objects, each holding an id, a position, a name and an
 * optional label and colour. Reads send a parameter map and projection, together with TABLE_NAME,
 * to the inherited findByParams. The returned DbRowSet is walked row by row: a blank Track comes
 * from Track.getEmptyInstance and is filled by initFromRowSet, which copies only the columns the
 * projection actually returned. The row set is cleaned up afterwards by default. Inserts, updates
 * and batches are handed to DbHelper as DbOperation objects, scoped to this table except for the
 * insert path.
 */
package com.galvotor.db.models.gen;

import com.galvotor.db.DbHelper;
import com.galvotor.db.DbOperation;
import com.galvotor.db.DbRowSet;
import com.galvotor.db.models.BaseModel;
import com.galvotor.db.models.Track;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaseTrack extends BaseModel {

    public static final String TABLE_NAME = "tracks";

    public static final String COL_ID = "_id";
    public static final String Q_COL_ID = "tracks._id";
    public static final String COL_POSITION = "position";
    public static final String Q_COL_POSITION = "tracks.position";
    public static final String COL_NAME = "name";
    public static final String Q_COL_NAME = "tracks.name";
    public static final String COL_LABEL = "label";
    public static final String Q_COL_LABEL = "tracks.label";
    public static final String COL_COLOR = "color";
    public static final String Q_COL_COLOR = "tracks.color";

    /**
     * Default projection used by every overload without one; it lists all five columns so a
     * default lookup fills every field.
     */
    public static final String[] PROJECTION = new String[]{
            COL_ID,
            COL_POSITION,
            COL_NAME,
            COL_LABEL,
            COL_COLOR,
    };

    /**
     * Produces "CREATE TABLE tracks (_id INTEGER PRIMARY KEY AUTOINCREMENT, position INTEGER NOT
     * NULL, name TEXT NOT NULL, label TEXT, color TEXT);". Only label and color accept NULL.
     */
    public static final String CREATE_SQL =
            "CREATE TABLE " + TABLE_NAME + " (" +
                    COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    COL_POSITION + " INTEGER NOT NULL, " +
                    COL_NAME + " TEXT NOT NULL, " +
                    COL_LABEL + " TEXT, " +
                    COL_COLOR + " TEXT" +
                    ");";

    /**
     * DROP_SQL removes the table itself; DELETE_SQL keeps the schema and removes every row.
     */
    public static final String DROP_SQL = "DROP TABLE IF EXISTS " + TABLE_NAME + ";";
    public static final String DELETE_SQL = "DELETE FROM " + TABLE_NAME + ";";

    /**
     * Each entry turns a bare column into a table-qualified, aliased select term, e.g. "position"
     * maps to "tracks.position AS position". Result columns therefore still carry the bare names
     * initFromRowSet matches.
     */
    public static final Map<String, String> PROJECTION_MAP;

    static {
        PROJECTION_MAP = new HashMap<String, String>();
        PROJECTION_MAP.put(COL_ID, Q_COL_ID + " AS " + COL_ID);
        PROJECTION_MAP.put(COL_POSITION, Q_COL_POSITION + " AS " + COL_POSITION);
        PROJECTION_MAP.put(COL_NAME, Q_COL_NAME + " AS " + COL_NAME);
        PROJECTION_MAP.put(COL_LABEL, Q_COL_LABEL + " AS " + COL_LABEL);
        PROJECTION_MAP.put(COL_COLOR, Q_COL_COLOR + " AS " + COL_COLOR);
    }

    public long id;

    /**
     * Primitive int, so an instance whose row lacked the position column reads 0 rather than null.
     */
    public int position;

    public String name;

    public String label;

    public String color;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }


    /**
     * Wraps the id in a map under the key "id" and delegates to the single-row lookup; a missing
     * row yields null.
     */
    public static Track findById(DbHelper dbHelper, String[] projection, long id) {
        Map<String, Object> params = new HashMap();
        params.put("id", id);
        return findByParams(dbHelper, projection, params);
    }

    /**
     * Ignores the row set and always returns a new Track with default field values.
     */
    public static Track getEmptyInstance(DbRowSet rowSet) {
        return new Track();
    }

    public static Track findById(DbHelper dbHelper, long id) {
        return findById(dbHelper, PROJECTION, id);
    }

    public static Track findByParams(DbHelper dbHelper, Map<String, Object> params) {
        return findByParams(dbHelper, PROJECTION, params);
    }

    /**
     * The inherited query's null result passes straight through; any row set is consumed and
     * cleaned up by createFromRowSet.
     */
    public static Track findByParams(DbHelper dbHelper, String[] projection, Map<String, Object> params) {
        DbRowSet rowSet = findByParams(dbHelper, TABLE_NAME, projection, params);
        if (rowSet == null) {
            return null;
        }

        return createFromRowSet(rowSet);
    }

    public static List<Track> findAllByParams(DbHelper dbHelper, Map<String, Object> params) {
        return findAllByParams(dbHelper, PROJECTION, params);
    }

    /**
     * Null means the query produced no row set, whereas a row set with no rows gives an empty
     * list, so the two outcomes differ.
     */
    public static List<Track> findAllByParams(DbHelper dbHelper, String[] projection, Map<String, Object> params) {
        DbRowSet rowSet = findByParams(dbHelper, TABLE_NAME, projection, params);
        if (rowSet == null) {
            return null;
        }

        return createAllFromRowSet(rowSet);
    }

    public static DbRowSet findRowSetByParams(DbHelper dbHelper, Map<String, Object> params) {
        return findRowSetByParams(dbHelper, PROJECTION, params);
    }

    /**
     * Leaves the row set open for the caller, who must clean it up, since no createFrom method
     * runs.
     */
    public static DbRowSet findRowSetByParams(DbHelper dbHelper, String[] projection, Map<String, Object> params) {
        return findByParams(dbHelper, TABLE_NAME, projection, params);
    }

    public static Track createFromRowSet(DbRowSet rowSet) {
        return createFromRowSet(rowSet, true);
    }

    /**
     * The loop replaces instance on every row, so if a filter matches rows A then B the Track for
     * B is returned. An empty row set returns null. Passing false skips cleanup so the row set can
     * still be read afterwards.
     */
    public static Track createFromRowSet(DbRowSet rowSet, boolean cleanup) {
        Track instance = null;
        for (rowSet.moveToFirst(); !rowSet.isAfterLast(); rowSet.moveToNext()) {
            // Resolved statically through Track, so a getEmptyInstance that Track declares takes
            // the place of this one.
            instance = Track.getEmptyInstance(rowSet);
            instance.initFromRowSet(rowSet);
        }
        if (cleanup) {
            rowSet.cleanup();
        }
        return instance;
    }

    public static List<Track> createAllFromRowSet(DbRowSet rowSet) {
        return createAllFromRowSet(rowSet, true);
    }

    /**
     * One Track per row in cursor order; an empty row set gives an empty, non-null list.
     */
    public static List<Track> createAllFromRowSet(DbRowSet rowSet, boolean cleanup) {
        List<Track> instances = new ArrayList<Track>();
        for (rowSet.moveToFirst(); !rowSet.isAfterLast(); rowSet.moveToNext()) {
            Track instance = Track.getEmptyInstance(rowSet);
            instance.initFromRowSet(rowSet);
            instances.add(instance);
        }
        if (cleanup) {
            rowSet.cleanup();
        }
        return instances;
    }

    /**
     * All operations go to DbHelper with this table's name; the exceptions its batch and single
     * calls raise propagate unchanged.
     */
    public static void batchProcess(DbHelper dbHelper, List<DbOperation> operations) throws Exception {
        dbHelper.batchProcess(operations, TABLE_NAME);
    }

    public static void processOperation(DbHelper dbHelper, DbOperation operation) throws Exception {
        dbHelper.processOperation(operation, TABLE_NAME);
    }

    /**
     * Takes no table name, unlike batchProcess and processOperation, and returns the long produced
     * by DbHelper.processInsertOperation.
     */
    public static long processInsertOperation(DbHelper dbHelper, DbOperation operation) throws Exception {
        return dbHelper.processInsertOperation(operation);
    }

    /**
     * Loops over the returned column names and sets only the matching fields. A projection of
     * {"_id", "name"} leaves position, label and color at whatever they held before, on a fresh
     * instance 0 and null.
     */
    public void initFromRowSet(DbRowSet rowSet) {
        for (String col : rowSet.getColumnNames()) {
            if (col.equals(COL_ID)) {
                id = rowSet.getLong(COL_ID);
            }

            if (col.equals(COL_POSITION)) {
                position = rowSet.getInt(COL_POSITION);
            }

            if (col.equals(COL_NAME)) {
                name = rowSet.getString(COL_NAME);
            }

            if (col.equals(COL_LABEL)) {
                label = rowSet.getString(COL_LABEL);
            }

            if (col.equals(COL_COLOR)) {
                color = rowSet.getString(COL_COLOR);
            }
        }
    }
}
