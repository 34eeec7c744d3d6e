/*
 * Maps rows of the "tags" table to Tag objects and holds the SQL text and column names that
 * describe that table. A lookup passes its parameter map and TABLE_NAME to the inherited
 * findByParams. The DbRowSet it gets back becomes one Tag through createFromRowSet or a list
 * through createAllFromRowSet. Both walk the rows, get a blank object from Tag.getEmptyInstance
 * and fill it with initFromRowSet, then clean up the row set unless the caller passes
 * cleanup=false. Writes skip the row set entirely and hand DbOperation objects to DbHelper.
 */
package com.galvotor.db.models.gen;

import com.galvotor.db.DbHelper;
import com.galvotor.db.DbOperation;
import com.galvotor.db.DbRowSet;
import com.galvotor.db.models.BaseModel;
import com.galvotor.db.models.Tag;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaseTag extends BaseModel {

    public static final String TABLE_NAME = "tags";

    public static final String COL_ID = "_id";
    public static final String Q_COL_ID = "tags._id";
    public static final String COL_NAME = "name";
    public static final String Q_COL_NAME = "tags.name";

    /**
     * Default columns for the overloads that take no projection, listed in the same order as
     * CREATE_SQL.
     */
    public static final String[] PROJECTION = new String[]{
            COL_ID,
            COL_NAME,
    };

    /**
     * Builds "CREATE TABLE tags (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT NOT NULL);", so
     * the NOT NULL constraint rejects a row whose name is null.
     */
    public static final String CREATE_SQL =
            "CREATE TABLE " + TABLE_NAME + " (" +
                    COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    COL_NAME + " TEXT NOT NULL" +
                    ");";

    /**
     * DROP_SQL removes the table and its schema, while DELETE_SQL only empties its rows.
     */
    public static final String DROP_SQL = "DROP TABLE IF EXISTS " + TABLE_NAME + ";";
    public static final String DELETE_SQL = "DELETE FROM " + TABLE_NAME + ";";

    /**
     * Each value qualifies a bare column with the table and aliases it back, e.g. "name" maps to
     * "tags.name AS name", so result columns keep the bare names that initFromRowSet compares
     * against.
     */
    public static final Map<String, String> PROJECTION_MAP;

    static {
        PROJECTION_MAP = new HashMap<String, String>();
        PROJECTION_MAP.put(COL_ID, Q_COL_ID + " AS " + COL_ID);
        PROJECTION_MAP.put(COL_NAME, Q_COL_NAME + " AS " + COL_NAME);
    }

    public long id;

    public String name;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }


    /**
     * Puts the id under the key "id", boxed as a Long, and reuses the single-row lookup, so a
     * missing row gives null.
     */
    public static Tag findById(DbHelper dbHelper, String[] projection, long id) {
        Map<String, Object> params = new HashMap();
        params.put("id", id);
        return findByParams(dbHelper, projection, params);
    }

    /**
     * The row set is not read; every call returns a new blank Tag.
     */
    public static Tag getEmptyInstance(DbRowSet rowSet) {
        return new Tag();
    }

    public static Tag findById(DbHelper dbHelper, long id) {
        return findById(dbHelper, PROJECTION, id);
    }

    public static Tag findByParams(DbHelper dbHelper, Map<String, Object> params) {
        return findByParams(dbHelper, PROJECTION, params);
    }

    /**
     * A null row set gives null; otherwise createFromRowSet builds the object and also cleans up
     * the row set.
     */
    public static Tag findByParams(DbHelper dbHelper, String[] projection, Map<String, Object> params) {
        DbRowSet rowSet = findByParams(dbHelper, TABLE_NAME, projection, params);
        if (rowSet == null) {
            return null;
        }

        return createFromRowSet(rowSet);
    }

    public static List<Tag> findAllByParams(DbHelper dbHelper, Map<String, Object> params) {
        return findAllByParams(dbHelper, PROJECTION, params);
    }

    /**
     * Gives null when the query returns no row set at all, but an empty list when the row set has
     * zero rows, so callers need to handle both.
     */
    public static List<Tag> findAllByParams(DbHelper dbHelper, String[] projection, Map<String, Object> params) {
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
     * Returns the raw row set without building objects or cleaning it up, so the caller takes
     * charge of it.
     */
    public static DbRowSet findRowSetByParams(DbHelper dbHelper, String[] projection, Map<String, Object> params) {
        return findByParams(dbHelper, TABLE_NAME, projection, params);
    }

    public static Tag createFromRowSet(DbRowSet rowSet) {
        return createFromRowSet(rowSet, true);
    }

    /**
     * Each row overwrites instance, so with three matching rows the Tag from the third is
     * returned, and with none the result is null. With cleanup false the row set is left for the
     * caller to clean up.
     */
    public static Tag createFromRowSet(DbRowSet rowSet, boolean cleanup) {
        Tag instance = null;
        for (rowSet.moveToFirst(); !rowSet.isAfterLast(); rowSet.moveToNext()) {
            // Called through Tag, so static binding uses a getEmptyInstance declared in Tag if it
            // has one, otherwise this class's.
            instance = Tag.getEmptyInstance(rowSet);
            instance.initFromRowSet(rowSet);
        }
        if (cleanup) {
            rowSet.cleanup();
        }
        return instance;
    }

    public static List<Tag> createAllFromRowSet(DbRowSet rowSet) {
        return createAllFromRowSet(rowSet, true);
    }

    /**
     * Adds one Tag per row in cursor order; zero rows give an empty list.
     */
    public static List<Tag> createAllFromRowSet(DbRowSet rowSet, boolean cleanup) {
        List<Tag> instances = new ArrayList<Tag>();
        for (rowSet.moveToFirst(); !rowSet.isAfterLast(); rowSet.moveToNext()) {
            Tag instance = Tag.getEmptyInstance(rowSet);
            instance.initFromRowSet(rowSet);
            instances.add(instance);
        }
        if (cleanup) {
            rowSet.cleanup();
        }
        return instances;
    }

    public static void batchProcess(DbHelper dbHelper, List<DbOperation> operations) throws Exception {
        dbHelper.batchProcess(operations, TABLE_NAME);
    }

    public static void processOperation(DbHelper dbHelper, DbOperation operation) throws Exception {
        dbHelper.processOperation(operation, TABLE_NAME);
    }

    /**
     * Unlike the two methods above, passes no table name; it returns the long that
     * DbHelper.processInsertOperation yields.
     */
    public static long processInsertOperation(DbHelper dbHelper, DbOperation operation) throws Exception {
        return dbHelper.processInsertOperation(operation);
    }

    /**
     * Copies only the columns present in the row set, so with projection {"_id"} name keeps its
     * earlier value, which is null on a fresh instance.
     */
    public void initFromRowSet(DbRowSet rowSet) {
        for (String col : rowSet.getColumnNames()) {
            if (col.equals(COL_ID)) {
                id = rowSet.getLong(COL_ID);
            }

            if (col.equals(COL_NAME)) {
                name = rowSet.getString(COL_NAME);
            }
        }
    }
}
