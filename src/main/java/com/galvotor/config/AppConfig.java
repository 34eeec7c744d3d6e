/*
 * Holds the API settings, database helper and context that a sync job reads, with all three
 * references fixed at construction. Config.getAppConfig builds a new one on each call.
 */
package com.galvotor.config;

import android.content.Context;

import com.galvotor.api.config.ApiConfig;
import com.galvotor.db.DbHelper;

/**
 * What a sync job needs: where to call and where to store.
 */
public class AppConfig {
    private final ApiConfig mApiConfig;
    private final DbHelper mDbHelper;
    private final Context mContext;

    public AppConfig(ApiConfig apiConfig, DbHelper dbHelper, Context context) {
        mApiConfig = apiConfig;
        mDbHelper = dbHelper;
        mContext = context;
    }

    public ApiConfig getApiConfig() {
        return mApiConfig;
    }

    public DbHelper getDbHelper() {
        return mDbHelper;
    }

    public Context getContext() {
        return mContext;
    }
}
