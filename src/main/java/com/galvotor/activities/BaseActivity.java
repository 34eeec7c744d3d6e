/*
 * Subclasses opt out of a filter by returning its class from getFiltersToSkip, and build their
 * screen in zOnCreate instead of onCreate. getConfig and getRouter construct a new object from
 * this activity on every call. Progress dialogs are kept in a map by tag, so each tag shows at
 * most one dialog at a time.
 */
package com.galvotor.activities;

import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;

import com.galvotor.BuildConfig;
import com.galvotor.api.dto.ConferenceDTO;
import com.galvotor.config.Config;
import com.galvotor.filters.AuthorizationFilter;
import com.galvotor.filters.Filter;
import com.galvotor.util.Router;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Base of every screen: runs the screen's filters, restores its state, then calls zOnCreate.
 */
public class BaseActivity extends Activity {
    private static final List<Class<? extends Filter>> FILTERS =
            Arrays.<Class<? extends Filter>>asList(AuthorizationFilter.class);

    private final Map<String, ProgressDialog> mDialogs = new HashMap<String, ProgressDialog>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        List<Class<? extends Filter>> filtersToSkip = getFiltersToSkip();
        // Classes are compared with equals, so a skip list holding AuthorizationFilter.class stops
        // it here; each screen gets its own new filter instance.
        for (Class<? extends Filter> filter : FILTERS) {
            if (!filtersToSkip.contains(filter)) {
                try {
                    // newInstance needs an accessible no-argument constructor; if it fails,
                    // onCreate throws and the screen does not open.
                    filter.newInstance().apply(this);
                } catch (InstantiationException | IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        restoreState(savedInstanceState);
        zOnCreate(savedInstanceState);
    }

    public void zOnCreate(Bundle savedInstanceState) {
    }

    public void restoreState(Bundle savedInstanceState) {
    }

    public List<Class<? extends Filter>> getFiltersToSkip() {
        return new ArrayList<Class<? extends Filter>>();
    }

    public Config getConfig() {
        return new Config(this);
    }

    public Router getRouter() {
        return new Router(this);
    }

    public ConferenceDTO getConference() {
        return getConfig().getConference();
    }

    public void setDefaultTitle(String title) {
        setTitle(title);
    }

    public boolean isBrandedApp() {
        return !TextUtils.isEmpty(BuildConfig.FLAVOR);
    }

    public boolean isHome() {
        return isTaskRoot();
    }

    public void showProgressDialog(String tag, String message) {
        showProgressDialog(tag, message, true);
    }

    public void showProgressDialog(String tag, String message, boolean cancelable) {
        // Dismisses any dialog already under this tag first, so the map never loses track of one
        // still on screen.
        hideDialog(tag);
        ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage(message);
        dialog.setCancelable(cancelable);
        dialog.show();
        mDialogs.put(tag, dialog);
    }

    public void hideDialog(String tag) {
        // Removing before dismissing makes a second call with the same tag, or an unknown tag, do
        // nothing.
        ProgressDialog dialog = mDialogs.remove(tag);
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public Fragment getFragment(int id) {
        return getFragmentManager().findFragmentById(id);
    }

    public String getScreenName() {
        return null;
    }
}
