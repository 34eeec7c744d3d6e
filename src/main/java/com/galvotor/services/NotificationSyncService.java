/*
 * Background worker that pages through the notifications changed since the stored timestamp, using
 * a PagedSyncJob that starts at page 1. After the job succeeds, it marks the sync done and saves
 * the newest time the job saw, so the next run resumes from there.
 */
package com.galvotor.services;

import android.app.IntentService;
import android.content.Intent;

import com.galvotor.api.GalvotorService;
import com.galvotor.config.Config;
import com.galvotor.db.jobs.PagedSyncJob;
import com.galvotor.util.Log;
import com.google.gson.JsonObject;

import java.util.List;

/**
 * Stores the notifications changed since the last notification sync, then marks it done.
 */
public class NotificationSyncService extends IntentService {
    private static final String TAG = "NotificationSyncService";

    public NotificationSyncService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Config config = new Config(this);
        String since = config.getUserData("notification_sync_timestamp");
        // With no stored timestamp, "0" is sent as the starting point.
        PagedSyncJob job = new PagedSyncJob(config.getAppConfig(), "notifications", 1, since == null ? "0" : since) {
            @Override
            protected List<JsonObject> fetch(GalvotorService service, int page, String since) {
                return service.getNotifications(page, since).body();
            }
        };
        try {
            job.execute();
            // The status is written only after execute returns without error. An exception skips
            // both writes, so the next run uses the same starting point.
            config.setUserData("notification_sync_status", "1");
            // When the job saw no records, the old timestamp is kept.
            if (job.getNewest() != null) {
                config.setUserData("notification_sync_timestamp", job.getNewest());
            }
        } catch (Exception e) {
            Log.e(TAG, e.toString(), e);
        }
    }
}
