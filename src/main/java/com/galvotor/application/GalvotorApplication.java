/*
 * Creates one AppComponent when the process starts, before any activity, and keeps it in a public
 * field.
 */
package com.galvotor.application;

import android.app.Application;

import com.galvotor.config.AppComponent;

public class GalvotorApplication extends Application {
    public AppComponent appComponent;

    @Override
    public void onCreate() {
        super.onCreate();
        appComponent = new AppComponent(this);
    }
}
