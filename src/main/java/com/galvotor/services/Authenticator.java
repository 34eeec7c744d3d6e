/*
 * Account authenticator for the app's account type. Adding or updating an account never signs in
 * here. Instead, it returns an intent for AuthenticatorActivity, and AccountManager starts that
 * intent for the caller. A token request answers with whatever token AccountManager already holds
 * for the account, and never contacts the server. The remaining operations return null.
 */
package com.galvotor.services;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.galvotor.activities.AuthenticatorActivity;
import com.galvotor.activities.BaseLoginActivity;

/**
 * The app's account type: adding or updating an account opens the login screen, and a token is the
 * one the login stored.
 */
public class Authenticator extends AbstractAccountAuthenticator {
    private final Context mContext;

    public Authenticator(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public Bundle addAccount(AccountAuthenticatorResponse response, String accountType, String authTokenType,
                             String[] requiredFeatures, Bundle options) {
        // No email is passed when adding, so the login screen opens with that field empty.
        return loginScreen(response, AuthenticatorActivity.ADD_ACCOUNT, null);
    }

    @Override
    public Bundle updateCredentials(AccountAuthenticatorResponse response, Account account, String authTokenType,
                                    Bundle options) {
        // The account name is the email, so the login screen opens with it already filled in.
        return loginScreen(response, AuthenticatorActivity.UPDATE_ACCOUNT, account.name);
    }

    private Bundle loginScreen(AccountAuthenticatorResponse response, int requestType, String email) {
        Intent intent = new Intent(mContext, AuthenticatorActivity.class);
        intent.putExtra(AuthenticatorActivity.REQUEST_TYPE, requestType);
        // The response travels with the intent so the login screen can report its result back to
        // AccountManager.
        intent.putExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE, response);
        intent.putExtra(BaseLoginActivity.EMAIL, email);
        Bundle bundle = new Bundle();
        // Returning KEY_INTENT tells AccountManager to start this screen rather than expect a
        // finished result.
        bundle.putParcelable(AccountManager.KEY_INTENT, intent);
        return bundle;
    }

    @Override
    public Bundle getAuthToken(AccountAuthenticatorResponse response, Account account, String authTokenType,
                               Bundle options) {
        Bundle bundle = new Bundle();
        bundle.putString(AccountManager.KEY_ACCOUNT_NAME, account.name);
        bundle.putString(AccountManager.KEY_ACCOUNT_TYPE, account.type);
        // peekAuthToken reads only the cached token, so the result is null when login has never
        // stored one for this token type.
        bundle.putString(AccountManager.KEY_AUTHTOKEN, AccountManager.get(mContext).peekAuthToken(account, authTokenType));
        return bundle;
    }

    @Override
    public Bundle editProperties(AccountAuthenticatorResponse response, String accountType) {
        return null;
    }

    @Override
    public Bundle confirmCredentials(AccountAuthenticatorResponse response, Account account, Bundle options) {
        return null;
    }

    @Override
    public String getAuthTokenLabel(String authTokenType) {
        return null;
    }

    @Override
    public Bundle hasFeatures(AccountAuthenticatorResponse response, Account account, String[] features) {
        return null;
    }
}
