/*
 * Lists the conference's tags as checkboxes and keeps the checked tag ids in the account's user
 * data. The list is first filled from the local table. At the same time, a background task fetches
 * the tags from the server, writes them into that table, and fills the list again from it. Checks
 * are restored from the stored id string each time the list is filled. They are written back only
 * when the host calls saveSelection.
 */
package com.galvotor.fragments;

import android.app.Fragment;
import android.content.ContentValues;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.galvotor.api.Galvotor;
import com.galvotor.config.Config;
import com.galvotor.db.DbOperation;
import com.galvotor.db.models.Tag;
import com.galvotor.util.Log;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The conference's tags with checkboxes; the checked ones are the user's interests, kept in the
 * account's user data "interest_tag_ids".
 */
public class InterestTagListFragment extends Fragment {
    private static final String TAG = "InterestTagListFragment";
    private static final String INTEREST_TAG_IDS = "interest_tag_ids";

    /**
     * List positions line up one to one with mTags indexes, and both saveSelection and
     * showStoredTags depend on this.
     */
    private ListView mList;
    private List<Tag> mTags = new ArrayList<Tag>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The list has to exist before showStoredTags runs, because that method sets its adapter.
        mList = new ListView(getActivity());
        mList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        showStoredTags();
        // The Config is built on the main thread and captured for the background work, since
        // getActivity may be null by the time the task runs.
        final Config config = new Config(getActivity());
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                try {
                    List<DbOperation> operations = new ArrayList<DbOperation>();
                    // Any failure here, such as a network error or a tag without an id or name, is
                    // caught below and leaves the table unchanged.
                    for (JsonObject tag : Galvotor.getInstance(config.getAppConfig().getApiConfig()).getService().getTags().body()) {
                        ContentValues values = new ContentValues();
                        values.put(Tag.COL_ID, tag.get("id").getAsLong());
                        values.put(Tag.COL_NAME, tag.get("name").getAsString());
                        // Only replace operations are queued, so tags that the server no longer
                        // returns stay in the table.
                        operations.add(DbOperation.replace(Tag.TABLE_NAME, values));
                    }
                    Tag.batchProcess(config.getDbHelper(), operations);
                    return true;
                } catch (Exception e) {
                    Log.e(TAG, e.toString(), e);
                    return false;
                }
            }

            @Override
            protected void onPostExecute(Boolean synced) {
                // The list is refilled only after a successful sync, and only while the fragment
                // is still attached. Refilling resets each check from the stored ids, so checks
                // not yet saved are lost.
                if (synced && getActivity() != null) {
                    showStoredTags();
                }
            }
        }.execute();
        return mList;
    }

    private void showStoredTags() {
        Config config = new Config(getActivity());
        // An empty parameter map selects every tag row.
        mTags = Tag.findAllByParams(config.getDbHelper(), Collections.<String, Object>emptyMap());
        List<String> names = new ArrayList<String>();
        for (Tag tag : mTags) {
            names.add(tag.name);
        }
        mList.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_multiple_choice, names));
        String stored = config.getUserData(INTEREST_TAG_IDS);
        // For example, a stored value of "3,7" checks the tags with id 3 and 7. A null or empty
        // value leaves every box unchecked.
        List<String> checkedIds = TextUtils.isEmpty(stored) ? Collections.<String>emptyList() : Arrays.asList(stored.split(","));
        for (int i = 0; i < mTags.size(); i++) {
            mList.setItemChecked(i, checkedIds.contains(String.valueOf(mTags.get(i).id)));
        }
    }

    /**
     * Joins the checked ids with commas. When nothing is checked, the empty string is stored,
     * which reads back as no checks.
     */
    public void saveSelection() {
        List<String> ids = new ArrayList<String>();
        for (int i = 0; i < mTags.size(); i++) {
            if (mList.isItemChecked(i)) {
                ids.add(String.valueOf(mTags.get(i).id));
            }
        }
        new Config(getActivity()).setUserData(INTEREST_TAG_IDS, TextUtils.join(",", ids));
    }
}
