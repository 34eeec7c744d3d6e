/*
 * Tests for the login screen and the account flow around it. An AccountManager add request is
 * traced from Authenticator.addAccount through the login form to the stored Config and the account
 * bundle passed back to the caller. Other tests cover form checks that stop before any request, a
 * server refusal, the order of help destinations taken from the session's conference, the skip
 * button shown for public conferences, and which screens redirect to login.
 */
package com.galvotor.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.accounts.IAccountAuthenticatorResponse;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.galvotor.AppTestCase;
import com.galvotor.BuildConfig;
import com.galvotor.R;
import com.galvotor.api.dto.ConferenceDTO;
import com.galvotor.config.Config;
import com.galvotor.services.Authenticator;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTestCase {
    /**
     * This is filled only by the response stub's onResult and stays null until the login screen
     * reports its result.
     */
    private Bundle mResult;

    private AuthenticatorActivity open(Intent intent) {
        return Robolectric.buildActivity(AuthenticatorActivity.class, intent).setup().get();
    }

    private void login(AuthenticatorActivity activity, String email, String password) {
        ((EditText) activity.findViewById(R.id.login_email)).setText(email);
        ((EditText) activity.findViewById(R.id.login_password)).setText(password);
        click(activity.findViewById(R.id.login_button));
    }

    private void setConference(boolean isPublic, String loginHelpLink) {
        ConferenceDTO conference = new ConferenceDTO();
        conference.id = 42;
        conference.isPublic = isPublic;
        conference.loginHelpLink = loginHelpLink;
        // The conference is put into the session manager before the screen is opened, because the
        // help and skip tests expect each new screen to show that conference's settings.
        app.appComponent.getSessionManager().setConference(conference);
    }

    private String nextStarted(AuthenticatorActivity activity, String extra) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        // The result is the component's short class name, which is relative to the package and
        // starts with a dot, plus the extra, joined by a space. A missing extra prints as "null",
        // as the last help case expects.
        return next.getComponent().getShortClassName() + " " + next.getStringExtra(extra);
    }

    @Test
    public void accountManagerAddsAnAccountThroughTheLoginScreen() throws Exception {
        // Only onResult records anything; continue and error callbacks are ignored, so a failed
        // flow shows up as a null mResult.
        AccountAuthenticatorResponse response = new AccountAuthenticatorResponse(new IAccountAuthenticatorResponse.Stub() {
            public void onResult(Bundle value) {
                mResult = value;
            }

            public void onRequestContinued() {
            }

            public void onError(int errorCode, String errorMessage) {
            }
        });
        // The returned bundle holds, under KEY_INTENT, the intent that opens the login screen, and
        // that screen later answers through the response created above.
        Bundle answer = new Authenticator(app).addAccount(response, BuildConfig.CONFIG_ACCOUNT_TYPE, null, null, null);
        AuthenticatorActivity activity = open((Intent) answer.getParcelable(AccountManager.KEY_INTENT));

        login(activity, "ada@example.com", "secret1");

        Config config = new Config(app);
        assertEquals("ada@example.com", config.getEmail());
        assertTrue(config.isAuthorized());
        // User id 7 and the signed-in email are stored in Config from the login answer, and the
        // same email becomes the account name given back to AccountManager.
        assertEquals(Long.valueOf(7), config.getUserId());
        assertEquals("ada@example.com", mResult.getString(AccountManager.KEY_ACCOUNT_NAME));
        assertEquals(BuildConfig.CONFIG_ACCOUNT_TYPE, mResult.getString(AccountManager.KEY_ACCOUNT_TYPE));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withAnAccountAddingIsOffAndUpdatingLocksTheEmail() {
        signIn();
        // Once an account exists, a plain open has no email field at all; saving instance state is
        // also run to show that screen survives it.
        assertNull(Robolectric.buildActivity(AuthenticatorActivity.class).setup().saveInstanceState(new Bundle()).get()
                .findViewById(R.id.login_email));

        AuthenticatorActivity update = open(new Intent(app, AuthenticatorActivity.class)
                .putExtra(AuthenticatorActivity.REQUEST_TYPE, AuthenticatorActivity.UPDATE_ACCOUNT));
        EditText email = (EditText) update.findViewById(R.id.login_email);
        assertEquals("ada@example.com", email.getText().toString());
        // An update request fills in the stored email and disables the field, so only the password
        // can change.
        assertFalse(email.isEnabled());
    }

    @Test
    public void formRulesStopTheLoginWithAToast() {
        AuthenticatorActivity activity = open(new Intent(app, AuthenticatorActivity.class));
        login(activity, "ada@example.com", "");
        // A blank password stops the login with a toast before the connectivity check below.
        assertEquals("Email/Password can't be blank", ShadowToast.getTextOfLatestToast());

        // A null active network means no connection, so the same valid credentials are refused
        // locally.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        login(activity, "ada@example.com", "secret1");
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
        // The empty request log shows that neither attempt in this test reached the server.
        assertTrue(server.requests.isEmpty());
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndStoresNoAccount() {
        AuthenticatorActivity activity = open(new Intent(app, AuthenticatorActivity.class));
        login(activity, "ada@example.com", "wrong");

        assertEquals("Invalid email or password", ShadowToast.getTextOfLatestToast());
        // A refused login leaves the user anonymous and the screen open for another try.
        assertTrue(new Config(app).isAnonymousUser());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void needHelpOpensTheHelpLinkThenResetPasswordThenGenericHelp() {
        // The conference's own help link comes first whenever it is set.
        setConference(false, "https://help.example/login");
        AuthenticatorActivity activity = open(new Intent(app, AuthenticatorActivity.class));
        click(activity.findViewById(R.id.need_help_label));
        assertEquals(".activities.WebViewActivity https://help.example/login", nextStarted(activity, "url"));

        setConference(false, null);
        activity = open(new Intent(app, AuthenticatorActivity.class).putExtra(BaseLoginActivity.EMAIL, "ada@example.com"));
        click(activity.findViewById(R.id.need_help_label));
        // Without a help link but with a known email, the reset page is opened with the email
        // URL-encoded (the @ becomes %40) and an empty phone parameter.
        assertEquals(".activities.WebViewActivity https://conference-app.example/users/password/new?email=ada%40example.com&phone=",
                nextStarted(activity, "url"));

        activity = open(new Intent(app, AuthenticatorActivity.class));
        click(activity.findViewById(R.id.need_help_label));
        // With neither a help link nor an email, the built-in help screen opens, and it carries no
        // url extra.
        assertEquals(".activities.LoginHelpActivity null", nextStarted(activity, "url"));
    }

    @Test
    public void skipIsOfferedForAPublicConferenceOnlyAndLeaves() {
        setConference(false, null);
        // A conference that is not public hides the skip button.
        assertEquals(View.GONE, open(new Intent(app, AuthenticatorActivity.class)).findViewById(R.id.skip_button).getVisibility());

        setConference(true, null);
        AuthenticatorActivity activity = open(new Intent(app, AuthenticatorActivity.class));
        View skip = activity.findViewById(R.id.skip_button);
        assertEquals(View.VISIBLE, skip.getVisibility());
        click(skip);
        // Skipping only finishes the login screen.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void onlyScreensBehindTheAuthorizationFilterAskForALogin() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // MainActivity asks for nothing while it is created; the login intent appears only after
        // queued tasks have run.
        assertNull(shadowOf(main).getNextStartedActivity());
        runTasks();
        Intent login = shadowOf(main).getNextStartedActivity();
        assertEquals(AuthenticatorActivity.class.getName(), login.getComponent().getClassName());
        // The login screen opened from the main screen offers skip here.
        assertEquals(View.VISIBLE, open(login).findViewById(R.id.skip_button).getVisibility());

        // The web view and help screens start no login on creation, so they can be used while
        // signed out.
        assertNull(shadowOf(Robolectric.buildActivity(WebViewActivity.class).setup().get()).getNextStartedActivity());
        assertNull(shadowOf(Robolectric.buildActivity(LoginHelpActivity.class).setup().get()).getNextStartedActivity());
    }
}
