package com.galvotor.asynctasks;

import android.os.AsyncTask;

import com.galvotor.config.Config;

/**
 * Base of the data syncs; when one ends, the current conference's first sync is marked done.
 */
public abstract class DataSyncTask extends AsyncTask<Void, Void, DataSyncTask.Result> {
    /**
     * The outcome of a sync.
     */
    public static class Result {
    }

    private final Config mConfig;

    public DataSyncTask(Config config) {
        mConfig = config;
    }

    public Config getConfig() {
        return mConfig;
    }

    /**
     * Runs the sync on the calling thread, as the sync adapter does.
     */
    public Result executeNow() {
        // Both steps run on the calling thread, skipping AsyncTask's threads.
        Result result = doInBackground();
        onPostExecute(result);
        return result;
    }

    @Override
    protected void onPostExecute(Result result) {
        Config config = new Config(mConfig.getContext());
        // The key is per conference, e.g. first_sync_7 for conference 7, with the value "1".
        config.setUserData("first_sync_" + config.getConferenceId(), "1");
    }
}
