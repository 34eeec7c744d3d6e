/*
 * Saves a meeting from the editor screen off the main thread. A progress dialog is shown first,
 * then the form body is sent to the API to create or update the meeting. The returned meeting is
 * written to the local database and passed to the schedule observer. Finally the task either opens
 * the saved meeting and closes the editor, or shows an error toast. The result meeting and the
 * error text are fields that the background step writes and the post-execute step reads.
 */
package com.galvotor.asynctasks;

import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.galvotor.R;
import com.galvotor.activities.MeetingEditorActivity;
import com.galvotor.api.Galvotor;
import com.galvotor.api.GalvotorError;
import com.galvotor.api.GalvotorService;
import com.galvotor.api.dto.MeetingDTO;
import com.galvotor.api.forms.MeetingForm;
import com.galvotor.config.Config;
import com.galvotor.db.MyScheduleObserver;
import com.galvotor.db.models.Meeting;
import com.galvotor.util.Router;

import java.util.HashMap;

public class RequestMeetingTask extends AsyncTask<Void, Void, Boolean> {
    private static final String TAG = "RequestMeetingTask";
    private MeetingEditorActivity mActivity;
    private Config mConfig;
    private long mMeetingId;
    private MeetingForm mMeetingForm;
    private HashMap<String, String> mParams;
    private MeetingDTO mResultMeeting;
    private String mError;

    public RequestMeetingTask(MeetingEditorActivity activity, long meetingId, MeetingForm meetingForm) {
        mActivity = activity;
        mConfig = mActivity.getConfig();
        mMeetingId = meetingId;
        mMeetingForm = meetingForm;
    }

    @Override
    public void onPreExecute() {
        if (mActivity != null) {
            mActivity.showProgressDialog(TAG, mConfig.t(R.string.actions_saving));
        }
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        Galvotor galvotor = Galvotor.getInstance(mConfig.getAppConfig().getApiConfig());
        GalvotorService service = galvotor.getService();
        Boolean success;

        try {
            // An id of -1 marks a new meeting, so it is created; any other id updates that meeting
            // on the server.
            if (mMeetingId == -1) {
                mResultMeeting = service.createMeeting(mMeetingForm.getBody()).body();
            } else {
                mResultMeeting = service.updateMeeting(mMeetingId, mMeetingForm.getBody()).body();
            }

            // update db and observers
            Meeting.createOrUpdate(mConfig.getDbHelper(), mResultMeeting, mConfig.getUserId());
            MyScheduleObserver myScheduleObserver = mConfig.getMyScheduleObserver();
            if (myScheduleObserver != null) {
                // The id is negated here and again when routing, so the observer and the router
                // both receive the same negated value.
                myScheduleObserver.onAdd(-mResultMeeting.id);
            }

            success = true;
        } catch (GalvotorError e) {
            Log.e(TAG, e.toString(), e);
            // Client errors show the server's error body to the user; other API failures get a
            // generic retry message.
            if (e.isClientError()) {
                mError = e.getErrorBody();
            } else {
                mError = mConfig.t(R.string.errors_try_again);
            }
            success = false;
        } catch (Exception e) {
            Log.e(TAG, e.toString(), e);
            mError = mConfig.t(R.string.errors_try_again);
            success = false;
        }

        return success;
    }

    @Override
    public void onPostExecute(Boolean success) {
        if (mActivity != null) {
            // The dialog is hidden under the same TAG that onPreExecute used to show it.
            mActivity.hideDialog(TAG);

            if (success) {
                new Router(mActivity).showMeeting(-mResultMeeting.id);
                mActivity.finish();
            } else {
                Toast.makeText(mActivity, mError, Toast.LENGTH_LONG).show();
            }
        }
    }
}
