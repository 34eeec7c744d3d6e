/*
 * execute fetches through the subclass's fetch, using a service built from the job's ApiConfig.
 * store then turns each record into a replace of _id, updated_at and json, and applies them all in
 * one transaction. Subclasses supply fetch and may also override store or execute.
 */
package com.galvotor.db.jobs;

import android.content.ContentValues;

import com.galvotor.api.Galvotor;
import com.galvotor.api.GalvotorService;
import com.galvotor.config.AppConfig;
import com.galvotor.db.DbOperation;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The common part of the sync jobs: fetch a resource and store each of its records as a json row
 * of the job's table.
 */
public abstract class SyncJob {
    protected final AppConfig mAppConfig;
    private final String mTable;

    protected SyncJob(AppConfig appConfig, String table) {
        mAppConfig = appConfig;
        mTable = table;
    }

    protected GalvotorService getService() {
        return Galvotor.getInstance(mAppConfig.getApiConfig()).getService();
    }

    protected abstract List<JsonObject> fetch(GalvotorService service);

    public void execute() throws Exception {
        store(fetch(getService()));
    }

    protected void store(List<JsonObject> records) throws Exception {
        List<DbOperation> operations = new ArrayList<DbOperation>();
        for (JsonObject record : records) {
            ContentValues values = new ContentValues();
            // A record without an id makes get return null and getAsLong throw, which fails the
            // call before anything is written.
            values.put("_id", record.get("id").getAsLong());
            values.put("updated_at", getString(record, "updated_at"));
            values.put("json", record.toString());
            operations.add(DbOperation.replace(mTable, values));
        }
        // All rows go in one transaction, so if one operation fails, none of this fetch is stored.
        mAppConfig.getDbHelper().batchProcess(operations, mTable);
    }

    protected static String getString(JsonObject record, String name) {
        JsonElement element = record.get(name);
        // A missing field and a json-null field both become null.
        return element == null || element.isJsonNull() ? null : element.getAsString();
    }
}
