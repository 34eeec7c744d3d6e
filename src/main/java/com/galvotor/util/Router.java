/*
 * Builds the intents for the app's screens. Most of them are pages of the conference site, opened
 * in WebViewActivity through getSiteIntent. The show methods start their intent at once from the
 * stored context, and the get methods return it for the caller to start.
 */
package com.galvotor.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.galvotor.BuildConfig;
import com.galvotor.activities.MainActivity;
import com.galvotor.activities.MeetingEditorActivity;
import com.galvotor.activities.UserProfileActivity;
import com.galvotor.activities.WebViewActivity;

/**
 * Where each part of the app opens; pages of the conference site open in WebViewActivity.
 */
public class Router {
    private final Context mContext;

    public Router(Context context) {
        mContext = context;
    }

    public Intent getHomeIntent() {
        return new Intent(mContext, MainActivity.class);
    }

    /**
     * A URL that does not start with "/" is passed through unchanged.
     */
    public Intent getLinkIntent(String title, String url) {
        Intent intent = new Intent(mContext, WebViewActivity.class);
        intent.putExtra("title", title);
        // A path such as "/admin/banner/4" is a page of the conference site.
        intent.putExtra("url", url.startsWith("/") ? "https://" + BuildConfig.DOMAIN + url : url);
        return intent;
    }

    public Intent getUserIntent(long id) {
        Intent intent = new Intent(mContext, UserProfileActivity.class);
        intent.putExtra(UserProfileActivity.USER_ID, id);
        return intent;
    }

    /**
     * localId is the stored meeting id, which is the negated server id.
     */
    public Intent getMeetingIntent(long localId) {
        Intent intent = new Intent(mContext, MeetingEditorActivity.class);
        intent.putExtra(MeetingEditorActivity.MEETING_ID, localId);
        return intent;
    }

    public void showMeeting(long localId) {
        mContext.startActivity(getMeetingIntent(localId));
    }

    public Intent getMeetingsIntent() {
        return getSiteIntent("/meetings");
    }

    public Intent getInboxIntent() {
        return getSiteIntent("/messages");
    }

    public Intent getMyContactsIntent() {
        return getSiteIntent("/contacts");
    }

    public void showLead(long id) {
        mContext.startActivity(getSiteIntent("/leads/" + id));
    }

    /**
     * A null email or phone becomes an empty parameter. Uri.encode escapes reserved characters;
     * for example, a "+" in the phone number becomes %2B so the server does not read it as a
     * space.
     */
    public void showResetPasswordScreen(String email, String phone) {
        mContext.startActivity(getSiteIntent("/users/password/new?email=" + Uri.encode(email == null ? "" : email)
                + "&phone=" + Uri.encode(phone == null ? "" : phone)));
    }

    /**
     * The full URL is used as the page title as well.
     */
    private Intent getSiteIntent(String path) {
        String url = "https://" + BuildConfig.DOMAIN + path;
        return getLinkIntent(url, url);
    }
}
