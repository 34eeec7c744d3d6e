/*
 * Wraps the helper of the given account's database (the anonymous database for a null account) in
 * a GalvotorDatabase; each call makes a new wrapper around the cached helper.
 */
package com.galvotor.config;

import android.accounts.Account;
import android.content.Context;

import com.galvotor.db.DbHelper;
import com.galvotor.db.GalvotorDatabase;

public class DatabaseModule {
    private final Context mContext;

    public DatabaseModule(Context context) {
        mContext = context;
    }

    public GalvotorDatabase provideGalvotorDatabase(Account account) {
        return new GalvotorDatabase(DbHelper.getInstance(mContext, account));
    }
}
