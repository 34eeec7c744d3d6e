/*
 * Sync adapter that reads the sync type from the extras and runs the matching work synchronously
 * on the sync thread. The one exception is the notification types, which are handed to
 * NotificationSyncService. An exception from any branch is logged and counted as an I/O error in
 * the SyncResult. An unknown type only logs an error.
 */
package com.galvotor.syncadapters;

import android.accounts.Account;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SyncResult;
import android.os.Bundle;

import com.galvotor.api.Galvotor;
import com.galvotor.api.dto.MeetingDTO;
import com.galvotor.asynctasks.SyncCoreDataTask;
import com.galvotor.config.Config;
import com.galvotor.db.MyScheduleObserver;
import com.galvotor.db.jobs.SyncDisabledActionTypesJob;
import com.galvotor.db.jobs.SyncMessagesJob;
import com.galvotor.db.jobs.SyncTranslationsJob;
import com.galvotor.db.models.Meeting;
import com.galvotor.db.models.ZSyncResult;
import com.galvotor.services.NotificationSyncService;
import com.galvotor.util.Log;

/**
 * Runs the sync that SYNC_TYPE_KEY names; types without a sync in this app are logged and skipped.
 */
public class BaseSyncAdapter extends AbstractThreadedSyncAdapter {
    private static final String TAG = "BaseSyncAdapter";
    public static final String CONFERENCE_ID_KEY = "conference_id";
    /**
     * Same key as the framework's manual-sync extra.
     */
    public static final String MANUAL_SYNC_KEY = ContentResolver.SYNC_EXTRAS_MANUAL;
    public static final String SYNC_TYPE_KEY = "sync_type";

    public BaseSyncAdapter(Context context, boolean autoInitialize) {
        super(context, autoInitialize);
    }

    @Override
    public void onPerformSync(Account account, Bundle extras, String authority, ContentProviderClient provider,
                              SyncResult syncResult) {
        Config config = new Config(getContext());
        // A request without a type runs the core data sync (type 1).
        int syncType = extras.getInt(SYNC_TYPE_KEY, 1);
        try {
            switch (syncType) {
                case 1:
                    new SyncCoreDataTask(config).executeNow();
                    break;
                case 400:
                case 800:
                    MyScheduleObserver myScheduleObserver = config.getMyScheduleObserver();
                    for (MeetingDTO meeting : Galvotor.getInstance(config.getAppConfig().getApiConfig()).getService()
                            .getMeetings().body()) {
                        Meeting.createOrUpdate(config.getDbHelper(), meeting, config.getUserId());
                        // The observer receives the local, negated id, the same value Meeting
                        // stores as _id. For example, server meeting 42 is reported as -42.
                        myScheduleObserver.onAdd(-meeting.id);
                    }
                    break;
                case 700:
                    // Message sync resumes from the time stored for SyncMessagesJob, or from
                    // DEFAULT_TIME on its first run.
                    new SyncMessagesJob(config.getAppConfig(), 1,
                            ZSyncResult.getLastUpdatedRecordTime(config.getAppConfig(), SyncMessagesJob.class)).execute();
                    break;
                case 1000:
                    new SyncTranslationsJob(config.getAppConfig()).execute();
                    break;
                case 1100:
                    new SyncDisabledActionTypesJob(config.getAppConfig()).execute();
                    break;
                case 900:
                case 1300:
                case 1400:
                case 1500:
                    // The service runs on its own after this returns, so its failures never reach
                    // this SyncResult.
                    Intent intent = new Intent(getContext(), NotificationSyncService.class);
                    intent.putExtra("conference_id", config.getConferenceId());
                    getContext().startService(intent);
                    break;
                default:
                    Log.e(TAG, "No sync of type " + syncType, null);
            }
        } catch (Exception e) {
            Log.e(TAG, e.toString(), e);
            // Because every failure is counted as an I/O error, the framework treats it as a soft
            // error that may be retried.
            syncResult.stats.numIoExceptions++;
        }
    }
}
