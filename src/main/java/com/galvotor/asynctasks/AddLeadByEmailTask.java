/*
 * Asks the server for the lead matching an email on a background thread and reports the result to
 * the LeadEditorActivity that started it.
 */
package com.galvotor.asynctasks;

import android.os.AsyncTask;

import com.galvotor.activities.LeadEditorActivity;
import com.galvotor.api.Galvotor;
import com.galvotor.api.GalvotorError;
import com.galvotor.api.dto.LeadDTO;
import com.galvotor.config.Config;
import com.galvotor.util.Log;

/**
 * Adds as a lead the registered user who has the email.
 */
public class AddLeadByEmailTask extends AsyncTask<Void, Void, LeadDTO> {
    private static final String TAG = "AddLeadByEmailTask";
    private final LeadEditorActivity mActivity;
    private final Config mConfig;
    private final String mEmail;

    public AddLeadByEmailTask(LeadEditorActivity activity, String email) {
        mActivity = activity;
        // Config is taken here, on the calling thread, before doInBackground runs.
        mConfig = activity.getConfig();
        mEmail = email;
    }

    @Override
    protected LeadDTO doInBackground(Void... params) {
        try {
            return Galvotor.getInstance(mConfig.getAppConfig().getApiConfig()).getService().lookupLead(mEmail).body();
        } catch (GalvotorError e) {
            // A failed answer is logged and turned into null, which onPostExecute reports as a
            // failure with the email.
            Log.e(TAG, e.toString(), e);
            return null;
        }
    }

    @Override
    protected void onPostExecute(LeadDTO lead) {
        if (lead != null) {
            mActivity.onEditSuccessful(lead);
        } else {
            mActivity.onAddByEmailFailed(mEmail);
        }
    }

    /**
     * AsyncTask calls this instead of onPostExecute after cancel, so only one of the two callbacks
     * reaches the activity.
     */
    @Override
    protected void onCancelled() {
        mActivity.onAddByEmailCancelled();
    }
}
