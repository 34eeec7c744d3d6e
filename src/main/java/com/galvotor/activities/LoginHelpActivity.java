/*
 * Shows a translated help text in a single TextView built in code, titled with the translated
 * login-help action name.
 */
package com.galvotor.activities;

import android.os.Bundle;
import android.widget.TextView;

import com.galvotor.R;
import com.galvotor.filters.AuthorizationFilter;
import com.galvotor.filters.Filter;

import java.util.ArrayList;
import java.util.List;

/**
 * The generic login help, for when neither a help link nor an email is known.
 */
public class LoginHelpActivity extends BaseActivity {
    @Override
    public void zOnCreate(Bundle savedInstanceState) {
        super.zOnCreate(savedInstanceState);

        setDefaultTitle(getConfig().t(R.string.actions_user_login_help));
        TextView text = new TextView(this);
        text.setText(getConfig().t(R.string.login_help_text));
        setContentView(text);
    }

    @Override
    public List<Class<? extends Filter>> getFiltersToSkip() {
        // Returning AuthorizationFilter.class keeps BaseActivity.onCreate from applying that
        // filter to this screen; a new list is built on each call.
        List<Class<? extends Filter>> filtersToSkip = new ArrayList<Class<? extends Filter>>();
        filtersToSkip.add(AuthorizationFilter.class);
        return filtersToSkip;
    }
}
