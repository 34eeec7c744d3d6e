package com.galvotor.db;

import android.content.Context;
import android.net.Uri;

import com.galvotor.BuildConfig;

/**
 * Tells whoever watches my schedule that an item was added.
 */
public class MyScheduleObserver {
    private final Context mContext;

    public MyScheduleObserver(Context context) {
        mContext = context;
    }

    public void onAdd(long id) {
        mContext.getContentResolver().notifyChange(
                Uri.parse("content://" + BuildConfig.CONFERENCE_AUTHORITY + "/my_schedule/" + id), null);
    }
}
