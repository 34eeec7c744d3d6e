/*
 * Gives out DAOs over one account's DbHelper; each conferenceDao call makes a new ConferenceDao.
 */
package com.galvotor.db;

public class GalvotorDatabase {
    private final DbHelper mDbHelper;

    public GalvotorDatabase(DbHelper dbHelper) {
        mDbHelper = dbHelper;
    }

    public ConferenceDao conferenceDao() {
        return new ConferenceDao(mDbHelper);
    }
}
