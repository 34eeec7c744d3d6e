/*
 * Persists each part of the session as a separate JSON string in the private preferences file
 * named session, using the shared Gson from Galvotor, and rebuilds a Session from those strings on
 * demand. The account is not stored but looked up from AccountManager each time.
 */
package com.galvotor.api;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.SharedPreferences;

import com.galvotor.BuildConfig;
import com.galvotor.api.dto.ConferenceDTO;
import com.galvotor.api.dto.ExhibitorDTO;
import com.galvotor.api.dto.UserDTO;

/**
 * Keeps the session's user, exhibitor and conferences as JSON in shared preferences; the account
 * is the one account of the app's type.
 */
public class SessionManager {
    private static final String PREFS_NAME = "session";
    private static final String KEY_USER = "user";
    private static final String KEY_EXHIBITOR = "exhibitor";
    private static final String KEY_APP_CONFERENCE = "app_conference";
    private static final String KEY_CONFERENCE = "conference";

    private final Context mContext;

    public SessionManager(Context context) {
        // Keeping the application context lets the manager outlive an activity passed in.
        mContext = context.getApplicationContext();
    }

    /**
     * The current session, or null while no conference is known.
     */
    public Session session() {
        ConferenceDTO conference = read(KEY_CONFERENCE, ConferenceDTO.class);
        // Without a stored conference no Session is built, even if a user is stored.
        if (conference == null) {
            return null;
        }
        return new Session(account(), read(KEY_USER, UserDTO.class), read(KEY_EXHIBITOR, ExhibitorDTO.class),
                read(KEY_APP_CONFERENCE, ConferenceDTO.class), conference);
    }

    public Account account() {
        Account[] accounts = AccountManager.get(mContext).getAccountsByType(BuildConfig.CONFIG_ACCOUNT_TYPE);
        // With several accounts of the type, the first returned one is used; with none, null.
        return accounts.length > 0 ? accounts[0] : null;
    }

    public void setConference(ConferenceDTO conference) {
        write(KEY_CONFERENCE, conference);
    }

    public void setAppConference(ConferenceDTO conference) {
        write(KEY_APP_CONFERENCE, conference);
    }

    public void setUser(UserDTO user, ExhibitorDTO exhibitor) {
        write(KEY_USER, user);
        write(KEY_EXHIBITOR, exhibitor);
    }

    private SharedPreferences prefs() {
        return mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private <T> T read(String key, Class<T> type) {
        String json = prefs().getString(key, null);
        return json == null ? null : Galvotor.GSON.fromJson(json, type);
    }

    private void write(String key, Object value) {
        // putString with null removes the key, so writing a null user later reads back as null;
        // apply updates memory at once and writes to disk in the background.
        prefs().edit().putString(key, value == null ? null : Galvotor.GSON.toJson(value)).apply();
    }
}
