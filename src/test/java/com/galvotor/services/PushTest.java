/*
 * Robolectric tests that start GalvotorFirebaseMessagingService with an intent whose extras act as
 * one push, then check what the push left behind. They check the intent its notification opens,
 * the extras of the last sync requested for the account and authority, stored meetings,
 * automatic-sync settings and account user data. Each test begins signed in with core data already
 * synced, and the helpers read the account and database through the Config kept from that setup.
 */
package com.galvotor.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SyncResult;
import android.os.Bundle;
import android.widget.EditText;

import com.galvotor.AppTestCase;
import com.galvotor.BuildConfig;
import com.galvotor.R;
import com.galvotor.activities.MeetingEditorActivity;
import com.galvotor.api.Galvotor;
import com.galvotor.api.dto.MeetingDTO;
import com.galvotor.api.forms.MeetingForm;
import com.galvotor.asynctasks.SyncCoreDataTask;
import com.galvotor.config.Config;
import com.galvotor.db.DbRowSet;
import com.galvotor.db.models.Meeting;
import com.galvotor.syncadapters.BaseSyncAdapter;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowContentResolver;

public class PushTest extends AppTestCase {
    private static final String AUTHORITY = BuildConfig.CONFERENCE_AUTHORITY;
    private Config mConfig;

    @Before
    public void signedInAndSynced() {
        mConfig = signIn();
        // Runs the core sync before each test so pushes meet a synced user;
        // pushesForOthersOrNoConferenceAreIgnored clears first_sync_42 to see the other case.
        new SyncCoreDataTask(mConfig).executeNow();
    }

    /** Delivers a push and gives the intent its notification opens, or null when none was shown. */
    private Intent push(String conferenceId, String resource, String userId) {
        // "from" becomes the sender, and the other extras ("alert" and "r" included) become push
        // data; a null conference or user id leaves its key out entirely.
        Intent intent = new Intent(app, GalvotorFirebaseMessagingService.class)
                .putExtra("from", "sender").putExtra("alert", "News").putExtra("r", resource);
        if (conferenceId != null) {
            intent.putExtra("conference_id", conferenceId);
        }
        if (userId != null) {
            intent.putExtra("user_id", userId);
        }
        // startCommand hands the push over synchronously, so its notification and sync request
        // exist once this returns.
        Robolectric.buildService(GalvotorFirebaseMessagingService.class, intent).create().startCommand(0, 1);
        // The notification is found under the id resource.hashCode(), so two pushes for the same
        // resource would share one slot.
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(resource.hashCode());
        return notification == null ? null : shadowOf(notification.contentIntent).getSavedIntent();
    }

    private Bundle lastSync() {
        // The status is null until a sync is requested for this account and authority; after that,
        // syncExtras hold the most recent request's extras.
        ShadowContentResolver.Status status = ShadowContentResolver.getStatus(mConfig.getAccount(), AUTHORITY);
        return status == null ? null : status.syncExtras;
    }

    private int syncType() {
        // Throws NullPointerException when no sync was requested, so call it only after a push
        // that requests one.
        return lastSync().getInt(BaseSyncAdapter.SYNC_TYPE_KEY);
    }

    @Test
    public void eachResourceRequestsItsSyncAndOpensItsScreen() {
        // A message push with no user id opens the messages URL and requests a manual sync of type
        // 700 for conference 42.
        assertEquals("https://conference-app.example/messages", push("42", "/message/5", null).getStringExtra("url"));
        assertEquals(700, syncType());
        assertEquals(42, lastSync().getLong(BaseSyncAdapter.CONFERENCE_ID_KEY));
        assertTrue(lastSync().getBoolean(ContentResolver.SYNC_EXTRAS_MANUAL));

        // Pairs of resource and expected sync type; /meeting/rsvp and /actions/disabled expect
        // codes different from /meeting and /actions, and a query string still maps to its path's
        // code.
        String[][] families = {{"/core", "1"}, {"/meeting", "800"}, {"/meeting/rsvp", "400"}, {"/actions/disabled", "1100"},
                {"/actions", "1700"}, {"/notification/updates", "1400"}, {"/meeting/member/9?method=update", "800"}};
        for (String[] family : families) {
            // User id 7 is acted on here, while pushesForOthersOrNoConferenceAreIgnored shows user
            // 8 is ignored.
            push("42", family[0], "7");
            // The resource is the assertion message, so a failure names the family that broke.
            assertEquals(family[0], Integer.parseInt(family[1]), syncType());
        }
        Intent profile = push("42", "/user/member/7", null);
        assertEquals(500, syncType());
        // The 7 comes from the resource path /user/member/7, since this push carries no user_id
        // extra.
        assertEquals(7, profile.getLongExtra("user_id", 0));
    }

