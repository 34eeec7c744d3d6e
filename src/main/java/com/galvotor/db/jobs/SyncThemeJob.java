/*
 * Fetches the single theme object and wraps it in a one-element list, so the shared store writes
 * it as one row of themes.
 */
package com.galvotor.db.jobs;

import com.galvotor.api.GalvotorService;
import com.galvotor.config.AppConfig;
import com.google.gson.JsonObject;

import java.util.Collections;
import java.util.List;

public class SyncThemeJob extends SyncJob {
    public SyncThemeJob(AppConfig appConfig) {
        super(appConfig, "themes");
    }

    @Override
    protected List<JsonObject> fetch(GalvotorService service) {
        return Collections.singletonList(service.getTheme().body());
    }
}
