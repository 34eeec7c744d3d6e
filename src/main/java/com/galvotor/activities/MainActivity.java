/*
 * Lists section titles in a plain ListView, filled first from whatever UiSection rows are stored
 * and again when the core data sync task ends. AuthorizationFilter is skipped in onCreate and
 * applied by hand in the task's onPostExecute, after the second refresh.
 */
package com.galvotor.activities;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.galvotor.R;
import com.galvotor.asynctasks.SyncCoreDataTask;
import com.galvotor.db.models.UiSection;
import com.galvotor.filters.AuthorizationFilter;
import com.galvotor.filters.Filter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Home: the conference's UI sections by position, refreshed when the core sync ends; the login is
 * asked for only then, once the conference is stored.
 */
public class MainActivity extends BaseActivity {
    private ArrayAdapter<String> mAdapter;

    @Override
    public void zOnCreate(Bundle savedInstanceState) {
        super.zOnCreate(savedInstanceState);

        ListView list = new ListView(this);
        mAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        list.setAdapter(mAdapter);
        setContentView(list);
        // The first refresh shows the stored sections before the sync has run.
        refresh();

        new SyncCoreDataTask(getConfig()) {
            @Override
            protected void onPostExecute(Result result) {
                super.onPostExecute(result);
                refresh();
                // Runs on the main thread after the sync; the filter gets this activity, not the
                // anonymous task.
                new AuthorizationFilter().apply(MainActivity.this);
            }
        }.execute();
    }

    public void refresh() {
        setDefaultTitle(getConference() != null ? getConference().getName() : getString(R.string.app_name));
        // An empty parameter map returns all stored sections, which are then sorted by position
        // ascending; Integer.compare avoids the overflow that subtracting positions could give.
        List<UiSection> sections = UiSection.findAllByParams(getConfig().getDbHelper(), Collections.<String, Object>emptyMap());
        Collections.sort(sections, new Comparator<UiSection>() {
            @Override
            public int compare(UiSection a, UiSection b) {
                return Integer.compare(a.position, b.position);
            }
        });
        // Clearing first keeps repeated refreshes from showing duplicates.
        mAdapter.clear();
        for (UiSection section : sections) {
            mAdapter.add(section.title);
        }
    }

    @Override
    public List<Class<? extends Filter>> getFiltersToSkip() {
        return Collections.<Class<? extends Filter>>singletonList(AuthorizationFilter.class);
    }

    @Override
    public boolean isHome() {
        // Always true, whether or not this activity is its task's root.
        return true;
    }
}
