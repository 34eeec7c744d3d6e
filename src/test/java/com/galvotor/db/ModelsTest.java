/*
 * Tests for the SQLite models on the app database. Rows are inserted through DbOperation and read
 * back with the finders, so each test checks one store operation and one lookup together.
 * batchProcess runs mixed inserts, updates and deletes, and a failing operation leaves no rows
 * behind. Unknown columns give null, and a job with no recorded sync gives a default time.
 */
package com.galvotor.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ContentValues;

import com.galvotor.AppTestCase;
import com.galvotor.config.Config;
import com.galvotor.db.models.BaseModel;
import com.galvotor.db.models.Tag;
import com.galvotor.db.models.Track;
import com.galvotor.db.models.UiSection;
import com.galvotor.db.models.UnavailableTimeSlot;
import com.galvotor.db.models.ZSyncResult;
import com.galvotor.db.jobs.SyncRecommendationsJob;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class ModelsTest extends AppTestCase {
    private DbHelper db() {
        // Each call builds a new Config and returns its DbHelper; all tests use the same database
        // through it.
        return new Config(app).getDbHelper();
    }

    /**
     * The arguments are name/value pairs and must come in an even count. Values are stored as
     * strings, except null, which is stored as null.
     */
    private static ContentValues values(Object... pairs) {
        ContentValues values = new ContentValues();
        for (int i = 0; i < pairs.length; i += 2) {
            values.put((String) pairs[i], pairs[i + 1] == null ? null : String.valueOf(pairs[i + 1]));
        }
        return values;
    }

    @Test
    public void eachModelReadsBackWhatWasInserted() throws Exception {
        long tagId = Tag.processInsertOperation(db(), DbOperation.insert(Tag.TABLE_NAME, values("name", "Mobile")));
        assertEquals("Mobile", Tag.findById(db(), tagId).name);

        long trackId = Track.processInsertOperation(db(), DbOperation.insert(Track.TABLE_NAME,
                values("position", 2, "name", "Cloud")));
        Track track = Track.findById(db(), trackId);
        // Position is stored as the text "2" and read back as the int 2.
        assertEquals(2, track.position);
        assertEquals("Cloud", track.name);
        // Columns not given at insert read back as null.
        assertNull(track.label);
        assertNull(track.color);

        long sectionId = UiSection.processInsertOperation(db(), DbOperation.insert(UiSection.TABLE_NAME,
                values("title", "Agenda", "type", "schedule", "position", 1, "site_id", 9)));
        UiSection section = UiSection.findById(db(), sectionId);
        assertEquals("Agenda", section.title);
        assertEquals(9, section.siteId);
        assertNull(section.parametersJson);

        long slotId = UnavailableTimeSlot.processInsertOperation(db(), DbOperation.insert(UnavailableTimeSlot.TABLE_NAME,
                values("start", "2026-03-01T10:00", "finish", "2026-03-01T11:00")));
        assertEquals("2026-03-01T11:00", UnavailableTimeSlot.findById(db(), slotId).finish);
    }

    @Test
    public void findersFilterByParams() throws Exception {
        // Duplicate names are allowed, so two "Cloud" rows are stored.
        Tag.batchProcess(db(), Arrays.asList(
                DbOperation.insert(Tag.TABLE_NAME, values("name", "Mobile")),
                DbOperation.insert(Tag.TABLE_NAME, values("name", "Cloud")),
                DbOperation.insert(Tag.TABLE_NAME, values("name", "Cloud"))));

        assertEquals(2, Tag.findAllByParams(db(), Collections.<String, Object>singletonMap("name", "Cloud")).size());
        // Empty params return all three rows.
        assertEquals(3, Tag.findAllByParams(db(), Collections.<String, Object>emptyMap()).size());
        // A finder with no match gives null, not an exception.
        assertNull(Tag.findByParams(db(), Collections.<String, Object>singletonMap("name", "Security")));
    }

    @Test
    public void batchProcessInsertsUpdatesAndDeletesInOneCall() throws Exception {
        long first = Tag.processInsertOperation(db(), DbOperation.insert(Tag.TABLE_NAME, values("name", "Mobile")));
        long second = Tag.processInsertOperation(db(), DbOperation.insert(Tag.TABLE_NAME, values("name", "Cloud")));

        // After the batch two rows remain: the first one renamed to Android and the new Security
        // row, with the second row deleted.
        Tag.batchProcess(db(), Arrays.asList(
                DbOperation.insert(Tag.TABLE_NAME, values("name", "Security")),
                DbOperation.update(Tag.TABLE_NAME, first, values("name", "Android")),
                DbOperation.delete(Tag.TABLE_NAME, second)));

        List<Tag> tags = Tag.findAllByParams(db(), Collections.<String, Object>emptyMap());
        assertEquals(2, tags.size());
        assertEquals("Android", Tag.findById(db(), first).name);
        assertNull(Tag.findById(db(), second));
    }

    @Test
    public void batchProcessStoresNothingWhenOneOperationFails() throws Exception {
        try {
            // The first insert is valid and the second has a null name.
            Tag.batchProcess(db(), Arrays.asList(
                    DbOperation.insert(Tag.TABLE_NAME, values("name", "Mobile")),
                    DbOperation.insert(Tag.TABLE_NAME, values("name", null))));
        } catch (Exception expected) {
            // the NOT NULL name refuses the second insert
        }
        // Zero rows means the valid first insert was undone as well, so the batch is all or
        // nothing.
        assertEquals(0, Tag.findAllByParams(db(), Collections.<String, Object>emptyMap()).size());
    }

    @Test
    public void errorPathsGiveNullOrTheDefault() {
        // A filter on an unknown column gives null instead of throwing.
        assertNull(BaseModel.findByParams(db(), Tag.TABLE_NAME, Tag.PROJECTION,
                Collections.<String, Object>singletonMap("colour", "red")));
        // A projection naming an unknown column also gives null.
        assertNull(Tag.findAllByParams(db(), new String[]{"colour"}, Collections.<String, Object>emptyMap()));
        // With no sync recorded, the default time is returned for the recommendations job.
        assertEquals("2002-01-01T00:00:00.000000Z",
                ZSyncResult.getLastUpdatedRecordTime(new Config(app).getAppConfig(), SyncRecommendationsJob.class));
    }
}
