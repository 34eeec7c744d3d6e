package com.galvotor;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.garnish.events";
  public static final String BUILD_TYPE = "production";
  public static final String FLAVOR = "events";
  public static final int VERSION_CODE = 2;
  public static final String VERSION_NAME = "15.01";
  public static final int INTERNAL_VERSION_CODE = 1501;
  public static final String DOMAIN = "conference-app.example";
  public static final String CONFERENCE_DB_PATH = "";
  public static final String CONFIG_AUTH_TOKEN_TYPE = "com.garnish.events";
  public static final String CONFIG_ACCOUNT_TYPE = "com.garnish.events";
  public static final boolean VALIDATE_SESSION_ID = true;
  public static final String CONFERENCE_AUTHORITY = "com.garnish.events.contentproviders.ConferenceProvider";
}
