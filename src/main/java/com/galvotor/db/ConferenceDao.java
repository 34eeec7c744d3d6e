/*
 * Reads and writes rows of the conferences table, where each conference is kept as its id plus its
 * Gson json form. findById queries through BaseModel, and save writes a replace through the
 * DbHelper.
 */
package com.galvotor.db;

import android.content.ContentValues;

import com.galvotor.api.Galvotor;
import com.galvotor.api.dto.ConferenceDTO;
import com.galvotor.db.models.BaseModel;
import com.galvotor.db.models.Conference;

import java.util.Collections;

public class ConferenceDao {
    private final DbHelper mDbHelper;

    public ConferenceDao(DbHelper dbHelper) {
        mDbHelper = dbHelper;
    }

    public Conference findById(long id) {
        DbRowSet rowSet = BaseModel.findByParams(mDbHelper, Conference.TABLE_NAME, Conference.PROJECTION,
                Collections.<String, Object>singletonMap("id", id));
        if (rowSet == null) {
            return null;
        }
        Conference conference = null;
        // With no matching row the loop never runs, and null is returned.
        for (rowSet.moveToFirst(); !rowSet.isAfterLast(); rowSet.moveToNext()) {
            conference = new Conference(rowSet.getLong("_id"), rowSet.getString("json"));
        }
        rowSet.cleanup();
        return conference;
    }

    public void save(ConferenceDTO conference) throws Exception {
        ContentValues values = new ContentValues();
        values.put("_id", conference.id);
        values.put("json", Galvotor.GSON.toJson(conference));
        // Replace overwrites any row with the same _id, so saving a conference a second time
        // updates its row.
        mDbHelper.processOperation(DbOperation.replace(Conference.TABLE_NAME, values), Conference.TABLE_NAME);
    }
}
