/*
 * Sends the form's body to the server's create-lead call off the main thread and reports the
 * outcome to the editing activity on the main thread. doInBackground leaves either the created
 * lead or null, and on a client error it also stores the server's error body in mError.
 * onPostExecute then chooses success or failure from whether a lead came back.
 */
package com.galvotor.asynctasks;

import android.os.AsyncTask;

import com.galvotor.activities.LeadEditorActivity;
import com.galvotor.api.Galvotor;
import com.galvotor.api.GalvotorError;
import com.galvotor.api.dto.LeadDTO;
import com.galvotor.api.forms.UserForm;
import com.galvotor.config.Config;
import com.galvotor.util.Log;

/**
 * Creates a lead from the filled-in form.
 */
public class LeadEditorTask extends AsyncTask<Void, Void, LeadDTO> {
    private static final String TAG = "LeadEditorTask";
    private final LeadEditorActivity mActivity;
    private final Config mConfig;
    private final UserForm mForm;
    private String mError;

    public LeadEditorTask(LeadEditorActivity activity, UserForm form) {
        mActivity = activity;
        mConfig = activity.getConfig();
        mForm = form;
    }

    @Override
    protected LeadDTO doInBackground(Void... params) {
        try {
            return Galvotor.getInstance(mConfig.getAppConfig().getApiConfig()).getService().createLead(mForm.getBody()).body();
        } catch (GalvotorError e) {
            Log.e(TAG, e.toString(), e);
            // Only a client error carries a message to show; any other failure passes null to
            // onEditFailed.
            mError = e.isClientError() ? e.getErrorBody() : null;
            return null;
        }
    }

    @Override
    protected void onPostExecute(LeadDTO lead) {
        if (lead != null) {
            mActivity.onEditSuccessful(lead);
        } else {
            mActivity.onEditFailed(mError);
        }
    }

    @Override
    protected void onCancelled() {
        mActivity.onEditCancelled();
    }
}
