/*
 * Runs the login helper's login off the main thread and turns the result into one callback on the
 * handler. A normal return gives onAuthentication, a thrown error gives onAuthenticationFailed
 * with a message, and cancelling the task gives onAuthenticationCancelled.
 */
package com.galvotor.asynctasks;

import android.os.AsyncTask;

import com.galvotor.api.GalvotorError;
import com.galvotor.interfaces.LoginCallbackHandler;
import com.galvotor.util.Log;
import com.galvotor.util.LoginHelper;

/**
 * Runs a login in the background; null means success, otherwise the message to show ("" for
 * none).
 */
public class LoginTask extends AsyncTask<Void, Void, String> {
    private static final String TAG = "LoginTask";
    private final LoginHelper mLoginHelper;
    private final LoginCallbackHandler mHandler;

    public LoginTask(LoginHelper loginHelper, LoginCallbackHandler handler) {
        mLoginHelper = loginHelper;
        mHandler = handler;
    }

    @Override
    protected String doInBackground(Void... params) {
        try {
            mLoginHelper.login();
            return null;
        } catch (GalvotorError e) {
            Log.e(TAG, e.toString(), e);
            // A client error with a body yields that body, and any other failure yields an empty
            // string, never null, because null would read as success in onPostExecute.
            return e.isClientError() && e.getErrorBody() != null ? e.getErrorBody() : "";
        }
    }

    @Override
    protected void onPostExecute(String errorMessage) {
        if (errorMessage == null) {
            mHandler.onAuthentication();
        } else {
            mHandler.onAuthenticationFailed(errorMessage);
        }
    }

    @Override
    protected void onCancelled() {
        mHandler.onAuthenticationCancelled();
    }
}
