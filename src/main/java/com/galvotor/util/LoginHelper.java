/*
 * Signs in against the server and stores the result in AccountManager under an account named by
 * the email. It also hands the signed-in user to the session manager.
 */
package com.galvotor.util;

import android.accounts.Account;
import android.accounts.AccountManager;

import com.galvotor.BuildConfig;
import com.galvotor.api.Galvotor;
import com.galvotor.api.dto.UserDTO;
import com.galvotor.config.Config;

/**
 * Signs a user in and keeps the result as the app's one account.
 */
public class LoginHelper {
    private final Config mConfig;
    private final String mEmail;
    private final String mPassword;

    public LoginHelper(Config config, String email, String password) {
        mConfig = config;
        mEmail = email;
        mPassword = password;
    }

    /**
     * Throws GalvotorError when the server refuses the login; nothing is stored then.
     */
    public UserDTO login() {
        // This call comes first, so a refused login throws before any account data is written.
        UserDTO user = Galvotor.getInstance(mConfig.getAppConfig().getApiConfig()).getService()
                .login(mEmail, mPassword).body();

        AccountManager accountManager = AccountManager.get(mConfig.getContext());
        Account account = new Account(mEmail, BuildConfig.CONFIG_ACCOUNT_TYPE);
        // addAccountExplicitly returns false when an account with this name and type already
        // exists. In that case, only its password is updated.
        if (!accountManager.addAccountExplicitly(account, mPassword, null)) {
            accountManager.setPassword(account, mPassword);
        }
        // The token is stored here, and Authenticator.getAuthToken later reads it back through
        // peekAuthToken.
        accountManager.setAuthToken(account, BuildConfig.CONFIG_AUTH_TOKEN_TYPE, user.token);
        accountManager.setUserData(account, "user_id", String.valueOf(user.id));
        mConfig.getSessionManager().setUser(user, null);
        return user;
    }
}
