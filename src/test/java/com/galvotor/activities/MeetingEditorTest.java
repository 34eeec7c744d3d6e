/*
 * Tests for the meeting editor and the local meeting table. save() fills in a title and a fixed
 * start time and then presses save. A new meeting is POSTed, stored locally under a negative id
 * and announced to a content observer, and then the editor is reopened on that stored meeting.
 * Later saves with that id are sent as PUTs. Refusals and outages leave the stored row unchanged
 * and the editor open. Meeting.cancel removes a row.
 */
package com.galvotor.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.ContentObserver;
import android.net.Uri;
import android.widget.EditText;

import com.galvotor.AppTestCase;
import com.galvotor.BuildConfig;
import com.galvotor.R;
import com.galvotor.api.dto.MeetingDTO;
import com.galvotor.config.Config;
import com.galvotor.db.DbRowSet;
import com.galvotor.db.models.Meeting;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class MeetingEditorTest extends AppTestCase {
    private MeetingEditorActivity save(Intent intent, String title) {
        MeetingEditorActivity activity = Robolectric.buildActivity(MeetingEditorActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.meeting_title)).setText(title);
        ((EditText) activity.findViewById(R.id.meeting_start)).setText("2026-03-01T10:00");
        click(activity.findViewById(R.id.save_button));
        return activity;
    }

    private static String stored(Config config, long id, String column) {
        DbRowSet rowSet = Meeting.findRowSet(config.getDbHelper(), id);
        // The cursor is moved to the first row before reading and is released with cleanup()
        // before returning.
        rowSet.moveToFirst();
        String value = rowSet.getString(column);
        rowSet.cleanup();
        return value;
    }

    @Test
    public void aNewMeetingIsCreatedStoredNotifiedAndOpened() {
        Config config = signIn();
        final List<Uri> changes = new ArrayList<Uri>();
        // The observer watches the authority root with descendants included, so it catches a
        // change under any path below it.
        app.getContentResolver().registerContentObserver(Uri.parse("content://" + BuildConfig.CONFERENCE_AUTHORITY),
                true, new ContentObserver(null) {
                    @Override
                    public void onChange(boolean selfChange, Uri uri) {
                        changes.add(uri);
                    }
                });

        MeetingEditorActivity activity = save(new Intent(app, MeetingEditorActivity.class), "Coffee");

        assertTrue(server.requests.get(server.requests.size() - 1).startsWith("POST /api/v12/meetings"));
        // Server meeting 101 is stored as -101, its negated id, which is why the later update to
        // -101 is sent to /meetings/101.
        assertEquals("Coffee", stored(config, -101, "title"));
        // The row is owned by user 7, the signed-in user.
        assertEquals("7", stored(config, -101, "user_id"));
        // The change is announced on the my_schedule path for the stored meeting's negative id.
        assertEquals("content://" + BuildConfig.CONFERENCE_AUTHORITY + "/my_schedule/-101", changes.get(0).toString());
        Intent next = shadowOf(activity).getNextStartedActivity();
        // The editor is restarted with the stored id as a long extra, which the reopened editor
        // uses to show the saved title.
        assertEquals(-101, next.getLongExtra(MeetingEditorActivity.MEETING_ID, 0));
        assertTrue(activity.isFinishing());
        MeetingEditorActivity opened = Robolectric.buildActivity(MeetingEditorActivity.class, next).setup().get();
        assertEquals("Coffee", ((EditText) opened.findViewById(R.id.meeting_title)).getText().toString());
    }

    @Test
    public void aStoredMeetingIsUpdatedOnTheServer() {
        Config config = signIn();
        save(new Intent(app, MeetingEditorActivity.class), "Coffee");

        // The L suffix puts a long extra, which getLongExtra can read, and -101 is the row the
        // first save created.
        save(new Intent(app, MeetingEditorActivity.class).putExtra(MeetingEditorActivity.MEETING_ID, -101L), "Lunch");

        assertTrue(server.requests.get(server.requests.size() - 1).startsWith("PUT /api/v12/meetings/101"));
        assertEquals("Lunch", stored(config, -101, "title"));
    }

    @Test
    public void aRefusalIsShownAndNothingStored() throws Exception {
        Config config = signIn();
        // Meeting 555 is stored locally as -555 for user 7, but the server has no such meeting.
        Meeting.createOrUpdate(config.getDbHelper(), meeting(), 7L);

        // The refused update keeps the editor open and leaves the local title as "Coffee".
        assertFalse(save(new Intent(app, MeetingEditorActivity.class).putExtra(MeetingEditorActivity.MEETING_ID, -555L), "Lunch")
                .isFinishing());
        assertEquals("Meeting not found", ShadowToast.getTextOfLatestToast());
        assertEquals("Coffee", stored(config, -555, "title"));

        serverUnreachable();
        // A new meeting saved while offline fails with the generic retry message.
        save(new Intent(app, MeetingEditorActivity.class), "Tea");
        assertEquals("Something went wrong, please try again", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aCancelledMeetingIsRemoved() throws Exception {
        Config config = signIn();
        Meeting.createOrUpdate(config.getDbHelper(), meeting(), 7L);
        assertTrue(Meeting.exists(config.getDbHelper(), -555));

        // cancel is called straight on the model, with no server request, and the row is gone
        // afterward.
        Meeting.cancel(config.getDbHelper(), -555);

        assertFalse(Meeting.exists(config.getDbHelper(), -555));
    }

    private static MeetingDTO meeting() {
        MeetingDTO meeting = new MeetingDTO();
        meeting.id = 555;
        meeting.title = "Coffee";
        return meeting;
    }
}
