/*
 * Immutable request settings that Galvotor's interceptor reads on each call.
 */
package com.galvotor.api.config;

import com.galvotor.BuildConfig;

/**
 * Where and as whom the API is called. The base URL can be pointed elsewhere with the system
 * property galvotor.api.url.
 */
public class ApiConfig {
    private final String mToken;
    /**
     * -1 means no conference; Galvotor then adds no conference query parameter.
     */
    private final long mConferenceId;
    /**
     * Boxed so null can mean no exhibitor, and then no exhibitor header is sent.
     */
    private final Long mExhibitorId;
    private final String mLanguage;

    public ApiConfig(String token, long conferenceId, Long exhibitorId, String language) {
        mToken = token;
        mConferenceId = conferenceId;
        mExhibitorId = exhibitorId;
        mLanguage = language;
    }

    public String getBaseUrl() {
        // Read on each call, so setting the property takes effect for clients built afterwards.
        return System.getProperty("galvotor.api.url",
                "https://" + BuildConfig.DOMAIN + "/api/v" + Constants.API_VERSION + "/");
    }

    public String getUserAgent() {
        return "Galvotor/" + BuildConfig.VERSION_NAME;
    }

    public String getToken() {
        return mToken;
    }

    public long getConferenceId() {
        return mConferenceId;
    }

    public Long getExhibitorId() {
        return mExhibitorId;
    }

    public String getLanguage() {
        return mLanguage;
    }
}
