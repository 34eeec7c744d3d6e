/*
 * Binds the sync framework to a single adapter shared by the whole process.
 */
package com.galvotor.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.galvotor.syncadapters.BaseSyncAdapter;

public class SyncService extends Service {
    private static BaseSyncAdapter sSyncAdapter;

    @Override
    public synchronized IBinder onBind(Intent intent) {
        if (sSyncAdapter == null) {
            sSyncAdapter = new BaseSyncAdapter(getApplicationContext(), true);
        }
        return sSyncAdapter.getSyncAdapterBinder();
    }
}
