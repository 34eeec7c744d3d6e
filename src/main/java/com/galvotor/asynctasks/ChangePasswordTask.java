/*
 * Sends the new password and its confirmation as a UserForm on a background thread and tells
 * ChangePasswordActivity whether the server accepted it.
 */
package com.galvotor.asynctasks;

import android.os.AsyncTask;

import com.galvotor.activities.ChangePasswordActivity;
import com.galvotor.api.Galvotor;
import com.galvotor.api.GalvotorError;
import com.galvotor.api.forms.UserForm;
import com.galvotor.config.Config;
import com.galvotor.util.Log;

/**
 * Sends the new password to the server; a refusal's message goes back to the screen.
 */
public class ChangePasswordTask extends AsyncTask<Void, Void, Boolean> {
    private static final String TAG = "ChangePasswordTask";
    private final ChangePasswordActivity mActivity;
    private final Config mConfig;
    private final UserForm mForm = new UserForm();
    /**
     * Written in doInBackground and read in onPostExecute; AsyncTask makes the background write
     * visible to the main thread.
     */
    private String mError;

    public ChangePasswordTask(ChangePasswordActivity activity, String newPassword, String confirmPassword) {
        mActivity = activity;
        mConfig = activity.getConfig();
        mForm.setPassword(newPassword);
        mForm.setPasswordConfirmation(confirmPassword);
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        try {
            // The answer's body is ignored; success means no GalvotorError was thrown.
            Galvotor.getInstance(mConfig.getAppConfig().getApiConfig()).getService().updatePassword(mForm.getBody());
            return true;
        } catch (GalvotorError e) {
            Log.e(TAG, e.toString(), e);
            // Only a 4xx answer passes its body on: a 422 gives the server's text, while a 500 or
            // a network failure with code 0 gives null.
            mError = e.isClientError() ? e.getErrorBody() : null;
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean success) {
        if (success) {
            mActivity.onUpdateSuccessed(true);
        } else {
            mActivity.onUpdateFailed(mError);
        }
    }

    @Override
    protected void onCancelled() {
        mActivity.onUpdateCancelled();
    }
}
