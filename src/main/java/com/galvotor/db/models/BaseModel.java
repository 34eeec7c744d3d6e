package com.galvotor.db.models;

import android.database.Cursor;

import com.galvotor.db.DbHelper;
import com.galvotor.db.DbRowSet;
import com.galvotor.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Shared finder of the row models.
 */
public class BaseModel {
    /**
     * Each entry becomes "key = ?" joined by AND, with the value bound as its string form. For
     * example, {id: 5} gives "_id = ?" with args ["5"].
     */
    private static final String TAG = "BaseModel";

    /**
     * Selects the projection from the rows whose columns equal every parameter ("id" is the _id
     * column); an empty map selects all rows. Returns null when the query fails.
     */
    public static DbRowSet findByParams(DbHelper dbHelper, String table, String[] projection,
                                        Map<String, Object> params) {
        StringBuilder selection = new StringBuilder();
        List<String> args = new ArrayList<String>();
        for (Map.Entry<String, Object> param : params.entrySet()) {
            if (selection.length() > 0) {
                selection.append(" AND ");
            }
            selection.append("id".equals(param.getKey()) ? "_id" : param.getKey()).append(" = ?");
            args.add(String.valueOf(param.getValue()));
        }
        try {
            // A null selection with no args matches every row. Callers release the returned row
            // set with cleanup().
            Cursor cursor = dbHelper.getReadableDatabase().query(table, projection,
                    selection.length() > 0 ? selection.toString() : null, args.toArray(new String[0]),
                    null, null, null);
            return new DbRowSet(cursor);
        } catch (Exception e) {
            Log.e(TAG, e.toString(), e);
            return null;
        }
    }
}
