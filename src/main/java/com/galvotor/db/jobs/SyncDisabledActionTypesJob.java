/*
 * Fetches the full list of disabled action types in one call and stores each record as a json row
 * of disabled_action_types.
 */
package com.galvotor.db.jobs;

import com.galvotor.api.GalvotorService;
import com.galvotor.config.AppConfig;
import com.google.gson.JsonObject;

import java.util.List;

public class SyncDisabledActionTypesJob extends SyncJob {
    public SyncDisabledActionTypesJob(AppConfig appConfig) {
        super(appConfig, "disabled_action_types");
    }

    @Override
    protected List<JsonObject> fetch(GalvotorService service) {
        return service.getDisabledActionTypes().body();
    }
}
