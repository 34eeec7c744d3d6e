/*
 * Runs a fixed sequence of sync jobs in the background to refresh core app data. The order is
 * conference data, menu, theme, translations and disabled action types, then messages and
 * recommendations for non-anonymous users, then creatives and UI sections, and finally a
 * notification sync service when one is needed. Every step runs inside one try block, so an
 * exception from any job is logged and the jobs after it are skipped. The task always returns
 * null.
 */
package com.galvotor.asynctasks;

import android.content.Intent;
import android.text.TextUtils;

import com.galvotor.application.GalvotorApplication;
import com.galvotor.config.AppComponent;
import com.galvotor.config.Config;
import com.galvotor.db.jobs.SyncCreativesJob;
import com.galvotor.db.jobs.SyncDisabledActionTypesJob;
import com.galvotor.db.jobs.SyncMenuItemsJob;
import com.galvotor.db.jobs.SyncMessagesJob;
import com.galvotor.db.jobs.SyncRecommendationsJob;
import com.galvotor.db.jobs.SyncThemeJob;
import com.galvotor.db.jobs.SyncTranslationsJob;
import com.galvotor.db.jobs.SyncUiSectionsJob;
import com.galvotor.db.models.ZSyncResult;
import com.galvotor.services.NotificationSyncService;
import com.galvotor.util.Log;

/**
 * Syncs basic app data that should be needed.
 */
public class SyncCoreDataTask extends DataSyncTask {
    private static final String TAG = "SyncCoreDataTask";
    private AppComponent appComponent;

    public SyncCoreDataTask(Config config) {
        super(config);
        // Assumes the config context is the GalvotorApplication instance; the cast throws
        // otherwise.
        appComponent = ((GalvotorApplication) config.getContext()).appComponent;
    }

    @Override
    protected Result doInBackground(Void... params) {
        try {
            // sync the conference data
            appComponent.getRepoModule().provideConferenceRepository().syncConferenceJob("com.garnish.events",
                    appComponent.getSessionManager(), null, true).execute();

            // sync the menu items
            new SyncMenuItemsJob(getConfig().getAppConfig()).execute();
            // sync the theme info
            new SyncThemeJob(getConfig().getAppConfig()).execute();
            // sync the translations
            new SyncTranslationsJob(getConfig().getAppConfig()).execute();
            // sync disabled action types
            new SyncDisabledActionTypesJob(getConfig().getAppConfig()).execute();

            // Anonymous users skip the message and recommendation syncs.
            if (!getConfig().isAnonymousUser()) {
                // sync messages
                new SyncMessagesJob(getConfig().getAppConfig(), 1, "2002-01-01T00:00:00.000000Z").execute();
                // sync recommendations
                String syncTime = ZSyncResult.getLastUpdatedRecordTime(getConfig().getAppConfig(), SyncRecommendationsJob.class);
                // Recommendations resume from the last update time recorded for this job, while
                // messages and creatives are given a fixed starting timestamp.
                new SyncRecommendationsJob(getConfig().getAppConfig(), 1, syncTime).execute();
            }

            // sync the creatives
            new SyncCreativesJob(getConfig().getAppConfig(), 1, "2002-01-01T00:00:00.000000Z").execute();

            // sync the screen info (content).
            new SyncUiSectionsJob(getConfig().getAppConfig()).execute();

            // sync push notifications if required
            String notifSyncStatus = getConfig().getUserData("notification_sync_status");
            // The service starts only when a status is stored and it is not 1; a non-numeric value
            // makes parseInt throw, which the outer catch logs.
            if (!TextUtils.isEmpty(notifSyncStatus) && Integer.parseInt(notifSyncStatus) != 1) {
                Intent intent = new Intent(getConfig().getContext(), NotificationSyncService.class);
                intent.putExtra("conference_id", getConfig().getConferenceId());
                intent.putExtra("SYNC_CORE_DATA_KEY", true);
                getConfig().getContext().startService(intent);
            }
        } catch (Exception e) {
            Log.e(TAG, e.toString(), e);
        }
        return null;
    }
}
