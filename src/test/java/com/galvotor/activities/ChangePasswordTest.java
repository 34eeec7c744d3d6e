/*
 * Tests for changing the password. They cover a successful change, the local rules that stop a
 * request from being sent, and the messages shown when the server refuses or cannot be reached.
 */
package com.galvotor.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.accounts.AccountManager;
import android.widget.EditText;

import com.galvotor.AppTestCase;
import com.galvotor.R;
import com.galvotor.config.Config;
import com.galvotor.util.LoginHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class ChangePasswordTest extends AppTestCase {
    /**
     * Opens a fresh screen, fills both password fields and clicks update. Through click, the
     * resulting request and its callbacks finish before the method returns.
     */
    private ChangePasswordActivity update(String password, String repeat) {
        ChangePasswordActivity activity = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.new_password)).setText(password);
        ((EditText) activity.findViewById(R.id.repeat_password)).setText(repeat);
        click(activity.findViewById(R.id.update_password_button));
        return activity;
    }

    @Test
    public void changesThePasswordAndKeepsTheToken() {
        Config config = signIn();
        String token = config.getToken();

        ChangePasswordActivity activity = update("newsecret", "newsecret");

        assertEquals("Password successfully updated", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        assertEquals("newsecret", AccountManager.get(app).getPassword(config.getAccount()));
        // The stored token must survive the change.
        assertEquals(token, config.getToken());
        // A successful login with the new password proves the server took it. login throws if the
        // server refuses.
        new LoginHelper(config, "ada@example.com", "newsecret").login();
    }

    @Test
    public void theFirstBrokenRuleIsShownAndNothingIsSent() {
        signIn();
        // Requests made by signing in are cleared, so only those caused by the updates are
        // counted.
        server.requests.clear();

        // This input breaks both the length rule and the match rule, but only the length message
        // appears, so rules are checked in order.
        update("short", "other");
        assertEquals("Password must be at least 6 characters", ShadowToast.getTextOfLatestToast());
        update("newsecret", "newsecreT");
        assertEquals("Passwords do not match", ShadowToast.getTextOfLatestToast());
        update("ada@example.com", "ada@example.com");
        assertEquals("Password can't be the same as your email", ShadowToast.getTextOfLatestToast());
        // None of the three rejected inputs sent a request.
        assertTrue(server.requests.isEmpty());
    }

    @Test
    public void aRefusalShowsTheServersMessageOrTryAgain() {
        Config config = signIn();
        // The server refuses the expired token, and the screen stays open to show the server's
        // message.
        config.setToken("expired");
        assertFalse(update("newsecret", "newsecret").isFinishing());
        assertEquals("You need to sign in first", ShadowToast.getTextOfLatestToast());

        // With the server stopped, the request fails without a server message, and the generic
        // retry text is shown instead.
        serverUnreachable();
        update("newsecret", "newsecret");
        assertEquals("Something went wrong, please try again", ShadowToast.getTextOfLatestToast());
    }
}
