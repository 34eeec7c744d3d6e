/*
 * Fills the screen with a WebView built in code; AuthorizationFilter is skipped, so the page opens
 * without that filter running.
 */
package com.galvotor.activities;

import android.os.Bundle;
import android.webkit.WebView;

import com.galvotor.filters.AuthorizationFilter;
import com.galvotor.filters.Filter;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the page of the extra "url" under the extra "title".
 */
public class WebViewActivity extends BaseActivity {
    @Override
    public void zOnCreate(Bundle savedInstanceState) {
        super.zOnCreate(savedInstanceState);

        // getStringExtra returns null for an absent extra, so both title and url may be null.
        setDefaultTitle(getIntent().getStringExtra("title"));
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public List<Class<? extends Filter>> getFiltersToSkip() {
        List<Class<? extends Filter>> filtersToSkip = new ArrayList<Class<? extends Filter>>();
        filtersToSkip.add(AuthorizationFilter.class);
        return filtersToSkip;
    }
}
