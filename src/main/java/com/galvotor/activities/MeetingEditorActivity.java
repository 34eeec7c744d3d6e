/*
 * Fills four text fields from a stored meeting row when the intent names one, and on save builds a
 * MeetingForm from their texts and hands it to RequestMeetingTask with an id derived from the
 * extra.
 */
package com.galvotor.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.galvotor.R;
import com.galvotor.api.forms.MeetingForm;
import com.galvotor.asynctasks.RequestMeetingTask;
import com.galvotor.db.DbRowSet;
import com.galvotor.db.models.Meeting;

/**
 * Requests a new meeting, or edits the stored meeting whose local (negated) id is the extra
 * "meeting_id".
 */
public class MeetingEditorActivity extends BaseActivity {
    public static final String MEETING_ID = "meeting_id";

    private EditText mTitle;
    private EditText mStart;
    private EditText mFinish;
    private EditText mLocation;

    @Override
    public void zOnCreate(Bundle savedInstanceState) {
        super.zOnCreate(savedInstanceState);

        setContentView(R.layout.activity_meeting_editor);
        mTitle = findViewById(R.id.meeting_title);
        mStart = findViewById(R.id.meeting_start);
        mFinish = findViewById(R.id.meeting_finish);
        mLocation = findViewById(R.id.meeting_location);

        // 0, the default when the extra is absent, means a new meeting and skips the database
        // lookup.
        final long localId = getIntent().getLongExtra(MEETING_ID, 0);
        if (localId != 0) {
            DbRowSet rowSet = Meeting.findRowSet(getConfig().getDbHelper(), localId);
            if (rowSet != null) {
                if (rowSet.moveToFirst()) {
                    mTitle.setText(rowSet.getString("title"));
                    mStart.setText(rowSet.getString("start"));
                    mFinish.setText(rowSet.getString("finish"));
                    mLocation.setText(rowSet.getString("location"));
                }
                // Cleanup runs whenever a row set came back, even when it held no row.
                rowSet.cleanup();
            }
        }

        findViewById(R.id.save_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MeetingForm form = new MeetingForm();
                // getText().toString() never yields null, so every field is sent, as an empty
                // string when blank.
                form.setTitle(mTitle.getText().toString());
                form.setStart(mStart.getText().toString());
                form.setFinish(mFinish.getText().toString());
                form.setLocation(mLocation.getText().toString());
                // The task gets the negated extra, or -1 for a new meeting: extra 7 gives -7, no
                // extra gives -1.
                new RequestMeetingTask(MeetingEditorActivity.this, localId != 0 ? -localId : -1, form).execute();
            }
        });
    }
}
