package com.galvotor.db.jobs;

import com.galvotor.api.GalvotorService;
import com.galvotor.config.AppConfig;
import com.galvotor.db.models.ZSyncResult;
import com.google.gson.JsonObject;

import java.util.List;

/**
 * A sync job reading the records changed since a time, page by page from a first page until one
 * comes back empty; the newest updated_at stored is recorded for the job's next run.
 */
public abstract class PagedSyncJob extends SyncJob {
    private final int mPage;
    private final String mSince;
    private String mNewest;

    protected PagedSyncJob(AppConfig appConfig, String table, int page, String since) {
        super(appConfig, table);
        mPage = page;
        mSince = since;
    }

    protected abstract List<JsonObject> fetch(GalvotorService service, int page, String since);

    @Override
    protected List<JsonObject> fetch(GalvotorService service) {
        return fetch(service, mPage, mSince);
    }

    @Override
    public void execute() throws Exception {
        GalvotorService service = getService();
        List<JsonObject> records = fetch(service, mPage, mSince);
        // mPage was fetched already, so the loop fetches from mPage + 1 and stops at the first
        // empty page.
        for (int page = mPage + 1; !records.isEmpty(); page++) {
            store(records);
            for (JsonObject record : records) {
                String updatedAt = getString(record, "updated_at");
                // Times are compared as strings, which orders them only when all share one fixed
                // format.
                if (updatedAt != null && (mNewest == null || updatedAt.compareTo(mNewest) > 0)) {
                    mNewest = updatedAt;
                }
            }
            records = fetch(service, page, mSince);
        }
        // Nothing is recorded when no stored record had an updated_at.
        if (mNewest != null) {
            ZSyncResult.setLastUpdatedRecordTime(mAppConfig, getClass(), mNewest);
        }
    }

    /**
     * The newest updated_at stored by the last execute(), or null when nothing came.
     */
    public String getNewest() {
        return mNewest;
    }
}
