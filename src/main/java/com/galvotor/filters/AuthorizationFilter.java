package com.galvotor.filters;

import android.content.Intent;

import com.galvotor.activities.AuthenticatorActivity;
import com.galvotor.activities.BaseActivity;

/**
 * Opens the login screen on top of a screen when the user is not authorized; the screen stays
 * below it.
 */
public class AuthorizationFilter implements Filter {
    @Override
    public void apply(BaseActivity activity) {
        // The current screen is not finished, so it shows again once the login screen closes.
        if (!activity.getConfig().isAuthorized()) {
            activity.startActivity(new Intent(activity, AuthenticatorActivity.class));
        }
    }
}