    @Test
    public void aMeetingDeletePushRemovesTheStoredMeeting() throws Exception {
        MeetingDTO meeting = new MeetingDTO();
        meeting.id = 42;
        // Meeting.exists below is queried with -42, the negated server id, as findRowSet is with
        // -101 in the next test.
        Meeting.createOrUpdate(mConfig.getDbHelper(), meeting, 7L);

        Intent opened = push("42", "/meeting/member/42?method=delete", null);

        assertFalse(Meeting.exists(mConfig.getDbHelper(), -42));
        assertEquals("https://conference-app.example/meetings", opened.getStringExtra("url"));
    }

    @Test
    public void aMeetingPushSyncsTheServersMeetingIntoTheSchedule() {
        // Saving posts a new meeting; on a server holding no meetings, POST meetings assigns 100 +
        // 0 + 1 = 101.
        MeetingEditorActivity editor = Robolectric.buildActivity(MeetingEditorActivity.class).setup().get();
        ((EditText) editor.findViewById(R.id.meeting_title)).setText("Coffee");
        click(editor.findViewById(R.id.save_button));
        for (String resource : new String[]{"/meeting/101", "/meeting/rsvp/101"}) {
            MeetingForm form = new MeetingForm();
            // The title is set to the resource, so each round writes a value that only a fresh
            // sync from the server can bring into the row.
            form.setTitle(resource);
            Galvotor.getInstance(mConfig.getAppConfig().getApiConfig()).getService().updateMeeting(101, form.getBody());
            // Counting notified URIs first lets get(notified) pick the first notification made in
            // this round.
            int notified = shadowOf(app.getContentResolver()).getNotifiedUris().size();

            push("42", resource, null);
            // ShadowContentResolver only records requested syncs, so the adapter is run by hand
            // with the extras the push requested.
            new BaseSyncAdapter(app, true).onPerformSync(mConfig.getAccount(), lastSync(), AUTHORITY, null, new SyncResult());

            DbRowSet row = Meeting.findRowSet(mConfig.getDbHelper(), -101);
            row.moveToFirst();
            assertEquals(resource, row.getString("title"));
            row.cleanup();
            assertEquals("content://" + AUTHORITY + "/my_schedule/-101",
                    shadowOf(app.getContentResolver()).getNotifiedUris().get(notified).uri.toString());
        }
    }

    @Test
    public void syncSwitchesAndResetFollowThePush() {
        mConfig.setupSync();
        push("42", "/disable_sync", null);
        assertFalse(ContentResolver.getSyncAutomatically(mConfig.getAccount(), AUTHORITY));
        push("42", "/enable_sync", null);
        assertTrue(ContentResolver.getSyncAutomatically(mConfig.getAccount(), AUTHORITY));
        push("42", "/reset_sync_status", null);
        // The reset writes both values as strings into the account's user data.
        assertEquals("2", mConfig.getUserData("notification_sync_status"));
        assertEquals("0", mConfig.getUserData("notification_sync_timestamp"));
    }

    @Test
    public void pushesForOthersOrNoConferenceAreIgnored() {
        // Each case (another user, conference "0", no conference) shows no notification, and
        // lastSync stays null.
        assertNull(push("42", "/message/1", "8"));
        assertNull(push("0", "/message/2", null));
        assertNull(push(null, "/message/3", null));
        assertNull(lastSync());

        // A push for conference 77, not the synced 42, still notifies and opens a URL built from
        // the resource, yet requests no sync, as the null check below confirms.
        assertEquals("https://conference-app.example/message/4", push("77", "/message/4", null).getStringExtra("url"));

        // With first_sync_42 cleared, a push for conference 42 opens MainActivity and requests no
        // sync.
        mConfig.setUserData("first_sync_42", null);
        Intent home = push("42", "/message/5", null);
        assertEquals("com.galvotor.activities.MainActivity", home.getComponent().getClassName());
        assertNull(lastSync());
    }

    @Test
    public void aNewTokenRegistersAnEndpointForSignedInUsersOnly() {
        GalvotorFirebaseMessagingService service = Robolectric.buildService(GalvotorFirebaseMessagingService.class).create().get();
        // A blank token is not stored.
        service.onNewToken(" ");
        assertNull(mConfig.getFcmRegistrationId());

        service.onNewToken("token-1");
        assertEquals("token-1", mConfig.getFcmRegistrationId());
        // Registration posts to sns_endpoints with the signed-in conference id, 42.
        assertTrue(server.requests.contains("POST /api/v12/sns_endpoints?conference_id=42"));

        serverUnreachable();
        // With the server unreachable, registration fails and the stored id stays token-1.
        service.onNewToken("token-2");
        assertEquals("token-1", mConfig.getFcmRegistrationId());
    }
}
