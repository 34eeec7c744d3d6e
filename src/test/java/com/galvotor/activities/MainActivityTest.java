/*
 * Checks that the main screen lists the stored UI section titles in order of their position
 * column. The server is cut off first, so the list can only come from the rows inserted here.
 */
package com.galvotor.activities;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.widget.ListView;

import com.galvotor.AppTestCase;
import com.galvotor.config.Config;
import com.galvotor.db.DbOperation;
import com.galvotor.db.models.UiSection;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MainActivityTest extends AppTestCase {
    @Test
    public void listsTheStoredUiSectionsByPosition() throws Exception {
        serverUnreachable();
        // The rows go in with positions 3, 1 and 2, so the order Agenda, Speakers, Sponsors below
        // comes from sorting, not from insert order.
        String[][] sections = {{"Sponsors", "3"}, {"Agenda", "1"}, {"Speakers", "2"}};
        for (String[] section : sections) {
            ContentValues values = new ContentValues();
            values.put(UiSection.COL_TITLE, section[0]);
            values.put(UiSection.COL_TYPE, "list");
            values.put(UiSection.COL_POSITION, section[1]);
            // Every row gets site id 1.
            values.put(UiSection.COL_SITE_ID, 1);
            UiSection.processInsertOperation(new Config(app).getDbHelper(), DbOperation.insert(UiSection.TABLE_NAME, values));
        }

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        runTasks();

        // The list is the first child of the activity's content frame, and its adapter items are
        // the titles.
        ListView list = (ListView) ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("Agenda", list.getAdapter().getItem(0));
        assertEquals("Speakers", list.getAdapter().getItem(1));
        assertEquals("Sponsors", list.getAdapter().getItem(2));
    }
}
