/*
 * Pages through the creatives changed since a given time and stores them in the creatives table,
 * using the paged sync loop of PagedSyncJob.
 */
package com.galvotor.db.jobs;

import com.galvotor.api.GalvotorService;
import com.galvotor.config.AppConfig;
import com.google.gson.JsonObject;

import java.util.List;

public class SyncCreativesJob extends PagedSyncJob {
    public SyncCreativesJob(AppConfig appConfig, int page, String since) {
        super(appConfig, "creatives", page, since);
    }

    @Override
    protected List<JsonObject> fetch(GalvotorService service, int page, String since) {
        return service.getCreatives(page, since).body();
    }
}
