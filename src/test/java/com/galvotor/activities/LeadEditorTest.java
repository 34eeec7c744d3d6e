/*
 * Tests for the lead editor, where each test starts signed in with a new activity, types into
 * fields by id, clicks buttons and then checks the latest toast and the page the activity opens.
 * An email lookup adds a known user straight away. For an unknown address it hides the email
 * section and shows the manual form, and submitting that form creates the lead instead. Refusals
 * and network failures on submit only show a toast.
 */
package com.galvotor.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;

import com.galvotor.AppTestCase;
import com.galvotor.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class LeadEditorTest extends AppTestCase {
    /**
     * This is shared by the helpers below and recreated by openSignedIn before every test, so no
     * state carries over from one test to the next.
     */
    private LeadEditorActivity mActivity;

    @Before
    public void openSignedIn() {
        signIn();
        mActivity = Robolectric.buildActivity(LeadEditorActivity.class).setup().get();
    }

    private void type(int id, String text) {
        ((EditText) mActivity.findViewById(id)).setText(text);
    }

    private String openedPage() {
        // Robolectric takes the started intent off its queue, so each call reads the next page
        // opened, and a NullPointerException means no activity was started.
        return shadowOf(mActivity).getNextStartedActivity().getStringExtra("url");
    }

    @Test
    public void lookupAddsARegisteredUserAsALead() {
        type(R.id.lookup_email, "alan@example.com");
        click(mActivity.findViewById(R.id.lookup_button));

        // The toast uses the full name of the user found for the email, and the lead's page is
        // opened right after.
        assertEquals("Alan Turing was added to your leads", ShadowToast.getTextOfLatestToast());
        assertEquals("https://conference-app.example/leads/1", openedPage());
    }

    @Test
    public void unknownEmailFallsBackToTheFormWhichCreatesTheLead() {
        type(R.id.lookup_email, "grace@example.com");
        click(mActivity.findViewById(R.id.lookup_button));

        // The typed address is repeated in the message, so the user sees which email failed before
        // filling the form by hand.
        assertEquals("Couldn't find user with email grace@example.com. Please try adding manually.",
                ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, mActivity.findViewById(R.id.add_by_email_section).getVisibility());
        // The lookup section and the manual form swap places, and only the form stays on screen to
        // be filled in.
        assertEquals(View.VISIBLE, mActivity.findViewById(R.id.lead_form).getVisibility());

        type(R.id.lead_first_name, "Grace");
        type(R.id.lead_last_name, "Hopper");
        click(mActivity.findViewById(R.id.submit_button));
        assertEquals("Grace Hopper was added to your leads", ShadowToast.getTextOfLatestToast());
        // The form path ends exactly like the lookup path, with a name toast and the same leads
        // page.
        assertEquals("https://conference-app.example/leads/1", openedPage());
    }

    @Test
    public void aRefusedLeadShowsTheServersMessageOrTryAgain() {
        // The form is submitted empty and refused, and the toast shows the refusal text for the
        // missing first name.
        click(mActivity.findViewById(R.id.submit_button));
        assertEquals("First name can't be blank", ShadowToast.getTextOfLatestToast());

        type(R.id.lead_first_name, "Grace");
        // Once the server cannot be reached there is no refusal text to show, so the generic retry
        // message appears instead.
        serverUnreachable();
        click(mActivity.findViewById(R.id.submit_button));
        assertEquals("Something went wrong, please try again", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cancelLeaves() {
        click(mActivity.findViewById(R.id.cancel_button));
        // Cancel only finishes the screen; no toast or page is checked.
        assertTrue(mActivity.isFinishing());
    }
}
