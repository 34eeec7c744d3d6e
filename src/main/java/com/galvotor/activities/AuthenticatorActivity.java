/*
 * Runs the shared login form as the screen that AccountManager opens to add or update an account,
 * and reports the outcome back to the caller. On creation it reads the AccountManager response
 * from the intent, then chooses the add or update flow from the request_type extra. When login
 * succeeds, onAuthentication stores a result bundle with the account name and type. finish then
 * passes that bundle to the response, or reports a cancel if none was set.
 */
package com.galvotor.activities;

import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.content.Intent;
import android.os.Bundle;

import com.galvotor.BuildConfig;
import com.galvotor.R;

public class AuthenticatorActivity extends BaseLoginActivity {
  public static final int ADD_ACCOUNT = 1;
  public static final int UPDATE_ACCOUNT = 2;
  public static final String REQUEST_TYPE = "request_type";
  private AccountAuthenticatorResponse mAccountAuthenticatorResponse = null;
  private Bundle mResultBundle = null;

  @Override
  public void zOnCreate(Bundle savedInstanceState) {
    super.zOnCreate(savedInstanceState);

    // Read before the form is built, so that finish can answer the caller even if the screen
    // closes before any login attempt.
    readAccountAuthenticatorResponse();

    int requestType = getRequestType();

    switch (requestType) {
      case ADD_ACCOUNT:
        addAccount();
        break;

      case UPDATE_ACCOUNT:
        updateAccount();
        break;

      // Any other request type builds no layout at all.
      default:
    }
  }

  public void readAccountAuthenticatorResponse() {
    mAccountAuthenticatorResponse = getIntent().getParcelableExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE);

    if (mAccountAuthenticatorResponse != null) {
      mAccountAuthenticatorResponse.onRequestContinued();
    }
  }

  public int getRequestType() {
    Intent i = getIntent();
    // A missing extra defaults to ADD_ACCOUNT, so an intent without a request type opens the add
    // flow.
    return i.getIntExtra(REQUEST_TYPE, ADD_ACCOUNT);
  }

  public void addAccount() {
    if (getConfig().canAddAccount()) {
      setupLoginForm();
    } else {
      // When config forbids adding accounts, a disabled screen replaces the login form.
      setContentView(R.layout.activity_authenticator_disabled);
    }
  }

  public void updateAccount() {
    setupLoginForm();
  }

  @Override
  public boolean isHome() {
    return true;
  }

  @Override
  public void onAuthentication() {
    super.onAuthentication();

    // Only a launch that came through AccountManager gets a result; a plain launch just finishes.
    if (mAccountAuthenticatorResponse != null) {
      final Intent intent = new Intent();
      intent.putExtra(AccountManager.KEY_ACCOUNT_NAME, getConfig().getEmail());
      intent.putExtra(AccountManager.KEY_ACCOUNT_TYPE, BuildConfig.CONFIG_ACCOUNT_TYPE);
      // The bundle must be stored before finish runs below, because finish reads it to choose
      // between onResult and onError.
      setAccountAuthenticatorResult(intent.getExtras());
      setResult(RESULT_OK, intent);
    }

    finish();
  }

  public final void setAccountAuthenticatorResult(Bundle result) {
    mResultBundle = result;
  }

  @Override
  public void finish() {
    if (mAccountAuthenticatorResponse != null) {
      if (mResultBundle != null) {
        mAccountAuthenticatorResponse.onResult(mResultBundle);
      } else {
        // Leaving before authentication succeeds leaves the bundle null, so the caller gets
        // ERROR_CODE_CANCELED.
        mAccountAuthenticatorResponse.onError(AccountManager.ERROR_CODE_CANCELED, "canceled");
      }

      // Cleared so that a later finish call does not answer the same response twice.
      mAccountAuthenticatorResponse = null;
    }

    super.finish();
  }
}
