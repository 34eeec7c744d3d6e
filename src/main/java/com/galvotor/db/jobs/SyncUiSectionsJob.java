/*
 * Maps each fetched section onto the ui_sections columns instead of a json row, and hands the
 * replace operations to UiSection.batchProcess.
 */
package com.galvotor.db.jobs;

import android.content.ContentValues;

import com.galvotor.api.GalvotorService;
import com.galvotor.config.AppConfig;
import com.galvotor.db.DbOperation;
import com.galvotor.db.models.UiSection;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stores the server's UI sections as ui_sections rows.
 */
public class SyncUiSectionsJob extends SyncJob {
    public SyncUiSectionsJob(AppConfig appConfig) {
        super(appConfig, UiSection.TABLE_NAME);
    }

    @Override
    protected List<JsonObject> fetch(GalvotorService service) {
        return service.getUiSections().body();
    }

    @Override
    protected void store(List<JsonObject> records) throws Exception {
        List<DbOperation> operations = new ArrayList<DbOperation>();
        for (JsonObject record : records) {
            ContentValues values = new ContentValues();
            // id, position and site_id are read with getAsLong and getAsInt, so a record missing
            // any of them throws before batchProcess is called and nothing from this fetch is
            // stored.
            values.put(UiSection.COL_ID, record.get("id").getAsLong());
            values.put(UiSection.COL_TITLE, getString(record, "title"));
            values.put(UiSection.COL_TYPE, getString(record, "type"));
            values.put(UiSection.COL_POSITION, record.get("position").getAsInt());
            values.put(UiSection.COL_SITE_ID, record.get("site_id").getAsLong());
            JsonElement parentId = record.get("parent_id");
            // parent_id may be absent or json null, and both are stored as SQL NULL; otherwise the
            // parent's id is stored as a long.
            values.put(UiSection.COL_PARENT_ID, parentId == null || parentId.isJsonNull() ? null : parentId.getAsLong());
            JsonElement parameters = record.get("parameters");
            // parameters is stored as its raw json text, e.g. the object {"a":1} is stored as that
            // string.
            values.put(UiSection.COL_PARAMETERS_JSON, parameters == null || parameters.isJsonNull() ? null : parameters.toString());
            operations.add(DbOperation.replace(UiSection.TABLE_NAME, values));
        }
        UiSection.batchProcess(mAppConfig.getDbHelper(), operations);
    }
}
