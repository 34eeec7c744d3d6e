/*
 * Makes a new ConferenceRepository on each call, passing on the context and the database module it
 * was built with so the repository can reach per-account databases.
 */
package com.galvotor.config;

import android.content.Context;

import com.galvotor.db.ConferenceRepository;

public class RepoModule {
    private final Context mContext;
    private final DatabaseModule mDatabaseModule;

    public RepoModule(Context context, DatabaseModule databaseModule) {
        mContext = context;
        mDatabaseModule = databaseModule;
    }

    public ConferenceRepository provideConferenceRepository() {
        return new ConferenceRepository(mContext, mDatabaseModule);
    }
}
