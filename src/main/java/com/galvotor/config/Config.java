/*
 * Answers account, token, user-data, conference and database questions for one session. It reads
 * the account through the platform AccountManager, and the session either from the application's
 * SessionManager or from a Session given at construction. Most getters go through getAccount, so a
 * missing account makes them return null, -1 or false instead of throwing. getAppConfig packs the
 * token, conference, exhibitor and language into an ApiConfig for the server calls.
 */
package com.galvotor.config;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ContentResolver;
import android.content.Context;

import com.galvotor.BuildConfig;
import com.galvotor.api.Session;
import com.galvotor.api.SessionManager;
import com.galvotor.api.config.ApiConfig;
import com.galvotor.api.dto.ConferenceDTO;
import com.galvotor.application.GalvotorApplication;
import com.galvotor.db.DbHelper;
import com.galvotor.db.DbRowSet;
import com.galvotor.db.MyScheduleObserver;
import com.galvotor.db.models.BaseModel;

import java.util.Collections;
import java.util.Locale;

/**
 * The app's settings for one session: its account, conference, database and server.
 */
public class Config {
    private final Context mContext;
    private final Session mSession;

    /**
     * True only for the Config(Context) constructor; session() then asks the session manager on
     * every call and mSession stays null.
     */
    private final boolean mCurrentSession;

    /**
     * Follows the current session, so a conference synced meanwhile is seen.
     */
    public Config(Context context) {
        // The application context is kept because getSessionManager casts it to
        // GalvotorApplication.
        mContext = context.getApplicationContext();
        mSession = null;
        mCurrentSession = true;
    }

    public Config(Context context, Session session) {
        mContext = context.getApplicationContext();
        mSession = session;
        mCurrentSession = false;
    }

    private Session session() {
        return mCurrentSession ? getSessionManager().session() : mSession;
    }

    public Context getContext() {
        return mContext;
    }

    public SessionManager getSessionManager() {
        return ((GalvotorApplication) mContext).appComponent.getSessionManager();
    }

    public Account getAccount() {
        Session session = session();
        // The session's own account wins; with no session, or no account on it, the session
        // manager's account is used, which may still be null.
        return session != null && session.getAccount() != null ? session.getAccount() : getSessionManager().account();
    }

    public String getEmail() {
        Account account = getAccount();
        return account == null ? null : account.name;
    }

    /**
     * One account per app: adding is possible only while there is none.
     */
    public boolean canAddAccount() {
        return getAccount() == null;
    }

    public String getToken() {
        Account account = getAccount();
        // Only reads the cached token of the configured type, so it returns null when there is no
        // account or no cached token.
        return account == null ? null : AccountManager.get(mContext).peekAuthToken(account, BuildConfig.CONFIG_AUTH_TOKEN_TYPE);
    }

    public void setToken(String token) {
        AccountManager.get(mContext).setAuthToken(getAccount(), BuildConfig.CONFIG_AUTH_TOKEN_TYPE, token);
    }

    public void setPassword(String password) {
        AccountManager.get(mContext).setPassword(getAccount(), password);
    }

    public String getUserData(String key) {
        Account account = getAccount();
        return account == null ? null : AccountManager.get(mContext).getUserData(account, key);
    }

    public void setUserData(String key, String value) {
        Account account = getAccount();
        if (account != null) {
            AccountManager.get(mContext).setUserData(account, key, value);
        }
    }

    public Long getUserId() {
        String userId = getUserData("user_id");
        // user_id is stored as a decimal string, and Long.valueOf throws NumberFormatException if
        // it is not a number.
        return userId == null ? null : Long.valueOf(userId);
    }

    public boolean isAuthorized() {
        // Both an account and a cached token are needed, so an account whose token was never set
        // counts as unauthorized.
        return getAccount() != null && getToken() != null;
    }

    public boolean isAnonymousUser() {
        return getAccount() == null;
    }

    public String getFcmRegistrationId() {
        return getUserData("fcm_registration_id");
    }

    public void setFcmRegistrationId(String registrationId) {
        setUserData("fcm_registration_id", registrationId);
    }

    public ConferenceDTO getConference() {
        Session session = session();
        return session == null ? null : session.getConference();
    }

    public long getConferenceId() {
        ConferenceDTO conference = getConference();
        // -1 marks no conference, both when there is no session and when the session has no
        // conference.
        return conference == null ? -1 : conference.id;
    }

    public boolean isFirstSyncRequired(long conferenceId) {
        // Keyed per conference, e.g. conference 42 reads the user data first_sync_42; a sync
        // counts as needed until some value is stored there.
        return getUserData("first_sync_" + conferenceId) == null;
    }

    public void setupSync() {
        // Marks the account syncable for the conference authority, then turns on automatic sync
        // for it.
        ContentResolver.setIsSyncable(getAccount(), BuildConfig.CONFERENCE_AUTHORITY, 1);
        ContentResolver.setSyncAutomatically(getAccount(), BuildConfig.CONFERENCE_AUTHORITY, true);
    }

    public void disableSync() {
        ContentResolver.setSyncAutomatically(getAccount(), BuildConfig.CONFERENCE_AUTHORITY, false);
    }

    public DbHelper getDbHelper() {
        // Returns the cached helper for the current account's database, so a change of account
        // also changes the database.
        return DbHelper.getInstance(mContext, getAccount());
    }

    public AppConfig getAppConfig() {
        Session session = session();
        // The exhibitor id stays null when there is no session or the session has no exhibitor.
        Long exhibitorId = session == null || session.getExhibitor() == null ? null : session.getExhibitor().id;
        // Built fresh on each call, so it picks up the current token, conference and device
        // language.
        ApiConfig apiConfig = new ApiConfig(getToken(), getConferenceId(), exhibitorId, Locale.getDefault().getLanguage());
        return new AppConfig(apiConfig, getDbHelper(), mContext);
    }

    public MyScheduleObserver getMyScheduleObserver() {
        return new MyScheduleObserver(mContext);
    }

    /**
     * The synced translation whose key is the resource's name, else the resource's own text.
     */
    public String t(int resId) {
        // Looks up the translations row keyed by the resource entry name, e.g. a string resource
        // declared as welcome_title looks up the key welcome_title.
        DbRowSet rowSet = BaseModel.findByParams(getDbHelper(), "translations", new String[]{"value"},
                Collections.<String, Object>singletonMap("key", mContext.getResources().getResourceEntryName(resId)));
        String value = null;
        if (rowSet != null) {
            if (rowSet.moveToFirst()) {
                value = rowSet.getString("value");
            }
            // The row set is closed whether or not a row was found.
            rowSet.cleanup();
        }
        // Falls back to the bundled resource text when no row matched or the row's value was null.
        return value != null ? value : mContext.getString(resId);
    }
}
