/*
 * Fetches the user named by the extra user_id on a background thread and shows the name and email
 * in a single TextView, or a translated retry message when nothing came back.
 */
package com.galvotor.activities;

import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.TextView;

import com.galvotor.R;
import com.galvotor.api.Galvotor;
import com.galvotor.api.GalvotorError;
import com.galvotor.api.dto.UserDTO;
import com.galvotor.config.Config;
import com.galvotor.util.Log;

/**
 * A user's name and email, loaded from the server.
 */
public class UserProfileActivity extends BaseActivity {
    private static final String TAG = "UserProfileActivity";
    public static final String USER_ID = "user_id";

    private TextView mText;

    @Override
    public void zOnCreate(Bundle savedInstanceState) {
        super.zOnCreate(savedInstanceState);

        mText = new TextView(this);
        setContentView(mText);
        // Config is made once on the main thread and captured for use in both doInBackground and
        // onPostExecute.
        final Config config = getConfig();
        final long userId = getIntent().getLongExtra(USER_ID, 0);
        new AsyncTask<Void, Void, UserDTO>() {
            @Override
            protected UserDTO doInBackground(Void... params) {
                try {
                    // The call runs synchronously here and throws GalvotorError for a failed
                    // answer, which is logged and turned into null.
                    return Galvotor.getInstance(config.getAppConfig().getApiConfig()).getService().getUser(userId).body();
                } catch (GalvotorError e) {
                    Log.e(TAG, e.toString(), e);
                    return null;
                }
            }

            @Override
            protected void onPostExecute(UserDTO user) {
                if (user == null) {
                    mText.setText(config.t(R.string.errors_try_again));
                } else {
                    // The title changes only on success; on failure the activity keeps its default
                    // title.
                    setDefaultTitle(user.firstName + " " + user.lastName);
                    mText.setText(user.firstName + " " + user.lastName + "\n" + user.email);
                }
            }
        }.execute();
    }
}
