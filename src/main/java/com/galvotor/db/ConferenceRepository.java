/*
 * Builds conference sync jobs wired to the database of a chosen account, using API settings taken
 * from the current session's Config.
 */
package com.galvotor.db;

import android.accounts.Account;
import android.content.Context;

import com.galvotor.api.SessionManager;
import com.galvotor.config.Config;
import com.galvotor.config.DatabaseModule;
import com.galvotor.db.jobs.SyncConferenceJob;

public class ConferenceRepository {
    private final Context mContext;
    private final DatabaseModule mDatabaseModule;

    public ConferenceRepository(Context context, DatabaseModule databaseModule) {
        mContext = context;
        mDatabaseModule = databaseModule;
    }

    /**
     * A job syncing the conference of the app; a null account means the current one.
     */
    public SyncConferenceJob syncConferenceJob(String appId, SessionManager sessionManager, Account account,
                                               boolean makeCurrent) {
        // Falls back to the session manager's account; if that is null too, the anonymous database
        // is used.
        Account target = account != null ? account : sessionManager.account();
        // The API settings always come from the current session, not from the target account.
        return new SyncConferenceJob(new Config(mContext).getAppConfig().getApiConfig(), appId, sessionManager,
                mDatabaseModule.provideGalvotorDatabase(target), makeCurrent);
    }
}
