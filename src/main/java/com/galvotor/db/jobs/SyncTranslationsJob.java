/*
 * Turns the server's key-to-value map into one small json record per entry and stores the records
 * by replace into translations, whose primary key is the text key. Config.t later reads these rows
 * by resource name.
 */
package com.galvotor.db.jobs;

import android.content.ContentValues;

import com.galvotor.api.GalvotorService;
import com.galvotor.config.AppConfig;
import com.galvotor.db.DbOperation;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stores the server's translations as key/value rows.
 */
public class SyncTranslationsJob extends SyncJob {
    private static final String TABLE_NAME = "translations";

    public SyncTranslationsJob(AppConfig appConfig) {
        super(appConfig, TABLE_NAME);
    }

    @Override
    protected List<JsonObject> fetch(GalvotorService service) {
        List<JsonObject> records = new ArrayList<JsonObject>();
        // An entry such as welcome_title mapped to Hello becomes a record with key welcome_title
        // and value Hello.
        for (Map.Entry<String, String> translation : service.getTranslations().body().entrySet()) {
            JsonObject record = new JsonObject();
            record.addProperty("key", translation.getKey());
            record.addProperty("value", translation.getValue());
            records.add(record);
        }
        return records;
    }

    @Override
    protected void store(List<JsonObject> records) throws Exception {
        List<DbOperation> operations = new ArrayList<DbOperation>();
        for (JsonObject record : records) {
            ContentValues values = new ContentValues();
            values.put("key", getString(record, "key"));
            values.put("value", getString(record, "value"));
            operations.add(DbOperation.replace(TABLE_NAME, values));
        }
        mAppConfig.getDbHelper().batchProcess(operations, TABLE_NAME);
    }
}
