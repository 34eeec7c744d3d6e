/*
 * Change-password screen. The user types a new password twice, and update checks it locally before
 * starting a ChangePasswordTask. The task reports back through onUpdateSuccessed, onUpdateFailed
 * or onUpdateCancelled; each one clears the task reference and hides the progress dialog shown
 * under the fixed tag. The new password is kept in a field because, after success, it is written
 * to config while the stored token is kept.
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

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galvotor.R;
import com.galvotor.asynctasks.ChangePasswordTask;

public class ChangePasswordActivity extends BaseActivity {
    private static final String TAG = "Change Password Activity";

    // Dialog tags
    private static final String TAG_UPDATE_PROGRESS_DIALOG = "update_progress_dialog";

    // Keys to access extras
    public static String USER_ID = "user_id";

    /**
     * Parameters for Task: mUpdateTask
     */
    private String mNewPassword = null;
    private String mConfirmPassword = null;

    // Widgets
    protected EditText mNewPasswordTxt;
    protected EditText mConfirmPasswordTxt;

    private ChangePasswordTask mUpdateTask;

    @Override
    public void zOnCreate(Bundle savedInstanceState) {
      super.zOnCreate(savedInstanceState);

      setContentView(R.layout.activity_change_password);
      ButterKnife.bind(this);

      initEditTextFields();
    }

  public long getUserIdExtra() {
    Intent intent = getIntent();

    // A missing extra yields 0.
    return intent.getLongExtra(UserProfileActivity.USER_ID, 0);
  }

    /**
     * Called after setContentView; update relies on both fields being set.
     */
    public void initEditTextFields() {
        mNewPasswordTxt = findViewById(R.id.new_password);
        mConfirmPasswordTxt = findViewById(R.id.repeat_password);
    }

  @OnClick(R.id.update_password_button)
  public void update(View view) {
    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

    imm.hideSoftInputFromWindow(mNewPasswordTxt.getWindowToken(), 0);
    imm.hideSoftInputFromWindow(mConfirmPasswordTxt.getWindowToken(), 0);

    mNewPassword = mNewPasswordTxt.getText().toString();
    mConfirmPassword = mConfirmPasswordTxt.getText().toString();

    // The checks run in a fixed order: length, then match, then equality with the stored email,
    // and only the first failure is shown. "abc" fails on length even with a mismatched
    // confirmation, while "abcdef" against "abcdeg" fails on mismatch.
    if (mNewPassword.length() < 6) {
      // Password length should be at least 6
      Toast.makeText(this, getConfig().t(R.string.errors_password_length), Toast.LENGTH_LONG).show();
    } else if (!mNewPassword.equals(mConfirmPassword)) {
      // Password does not match
      Toast.makeText(this, getConfig().t(R.string.errors_password_mismatch), Toast.LENGTH_LONG).show();
    } else if (mNewPassword.equals(getConfig().getEmail())) {
      // Password is same as email
      Toast.makeText(this, getConfig().t(R.string.errors_password_same_as_email), Toast.LENGTH_LONG).show();
    } else {
      executeUpdateTask();
    }
  }

    public void executeUpdateTask() {
        // Shown under the same tag that all three callbacks hide.
        showProgressDialog(TAG_UPDATE_PROGRESS_DIALOG, getConfig().t(R.string.actions_updating));
        mUpdateTask = new ChangePasswordTask(this, mNewPassword, mConfirmPassword);
        mUpdateTask.execute();
    }

    public void onUpdateSuccessed(Boolean result) {
        mUpdateTask = null;
        hideDialog(TAG_UPDATE_PROGRESS_DIALOG);

        // Save the new password
        String token = getConfig().getToken();
        getConfig().setPassword(mNewPassword);
        getConfig().setToken(token);

        // A false result still saves the password and finishes the screen; only the success
        // message is skipped.
        if (result) {
          Toast.makeText(this, getConfig().t(R.string.mapbuzz_auth_password) + " " + getConfig().t(R.string.actions_successfully_updated), Toast.LENGTH_LONG).show();
        }

        // The password has been changed. Finish the activity
        finish();
    }

    public void onUpdateFailed(String errorMessage) {
        mUpdateTask = null;

        hideDialog(TAG_UPDATE_PROGRESS_DIALOG);

        // An empty error message falls back to the generic try-again text.
        Toast.makeText(
                this,
                TextUtils.isEmpty(errorMessage)
                        ? getConfig().t(R.string.errors_try_again)
                        : errorMessage,
                Toast.LENGTH_LONG
        ).show();
    }

    public void onUpdateCancelled() {
        mUpdateTask = null;

        hideDialog(TAG_UPDATE_PROGRESS_DIALOG);
    }

  @Override
  public String getScreenName() {
    return "/user/change_password";
  }
}
