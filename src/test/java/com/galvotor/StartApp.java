package com.galvotor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.galvotor.activities.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Starts the app: the conference server stand-in, then MainActivity, and prints what it shows.
 * Run with: mvn -q test -Dtest=StartApp
 */
public class StartApp extends AppTestCase {
    @Test
    public void start() {
        // setup() takes the activity through create, start and resume.
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Without this, data loaded by async tasks would not appear in the printout.
        runTasks();
        System.out.println("Screen: " + main.getClass().getSimpleName() + " \"" + main.getTitle() + "\"");
        print((ViewGroup) main.findViewById(android.R.id.content));
        // Reports the first activity this screen started, if any, such as a login screen opened
        // over it.
        Intent next = shadowOf(main).getNextStartedActivity();
        System.out.println("Opened on top: " + (next == null ? "nothing" : next.getComponent().getShortClassName()));
    }

    private static void print(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            // ListView is checked before ViewGroup so that its items are printed from the adapter.
            // Recursing into its children would show only the rows that have been laid out.
            if (child instanceof ListView) {
                ListView list = (ListView) child;
                for (int item = 0; item < list.getAdapter().getCount(); item++) {
                    System.out.println("  - " + list.getAdapter().getItem(item));
                }
            } else if (child instanceof TextView) {
                System.out.println("  " + ((TextView) child).getText());
            } else if (child instanceof ViewGroup) {
                print((ViewGroup) child);
            }
        }
    }
}
