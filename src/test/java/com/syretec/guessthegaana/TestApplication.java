/*
 * Application for Robolectric tests: the internet and network-state permissions are granted before
 * the app's own onCreate, and Robolectric's per-test hooks call ParseTestReset.retryAtOnce before
 * each test method and ParseTestReset.reset after it.
 */
package com.syretec.guessthegaana;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.parse.ParseTestReset;

import org.robolectric.TestLifecycleApplication;

import java.lang.reflect.Method;

/** The app's own start, with the network permissions a device grants from the manifest. */
public class TestApplication extends MyApplication implements TestLifecycleApplication {

    @Override
    public void onCreate() {
        // Granted before super.onCreate so that they already hold while it runs.
        shadowOf(this).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE);
        super.onCreate();
    }

    @Override
    public void beforeTest(Method method) {
        ParseTestReset.retryAtOnce();
    }

    @Override
    public void prepareTest(Object test) {
    }

    @Override
    public void afterTest(Method method) {
        ParseTestReset.reset();
    }
}
