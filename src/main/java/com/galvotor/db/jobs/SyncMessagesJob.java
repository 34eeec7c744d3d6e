/*
 * Pages through the messages changed since a given time and stores them in messages; the paging
 * and newest-time tracking come from PagedSyncJob.
 */
package com.galvotor.db.jobs;

import com.galvotor.api.GalvotorService;
import com.galvotor.config.AppConfig;
import com.google.gson.JsonObject;

import java.util.List;

public class SyncMessagesJob extends PagedSyncJob {
    public SyncMessagesJob(AppConfig appConfig, int page, String since) {
        super(appConfig, "messages", page, since);
    }

    @Override
    protected List<JsonObject> fetch(GalvotorService service, int page, String since) {
        return service.getMessages(page, since).body();
    }
}
