/*
 * Starts the app the way Android does, with MyApplication from the manifest and then the activity
 * named as the launcher. It checks that this is Welcome and that its text and two buttons are
 * filled in.
 */
package com.syretec.guessthegaana;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Starts the app as Android does: MyApplication from the manifest, then its LAUNCHER activity. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherShowsWelcome() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        // The package manager resolves the manifest's launcher activity for the package into an
        // intent.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.syretec.guessthegaana");
        // The class is looked up by the name the intent carries; asSubclass throws if that class
        // is not an Activity.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity welcome = Robolectric.buildActivity(launcher, launch).setup().get();

        assertEquals("com.syretec.guessthegaana.Activity.Welcome", welcome.getClass().getName());
        // Only checks that the welcome text is not empty; the exact wording is not fixed here.
        assertTrue(((TextView) welcome.findViewById(R.id.tv_welcome_text)).getText().length() > 0);
        assertEquals("How to play", ((Button) welcome.findViewById(R.id.bwelcomehowtoplay)).getText().toString());
        assertEquals("Skip", ((Button) welcome.findViewById(R.id.b_welcome_skiptomainmenu)).getText().toString());
    }
}
