/*
 * Builds the shared session manager, database module and repository module from one context and
 * hands each of them out through a getter.
 */
package com.galvotor.config;

import android.content.Context;

import com.galvotor.api.SessionManager;

/**
 * The app-wide objects, made once by the application.
 */
public class AppComponent {
    private final SessionManager mSessionManager;
    private final DatabaseModule mDatabaseModule;
    private final RepoModule mRepoModule;

    public AppComponent(Context context) {
        mSessionManager = new SessionManager(context);
        mDatabaseModule = new DatabaseModule(context);
        // Needs the database module, so it must be built after it.
        mRepoModule = new RepoModule(context, mDatabaseModule);
    }

    public SessionManager getSessionManager() {
        return mSessionManager;
    }

    public DatabaseModule getDatabaseModule() {
        return mDatabaseModule;
    }

    public RepoModule getRepoModule() {
        return mRepoModule;
    }
}
