/*
 * Provides the login form used by the login screens: it collects email and password, checks them,
 * starts a LoginTask and handles the task's callbacks. mEmail, mPassword and phone survive
 * recreation through onSaveInstanceState and restoreState, with intent extras filling in empty
 * values. setupLoginForm has to run before login, because it builds the layout and looks up the
 * edit fields that login reads. Every LoginTask callback clears the task reference and hides the
 * progress dialog, which is shown under one fixed tag. AuthorizationFilter is the one filter this
 * screen skips.
 */
package com.galvotor.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galvotor.R;
import com.galvotor.api.dto.ConferenceDTO;
import com.galvotor.asynctasks.LoginTask;
import com.galvotor.filters.AuthorizationFilter;
import com.galvotor.filters.Filter;
import com.galvotor.interfaces.LoginCallbackHandler;
import com.galvotor.util.LoginHelper;
import com.galvotor.util.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

public class BaseLoginActivity extends BaseActivity implements LoginCallbackHandler {
    private static final String TAG = "LoginActivity";

    // Instance states keys
    public static final String EMAIL = "email";
    public static final String PASSWORD = "password";
    public static final String PHONE = "phone";

    // Dialog tags
    private static final String TAG_LOGIN_PROGRESS_DIALOG = "login_progress_dialog";

    /**
     * These stay null until setupLoginForm runs, and onSaveInstanceState and login both depend on
     * that.
     */
    protected EditText mEmailEditText;
    protected EditText mPasswordEditText;

    private String mEmail;
    private String mPassword;
    /**
     * Used only to pass along to the reset-password screen; it comes from saved state or from the
     * intent's PHONE extra.
     */
    private String phone;
    
    // Tasks
    private LoginTask mLoginTask;

    /**
     * Filled in by ButterKnife.bind inside setupLoginForm, so it is null before then.
     */
    @BindView(R.id.need_help_label) View needHelpLabel;

    public String getEmail() {
      return mEmail;
    }

    public String getPassword() {
      return mPassword;
    }

    public void setEmail(String email) {
      this.mEmail = email;
    }

    public void setPassword(String password) {
      this.mPassword = password;
    }

  @Override
  public void onSaveInstanceState(Bundle savedState) {

      // The form's fields are saved only when the form was built; a screen without it has none.
      if (mEmailEditText != null) {
        savedState.putString(EMAIL, mEmailEditText.getText().toString());
        savedState.putString(PASSWORD, mPasswordEditText.getText().toString());
      }
      // Saved even when the form was never built, and the value may be null.
      savedState.putString(PHONE, phone);

      super.onSaveInstanceState(savedState);
  }

  @Override
  public void restoreState(Bundle savedInstanceState) {
    super.restoreState(savedInstanceState);

    // Saved state comes first. The intent's email only fills an mEmail that is still empty, so a
    // saved "" plus an extra "a@b" gives "a@b".
    if (savedInstanceState != null) {
      mEmail = savedInstanceState.getString(EMAIL);
      mPassword = savedInstanceState.getString(PASSWORD);
      phone     = savedInstanceState.getString(PHONE);
    }

    if (TextUtils.isEmpty(mEmail)) {
      Intent intent = getIntent();

      if (intent != null) {
        String email = intent.getStringExtra(EMAIL);

        if (!TextUtils.isEmpty(email)) {
          mEmail = email;
        }
      }
    }

    // Set user's phone number if it exists
    if(TextUtils.isEmpty(phone)) {
      // Only an empty phone is replaced by the extra, and that extra may itself be absent.
      Intent intent = getIntent();
      if (intent != null) {
        phone = intent.getStringExtra(PHONE);
      }
    }
  }

  @Override
  public List<Class<? extends Filter>> getFiltersToSkip() {
    // A new list is built on each call, holding only AuthorizationFilter.
    List<Class<? extends Filter>> filtersToSkip = new ArrayList<Class<? extends Filter>>();
    filtersToSkip.add(AuthorizationFilter.class);

    return filtersToSkip;
  }

  @OnClick(R.id.need_help_label)
  public void launchLoginHelpActivity(View view) {
    String loginHelpUrl = getString(R.string.config_login_help_link);
    ConferenceDTO conference = getConference();
    // A help link set on the conference overrides the default link from the string resource.
    if(conference != null && !TextUtils.isEmpty(conference.getLoginHelpLink())) {
      loginHelpUrl = conference.getLoginHelpLink();
    }

    // Check if url exists
    if(!TextUtils.isEmpty(loginHelpUrl)) {
      Intent intent = new Intent(this, WebViewActivity.class);
      intent.putExtra("title", getConfig().t(R.string.actions_user_login_help));
      intent.putExtra("url", loginHelpUrl);
      startActivity(intent);
    } else if(!TextUtils.isEmpty(mEmail)) {
      getRouter().showResetPasswordScreen(mEmail, phone);
    } else {
      Intent intent = new Intent(this, LoginHelpActivity.class);
      startActivity(intent);
    }
  }

