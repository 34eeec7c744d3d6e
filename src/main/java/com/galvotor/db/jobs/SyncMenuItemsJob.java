/*
 * Fetches every menu item in one call and stores each one as a json row of menu_items.
 */
package com.galvotor.db.jobs;

import com.galvotor.api.GalvotorService;
import com.galvotor.config.AppConfig;
import com.google.gson.JsonObject;

import java.util.List;

public class SyncMenuItemsJob extends SyncJob {
    public SyncMenuItemsJob(AppConfig appConfig) {
        super(appConfig, "menu_items");
    }

    @Override
    protected List<JsonObject> fetch(GalvotorService service) {
        return service.getMenuItems().body();
    }
}
