/*
 * Pages through the recommendations changed since a given time and stores them in recommendations,
 * relying on PagedSyncJob for the page loop and the newest-time record.
 */
package com.galvotor.db.jobs;

import com.galvotor.api.GalvotorService;
import com.galvotor.config.AppConfig;
import com.google.gson.JsonObject;

import java.util.List;

public class SyncRecommendationsJob extends PagedSyncJob {
    public SyncRecommendationsJob(AppConfig appConfig, int page, String since) {
        super(appConfig, "recommendations", page, since);
    }

    @Override
    protected List<JsonObject> fetch(GalvotorService service, int page, String since) {
        return service.getRecommendations(page, since).body();
    }
}
