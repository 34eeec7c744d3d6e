/*
 * Maps rows of the "ui_sections" table to UiSection objects, each with a title, type, position,
 * site id, an optional parent id and an optional JSON parameter string. Reads pass a parameter
 * map, a projection and TABLE_NAME to the inherited findByParams. The DbRowSet that comes back is
 * iterated, with Track-style factory calls: UiSection.getEmptyInstance supplies a blank object and
 * initFromRowSet copies in whichever columns are present. By default the row set is cleaned up
 * once read. Writes are forwarded to DbHelper as DbOperation objects, carrying this table's name
 * for batch and single operations.
 */
package com.galvotor.db.models.gen;

import com.galvotor.db.DbHelper;
import com.galvotor.db.DbOperation;
import com.galvotor.db.DbRowSet;
import com.galvotor.db.models.BaseModel;
import com.galvotor.db.models.UiSection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaseUiSection extends BaseModel {

    public static final String TABLE_NAME = "ui_sections";

    /**
     * Bare column names match the aliases used in PROJECTION_MAP; the Q_ forms prefix them with
     * "ui_sections.".
     */
    public static final String COL_ID = "_id";
    public static final String Q_COL_ID = "ui_sections._id";
    public static final String COL_TITLE = "title";
    public static final String Q_COL_TITLE = "ui_sections.title";
    public static final String COL_TYPE = "type";
    public static final String Q_COL_TYPE = "ui_sections.type";
    public static final String COL_POSITION = "position";
    public static final String Q_COL_POSITION = "ui_sections.position";
    public static final String COL_SITE_ID = "site_id";
    public static final String Q_COL_SITE_ID = "ui_sections.site_id";
    public static final String COL_PARENT_ID = "parent_id";
    public static final String Q_COL_PARENT_ID = "ui_sections.parent_id";
    public static final String COL_PARAMETERS_JSON = "parameters_json";
    public static final String Q_COL_PARAMETERS_JSON = "ui_sections.parameters_json";

    /**
     * Default column set for every overload without a projection; all seven columns, so a default
     * read fills every field.
     */
    public static final String[] PROJECTION = new String[]{
            COL_ID,
            COL_TITLE,
            COL_TYPE,
            COL_POSITION,
            COL_SITE_ID,
            COL_PARENT_ID,
            COL_PARAMETERS_JSON,
    };

    /**
     * Produces a table where title, type, position and site_id are NOT NULL, while parent_id and
     * parameters_json accept NULL. An insert missing any of the first four is refused by the
     * constraint.
     */
    public static final String CREATE_SQL =
            "CREATE TABLE " + TABLE_NAME + " (" +
                    COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    COL_TITLE + " TEXT NOT NULL, " +
                    COL_TYPE + " TEXT NOT NULL, " +
                    COL_POSITION + " INTEGER NOT NULL, " +
                    COL_SITE_ID + " INTEGER NOT NULL, " +
                    COL_PARENT_ID + " INTEGER, " +
                    COL_PARAMETERS_JSON + " TEXT" +
                    ");";

    /**
     * DROP_SQL deletes the table and its definition; DELETE_SQL removes rows and keeps the
     * definition.
     */
    public static final String DROP_SQL = "DROP TABLE IF EXISTS " + TABLE_NAME + ";";
    public static final String DELETE_SQL = "DELETE FROM " + TABLE_NAME + ";";

    /**
     * Maps each bare column to a qualified, aliased term, e.g. "site_id" to "ui_sections.site_id
     * AS site_id". Qualifying keeps the name unambiguous when several tables expose the same
     * column, and the alias keeps the bare name that initFromRowSet compares.
     */
    public static final Map<String, String> PROJECTION_MAP;

    static {
        PROJECTION_MAP = new HashMap<String, String>();
        PROJECTION_MAP.put(COL_ID, Q_COL_ID + " AS " + COL_ID);
        PROJECTION_MAP.put(COL_TITLE, Q_COL_TITLE + " AS " + COL_TITLE);
        PROJECTION_MAP.put(COL_TYPE, Q_COL_TYPE + " AS " + COL_TYPE);
        PROJECTION_MAP.put(COL_POSITION, Q_COL_POSITION + " AS " + COL_POSITION);
        PROJECTION_MAP.put(COL_SITE_ID, Q_COL_SITE_ID + " AS " + COL_SITE_ID);
        PROJECTION_MAP.put(COL_PARENT_ID, Q_COL_PARENT_ID + " AS " + COL_PARENT_ID);
        PROJECTION_MAP.put(COL_PARAMETERS_JSON, Q_COL_PARAMETERS_JSON + " AS " + COL_PARAMETERS_JSON);
    }

    public long id;

    public String title;

    public String type;

    public int position;

    public long siteId;

    /**
     * Primitive long, so it cannot hold the NULL that the parent_id column allows; what a NULL
     * reads as depends on DbRowSet.getLong.
     */
    public long parentId;

    /**
     * Kept as raw text; nothing here parses it.
     */
    public String parametersJson;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public long getSiteId() {
        return siteId;
    }

    public void setSiteId(long siteId) {
        this.siteId = siteId;
    }

    public long getParentId() {
        return parentId;
    }

    public void setParentId(long parentId) {
        this.parentId = parentId;
    }

    public String getParametersJson() {
        return parametersJson;
    }

    public void setParametersJson(String parametersJson) {
        this.parametersJson = parametersJson;
    }


    /**
     * Stores the id under the key "id" as a Long and reuses the single-row path, so no match gives
     * null.
     */
    public static UiSection findById(DbHelper dbHelper, String[] projection, long id) {
        Map<String, Object> params = new HashMap();
        params.put("id", id);
        return findByParams(dbHelper, projection, params);
    }

    /**
     * Does not look at the row set; returns a new UiSection with default field values.
     */
    public static UiSection getEmptyInstance(DbRowSet rowSet) {
        return new UiSection();
    }

    public static UiSection findById(DbHelper dbHelper, long id) {
        return findById(dbHelper, PROJECTION, id);
    }

    public static UiSection findByParams(DbHelper dbHelper, Map<String, Object> params) {
        return findByParams(dbHelper, PROJECTION, params);
    }

    /**
     * A null row set from the query becomes null; otherwise createFromRowSet builds the object and
     * cleans up the row set.
     */
    public static UiSection findByParams(DbHelper dbHelper, String[] projection, Map<String, Object> params) {
        DbRowSet rowSet = findByParams(dbHelper, TABLE_NAME, projection, params);
        if (rowSet == null) {
            return null;
        }

        return createFromRowSet(rowSet);
    }

    public static List<UiSection> findAllByParams(DbHelper dbHelper, Map<String, Object> params) {
        return findAllByParams(dbHelper, PROJECTION, params);
    }

    /**
     * Returns null for a missing row set but an empty list for a row set with no rows; callers
     * should check for both.
     */
    public static List<UiSection> findAllByParams(DbHelper dbHelper, String[] projection, Map<String, Object> params) {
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
     * No objects are built and nothing is cleaned up here, so the returned row set is the caller's
     * to clean up.
     */
    public static DbRowSet findRowSetByParams(DbHelper dbHelper, String[] projection, Map<String, Object> params) {
        return findByParams(dbHelper, TABLE_NAME, projection, params);
    }

    public static UiSection createFromRowSet(DbRowSet rowSet) {
        return createFromRowSet(rowSet, true);
    }

    /**
     * Every row replaces instance, so when a filter such as site_id matches five sections only the
     * fifth is returned. Zero rows return null. With cleanup false the row set stays uncleaned for
     * further use.
     */
    public static UiSection createFromRowSet(DbRowSet rowSet, boolean cleanup) {
        UiSection instance = null;
        for (rowSet.moveToFirst(); !rowSet.isAfterLast(); rowSet.moveToNext()) {
            // Called via UiSection, so static binding prefers a getEmptyInstance declared in
            // UiSection over this class's.
            instance = UiSection.getEmptyInstance(rowSet);
            instance.initFromRowSet(rowSet);
        }
        if (cleanup) {
            rowSet.cleanup();
        }
        return instance;
    }

    public static List<UiSection> createAllFromRowSet(DbRowSet rowSet) {
        return createAllFromRowSet(rowSet, true);
    }

    /**
     * Builds one UiSection per row in cursor order; with no rows the list is empty rather than
     * null.
     */
    public static List<UiSection> createAllFromRowSet(DbRowSet rowSet, boolean cleanup) {
        List<UiSection> instances = new ArrayList<UiSection>();
        for (rowSet.moveToFirst(); !rowSet.isAfterLast(); rowSet.moveToNext()) {
            UiSection instance = UiSection.getEmptyInstance(rowSet);
            instance.initFromRowSet(rowSet);
            instances.add(instance);
        }
        if (cleanup) {
            rowSet.cleanup();
        }
        return instances;
    }

    /**
     * Batch and single operations both carry TABLE_NAME into DbHelper, and any exception it throws
     * reaches the caller.
     */
    public static void batchProcess(DbHelper dbHelper, List<DbOperation> operations) throws Exception {
        dbHelper.batchProcess(operations, TABLE_NAME);
    }

    public static void processOperation(DbHelper dbHelper, DbOperation operation) throws Exception {
        dbHelper.processOperation(operation, TABLE_NAME);
    }

    /**
     * Passes only the operation, with no table name, and returns the long that
     * DbHelper.processInsertOperation produces.
     */
    public static long processInsertOperation(DbHelper dbHelper, DbOperation operation) throws Exception {
        return dbHelper.processInsertOperation(operation);
    }

    /**
     * Only columns present in the row set are copied. A projection of {"_id", "title"} leaves
     * type, position, siteId, parentId and parametersJson at their earlier values, null or 0 on a
     * fresh instance.
     */
    public void initFromRowSet(DbRowSet rowSet) {
        for (String col : rowSet.getColumnNames()) {
            if (col.equals(COL_ID)) {
                id = rowSet.getLong(COL_ID);
            }

            if (col.equals(COL_TITLE)) {
                title = rowSet.getString(COL_TITLE);
            }

            if (col.equals(COL_TYPE)) {
                type = rowSet.getString(COL_TYPE);
            }

            if (col.equals(COL_POSITION)) {
                position = rowSet.getInt(COL_POSITION);
            }

            if (col.equals(COL_SITE_ID)) {
                siteId = rowSet.getLong(COL_SITE_ID);
            }

            if (col.equals(COL_PARENT_ID)) {
                parentId = rowSet.getLong(COL_PARENT_ID);
            }

            if (col.equals(COL_PARAMETERS_JSON)) {
                parametersJson = rowSet.getString(COL_PARAMETERS_JSON);
            }
        }
    }
}