  public void setupLoginForm() {
    setContentView(R.layout.activity_base_login);

    // Binding must follow setContentView so that needHelpLabel and the click targets exist in the
    // layout.
    ButterKnife.bind(this);

    if(getConference() != null) {
      setDefaultTitle(getConference().getName());
    }

    if(getConfig().canAddAccount()) {
      needHelpLabel.setVisibility(View.VISIBLE);
    } else {
      needHelpLabel.setVisibility(View.GONE);
    }

    initEditTextFields();
  }

  public void initEditTextFields() {

      mEmailEditText = findViewById(R.id.login_email);
      mPasswordEditText = findViewById(R.id.login_password);
      mEmailEditText.requestFocus();
      View skipButton = findViewById(R.id.skip_button);
      ConferenceDTO conference = getConfig().getConference();
      // The skip button shows only in a branded app whose conference is public or has open
      // preferences; in every other case, including a null conference, it is hidden.
      if (isBrandedApp() && conference != null && (conference.isPublic() || conference.getPreferences().isOpen())) {
        skipButton.setVisibility(View.VISIBLE);
      } else {
        skipButton.setVisibility(View.GONE);
      }

    // When no new account may be added, the form is fixed to the email already stored in config.
    if(!getConfig().canAddAccount()) {
      mEmail = getConfig().getEmail();
    }

      // A known email is shown locked, so the user can only enter a password for it.
      if (!TextUtils.isEmpty(mEmail)) {
          mEmailEditText.setText(mEmail);
            mEmailEditText.setEnabled(false);
            mEmailEditText.setFocusable(false);
        }

      if (!TextUtils.isEmpty(mPassword)) {
          mPasswordEditText.setText(mPassword);
        }
    }

  @OnClick(R.id.login_button)
  public void login(View view) {
    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

    imm.hideSoftInputFromWindow(mEmailEditText.getWindowToken(), 0);

    // The current field text overwrites any stored or restored values before validation.
    mEmail = mEmailEditText.getText().toString();
    mPassword = mPasswordEditText.getText().toString();

    // A blank email or password shows one combined message, and no task starts; being offline also
    // stops the task.
    if (TextUtils.isEmpty(mEmail) || TextUtils.isEmpty(mPassword)) {
      Toast.makeText(
          BaseLoginActivity.this,
          getConfig().t(R.string.mapbuzz_auth_email) + "/" + getConfig().t(R.string.mapbuzz_auth_password) + " "
              + getConfig().t(R.string.errors_cant_be_blank), Toast.LENGTH_LONG
      ).show();
    } else {
      if (NetworkUtils.isDeviceOnline(BaseLoginActivity.this)) {
        executeLoginTask();
      } else {
        Toast.makeText(BaseLoginActivity.this,
            getConfig().t(R.string.errors_no_internet),
            Toast.LENGTH_LONG).show();
      }
    }
  }

  @OnClick(R.id.skip_button)
  public void skipLogin(View view) {
    onBackPressed();
  }

  public void executeLoginTask() {
    // The fixed tag is what lets every callback below hide this same dialog.
    showProgressDialog(TAG_LOGIN_PROGRESS_DIALOG, getConfig().t(R.string.actions_authenticating), false);
    LoginHelper loginHelper = new LoginHelper(getConfig(), mEmail, mPassword);
    mLoginTask = new LoginTask(loginHelper, this);
    mLoginTask.execute();
  }

  @Override
  public String getScreenName() {
    return "/login";
  }

    /**
     * AuthenticatorActivity extends this callback to return the account result and finish.
     */
    @Override
    public void onAuthentication() {
        mLoginTask = null;
        hideDialog(TAG_LOGIN_PROGRESS_DIALOG);
    }

    @Override
    public void onAuthenticationFailed(String errorMessage) {
        mLoginTask = null;

        hideDialog(TAG_LOGIN_PROGRESS_DIALOG);

        // An empty error message falls back to the generic try-again text.
        Toast.makeText(
                this,
                TextUtils.isEmpty(errorMessage)
                        ? getConfig().t(R.string.errors_try_again)
                        : errorMessage,
                Toast.LENGTH_LONG
        ).show();
    }

    @Override
    public void onAuthenticationCancelled() {
        mLoginTask = null;

        hideDialog(TAG_LOGIN_PROGRESS_DIALOG);
    }
}
