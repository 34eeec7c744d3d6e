/*
 * Tests for the interest-tag picking screen, driven through Robolectric with queued tasks run so
 * the screen's list fragment has its rows before the tests read them. A test checks rows in the
 * ListView, then either the select button saves them in the Config user data under
 * "interest_tag_ids" or the skip button leaves without saving. A saved selection comes back
 * checked when the screen is opened again. A list that was loaded once is still shown after the
 * server becomes unreachable.
 */
package com.galvotor.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.galvotor.AppTestCase;
import com.galvotor.R;
import com.galvotor.config.Config;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class InterestTagListTest extends AppTestCase {
    private InterestTagListActivity open() {
        InterestTagListActivity activity = Robolectric.buildActivity(InterestTagListActivity.class).setup().get();
        // Queued tasks are run before the activity is returned, so callers only look at the list
        // after that work is done.
        runTasks();
        return activity;
    }

    private static ListView list(Activity activity) {
        // The fragment's root view is cast directly, so this helper needs the fragment's view to
        // be the ListView itself and not a layout that holds one.
        return (ListView) activity.getFragmentManager().findFragmentById(R.id.interest_tag_list_fragment).getView();
    }

    @Test
    public void selectedTagsAreStoredAndShownCheckedNextTime() {
        Config config = signIn();
        InterestTagListActivity activity = open();
        ListView list = list(activity);
        assertEquals(3, list.getCount());
        assertEquals("Mobile", list.getItemAtPosition(0));
        list.setItemChecked(0, true);
        list.setItemChecked(2, true);

        click(activity.findViewById(R.id.select_tags));

        // Checked positions 0 and 2 are expected to be stored as ids 1 and 3, joined by a comma,
        // so for these three tags each id is its position plus one.
        assertEquals("1,3", config.getUserData("interest_tag_ids"));
        assertTrue(activity.isFinishing());
        // A new instance reads the stored ids back and checks the matching rows, while position 1,
        // which was never checked, stays unchecked.
        ListView again = list(open());
        assertTrue(again.isItemChecked(0));
        assertFalse(again.isItemChecked(1));
        assertTrue(again.isItemChecked(2));
    }

    @Test
    public void skipShowsOnlyWhenHomeAndSavesNothing() {
        Config config = signIn();
        InterestTagListActivity home = open();
        // A row is checked before skipping to show that skip throws the selection away: the key
        // stays null, not even an empty list.
        list(home).setItemChecked(1, true);
        assertEquals(View.VISIBLE, home.findViewById(R.id.skip_button).getVisibility());
        click(home.findViewById(R.id.skip_button));
        assertNull(config.getUserData("interest_tag_ids"));
        assertTrue(home.isFinishing());

        ActivityController<InterestTagListActivity> notHome = Robolectric.buildActivity(InterestTagListActivity.class);
        // The task-root flag is set on the uncreated activity, before setup() runs its lifecycle,
        // so the screen is already not the task root when its layout is built.
        shadowOf(notHome.get()).setIsTaskRoot(false);
        assertEquals(View.GONE, notHome.setup().get().findViewById(R.id.skip_button).getVisibility());
    }

    @Test
    public void offlineTheStoredTagsAreListed() {
        signIn();
        open();
        // The first open loads and stores the tags, and the server is cut off only after that, so
        // the three rows on the second open can only come from storage.
        serverUnreachable();
        assertEquals(3, list(open()).getCount());
    }
}
