/*
 * Tests for the core data sync, which is run either as SyncCoreDataTask with queued tasks drained,
 * through MainActivity or through BaseSyncAdapter, and then checked against stored row counts and
 * the server's request log. Anonymous syncs store conference data only. Signed-in syncs also fetch
 * messages and recommendations, and they pass the last recorded recommendation time on the next
 * run. A pending notification sync starts a service. Each adapter sync type triggers its own
 * endpoints. A failing job skips the jobs after it.
 */
package com.galvotor.asynctasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SyncResult;
import android.os.Bundle;
import android.widget.ListView;

import com.galvotor.AppTestCase;
import com.galvotor.R;
import com.galvotor.activities.MainActivity;
import com.galvotor.config.Config;
import com.galvotor.db.DbRowSet;
import com.galvotor.db.jobs.SyncRecommendationsJob;
import com.galvotor.db.models.BaseModel;
import com.galvotor.db.models.ZSyncResult;
import com.galvotor.services.NotificationSyncService;
import com.galvotor.syncadapters.BaseSyncAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Collections;

public class SyncCoreDataTaskTest extends AppTestCase {
    private int count(String table) {
        // A null projection and empty params select every row in the table.
        DbRowSet rows = BaseModel.findByParams(new Config(app).getDbHelper(), table, null, Collections.<String, Object>emptyMap());
        int count = 0;
        // Rows are counted by walking the cursor, which is then released with cleanup().
        for (rows.moveToFirst(); !rows.isAfterLast(); rows.moveToNext()) {
            count++;
        }
        rows.cleanup();
        return count;
    }

    private boolean requested(String path) {
        for (String request : server.requests) {
            // The whole line must match: "messages" matches "GET /api/v12/messages?page=1" but not
            // "GET /api/v12/messages/5".
            if (request.matches("GET /api/v12/" + path + "(\\?.*)?")) {
                return true;
            }
        }
        return false;
    }

    private void sync() {
        // Queued tasks are run after execute(), so the sync's work has finished before anything is
        // asserted.
        new SyncCoreDataTask(new Config(app)).execute();
        runTasks();
    }

    @Test
    public void anonymousSyncStoresTheConferenceAndItsCoreData() {
        // No sign-in here; creating MainActivity and running its tasks is what starts the
        // anonymous sync.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        runTasks();

        Config config = new Config(app);
        assertEquals("Garnish Events 2026", config.getConference().getName());
        assertEquals(42, app.appComponent.getSessionManager().session().getAppConference().id);
        assertEquals(1, count("conferences"));
        for (String table : new String[]{"menu_items", "themes", "disabled_action_types", "creatives"}) {
            assertEquals(table, 1, count(table));
        }
        assertEquals(3, count("ui_sections"));
        // Anonymous syncs never request the user-only messages or recommendations.
        assertFalse(requested("messages") || requested("recommendations"));
        assertEquals("Agenda", ((ListView) ((android.view.ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0))
                .getAdapter().getItem(0));
        // These strings come from the synced translations and replace the built-in resource texts
        // looked up through t().
        assertEquals("Please try once more", config.t(R.string.errors_try_again));
        assertEquals("No internet connection", config.t(R.string.errors_no_internet));
    }

    @Test
    public void signedInSyncAlsoStoresMessagesAndOnlyNewerRecommendations() {
        signIn();
        sync();
        assertEquals(2, count("messages"));
        assertEquals(3, count("recommendations"));
        // The newest recommendation time is stored per job class after the first sync.
        assertEquals("2026-03-03T10:00:00.000000Z",
                ZSyncResult.getLastUpdatedRecordTime(new Config(app).getAppConfig(), SyncRecommendationsJob.class));

        server.requests.clear();
        sync();
        // The second sync sends that time as since, with its colons encoded as %3A.
        assertTrue(server.requests.toString().contains("recommendations?page=1&since=2026-03-03T10%3A00%3A00.000000Z"));
    }

    @Test
    public void aPendingNotificationSyncIsStartedAndStoresTheNotifications() {
        Config config = signIn();
        config.setUserData("notification_sync_status", "1");
        sync();
        // Status "1" starts no service.
        assertNull(shadowOf(app).getNextStartedService());

        config.setUserData("notification_sync_status", "2");
        // Status "2" makes the sync start NotificationSyncService.
        sync();
        Intent intent = shadowOf(app).getNextStartedService();
        assertEquals(NotificationSyncService.class.getName(), intent.getComponent().getClassName());
        // Robolectric only records started services, so the intent is handled by hand; afterwards
        // the status is back to "1" and the latest notification time is stored.
        Robolectric.buildIntentService(NotificationSyncService.class, intent).create().handleIntent();
        assertEquals(2, count("notifications"));
        assertEquals("1", config.getUserData("notification_sync_status"));
        assertEquals("2026-03-01T09:00:00.000000Z", config.getUserData("notification_sync_timestamp"));
    }

    @Test
    public void theSyncAdapterRunsTheSyncOfItsType() {
        Config config = signIn();
        BaseSyncAdapter adapter = new BaseSyncAdapter(app, true);
        // Type 1 runs every job, and each other type runs only its own endpoint, as the four
        // checks below expect.
        for (int type : new int[]{1, 700, 1000, 1100}) {
            server.requests.clear();
            Bundle extras = new Bundle();
            extras.putInt(BaseSyncAdapter.SYNC_TYPE_KEY, type);
            // The authority and provider client are null; only the sync type in the extras is used
            // here.
            adapter.onPerformSync(config.getAccount(), extras, null, null, new SyncResult());
            assertEquals(type == 1, requested("conferences/com.garnish.events"));
            assertEquals(type == 1 || type == 700, requested("messages"));
            assertEquals(type == 1 || type == 1000, requested("translations"));
            assertEquals(type == 1 || type == 1100, requested("disabled_action_types"));
        }
        // After these syncs, conference 42 no longer needs a first sync.
        assertFalse(new Config(app).isFirstSyncRequired(42));
    }

    @Test
    public void aFailingJobStopsTheLaterOnesAndTheTaskStillEnds() {
        signIn();
        // Without theme data the theme job fails: menu_items was still requested before it,
        // translations and ui_sections after it were not, and the task still clears the first-sync
        // flag.
        server.data.remove("theme");
        sync();
        assertTrue(requested("menu_items"));
        assertFalse(requested("translations") || requested("ui_sections"));
        assertFalse(new Config(app).isFirstSyncRequired(42));
    }
}
