/*
 * Fetches the conference for an app id from the server, saves it to the chosen account's database,
 * and then records it on the session manager.
 */
package com.galvotor.db.jobs;

import com.galvotor.api.Galvotor;
import com.galvotor.api.SessionManager;
import com.galvotor.api.config.ApiConfig;
import com.galvotor.api.dto.ConferenceDTO;
import com.galvotor.db.GalvotorDatabase;

/**
 * Fetches the app's conference, stores it and makes it the session's app conference, and its
 * current conference when asked to.
 */
public class SyncConferenceJob {
    private final ApiConfig mApiConfig;
    private final String mAppId;
    private final SessionManager mSessionManager;
    private final GalvotorDatabase mDatabase;
    private final boolean mMakeCurrent;

    public SyncConferenceJob(ApiConfig apiConfig, String appId, SessionManager sessionManager, GalvotorDatabase database,
                             boolean makeCurrent) {
        mApiConfig = apiConfig;
        mAppId = appId;
        mSessionManager = sessionManager;
        mDatabase = database;
        mMakeCurrent = makeCurrent;
    }

    public ConferenceDTO execute() throws Exception {
        ConferenceDTO conference = Galvotor.getInstance(mApiConfig).getService().getConference(mAppId).body();
        // Saving comes before the session updates, so if the save throws, the session is left
        // unchanged.
        mDatabase.conferenceDao().save(conference);
        mSessionManager.setAppConference(conference);
        // makeCurrent also switches the session's current conference; without it, only the app
        // conference changes.
        if (mMakeCurrent) {
            mSessionManager.setConference(conference);
        }
        return conference;
    }
}
