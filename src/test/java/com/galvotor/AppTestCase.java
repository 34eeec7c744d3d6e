package com.galvotor;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.galvotor.application.GalvotorApplication;
import com.galvotor.config.Config;
import com.galvotor.stubs.ConferenceServer;
import com.galvotor.util.LoginHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Runs each test against a fresh conference server stand-in, with AsyncTasks run by runTasks().
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    protected ConferenceServer server;
    protected GalvotorApplication app;
    private PausedExecutorService mExecutor;

    @Before
    public void startServer() throws Exception {
        server = new ConferenceServer().start();
        // The app reads this property to reach the test's server; it is cleared after each test.
        System.setProperty("galvotor.api.url", server.getUrl());
        app = (GalvotorApplication) RuntimeEnvironment.getApplication();
        mExecutor = new PausedExecutorService();
        // AsyncTasks now queue on this executor and run only when runTasks() drains it.
        ShadowPausedAsyncTask.overrideExecutor(mExecutor);
    }

    @After
    public void stopServer() {
        // Restored before shutdown so later tests get the default executor.
        ShadowPausedAsyncTask.overrideExecutor(null);
        mExecutor.shutdownNow();
        server.stop();
        System.clearProperty("galvotor.api.url");
    }

    /** Runs the queued background work and what it posts to the main thread, until both are done. */
    protected void runTasks() {
        // Background work posts to the main thread, and main-thread callbacks can queue more work.
        // Both are drained until a pass runs nothing.
        do {
            shadowOf(Looper.getMainLooper()).idle();
        } while (mExecutor.runAll() > 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks and lets the click's work finish (ButterKnife takes no click until the looper idles). */
    protected void click(View view) {
        view.performClick();
        runTasks();
    }

    protected Config signIn() {
        // Signs in through the real login against the server, so the account and token exist; a
        // refused login throws.
        new LoginHelper(new Config(app), "ada@example.com", "secret1").login();
        return new Config(app);
    }

    /** Points the app at a port where nothing listens. */
    protected void serverUnreachable() {
        server.stop();
    }
}
