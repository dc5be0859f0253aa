/*
 * Tests push handling, saved user preferences, the god-mode flag and the alert dialog's listener
 * calls. push() sends a broadcast limited to the app's own package, with the JSON payload in the
 * "com.parse.Data" extra, then runs the main looper so the receiver's work finishes before
 * anything is checked. Rewards are read back through a new UserPreferences, and notifications
 * through the shadow NotificationManager.
 */
package com.syretec.guessthegaana;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.syretec.guessthegaana.Activity.MainActivity;
import com.syretec.guessthegaana.dialog.AlertDialogFragment;
import com.syretec.guessthegaana.dialog.DialogListener;
import com.syretec.guessthegaana.service.GodModePrefs;
import com.syretec.guessthegaana.userdata.UserPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private void push(String action, String data) {
        // Setting the package keeps the broadcast to receivers in this app.
        app.sendBroadcast(new Intent(action).setPackage(app.getPackageName()).putExtra("com.parse.Data", data));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int shown() {
        // Counts every notification posted so far during the test.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().size();
    }

    private void assertRewards(int coins, int fiftyFifty, int freeze, int skip) {
        UserPreferences p = new UserPreferences(app);
        // The four values are compared as one list, so a failure shows all of them together.
        assertEquals(Arrays.asList(coins, fiftyFifty, freeze, skip), Arrays.asList(p.coins, p.fiftyFiftyCount, p.freezeCount, p.skipCount));
    }

    @Test
    public void receivedPushAddsRewardsAndNotifies() throws Exception {
        // Added to the defaults of 250, 1, 1 and 1, these amounts give 300 coins, 3, 4 and 5.
        push("com.parse.push.intent.RECEIVE", "{\"alert\":\"Gift\",\"increasecoinsby\":50,\"increasefiftyfiftyby\":2,\"increasefreezeby\":3,\"increaseskipby\":4}");
        assertRewards(300, 3, 4, 5);
        assertEquals(1, shown());
    }

    @Test
    public void openedPushStartsMainActivityInNewTask() throws Exception {
        push("com.parse.push.intent.OPEN", "{\"alert\":\"Gift\"}");
        // The push was opened from the application context rather than an activity, so the started
        // intent must carry FLAG_ACTIVITY_NEW_TASK; the payload must be passed on unchanged.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertEquals("{\"alert\":\"Gift\"}", started.getStringExtra("com.parse.Data"));
    }

    @Test
    public void userPreferencesLoadDefaultsThenWhatWasSaved() throws Exception {
        UserPreferences p = new UserPreferences(app);
        // Defaults before anything is saved: 250 coins, rating 100, level 1, offline high score
        // 5000, classic high score 1.
        assertEquals(Arrays.asList(250, 100, 1, 5000, 1), Arrays.asList(p.coins, p.userRating, p.expLevel, p.offlineHighScore, p.classicHighScore));
        assertRewards(250, 1, 1, 1);
        int n = 2;
        // Each public field gets a distinct new value: ints and longs take 2, 3, 4 and so on,
        // booleans are flipped, and any other field gets "v" plus the counter. Distinct values
        // mean two fields saved under one key would not match when loaded.
        for (Field f : UserPreferences.class.getFields()) {
            Class<?> t = f.getType();
            f.set(p, t == int.class ? n++ : t == long.class ? (long) n++ : t == boolean.class ? !f.getBoolean(p) : "v" + n++);
        }
        p.save(true);
        UserPreferences loaded = new UserPreferences(app);
        for (Field f : UserPreferences.class.getFields()) {
            // parseId is left out of the round-trip check.
            if (!f.getName().equals("parseId")) {
                assertEquals(f.getName(), f.get(p), f.get(loaded));
            }
        }
    }

    @Test
    public void godModeFlagIsInitializedByAppAndLasts() {
        // The flag starts off false; one set before initialize() must still be true after that
        // call.
        assertFalse(GodModePrefs.getInstance().isGodModeEnabled());
        GodModePrefs.getInstance().setGodModeEnabled(true);
        GodModePrefs.initialize(app);
        assertTrue(GodModePrefs.getInstance().isGodModeEnabled());
    }

    @Test
    public void alertDialogButtonsAndCancelReachListener() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        List<String> calls = new ArrayList<>();
        DialogListener listener = (DialogListener) Proxy.newProxyInstance(DialogListener.class.getClassLoader(),
                new Class<?>[] {DialogListener.class}, (proxy, m, args) -> calls.add(m.getName()));
        // 0 is used here to mean pressing back instead of a button, which should reach
        // onCancelled.
        for (int button : new int[] {AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEUTRAL, AlertDialog.BUTTON_NEGATIVE, 0}) {
            AlertDialogFragment fragment = new AlertDialogFragment();
            fragment.configure(0, "Title", "Message", "Yes", "Later", "No", listener);
            fragment.show(activity.getSupportFragmentManager(), "alert");
            // Runs the pending show at once, so getDialog() returns the created dialog.
            activity.getSupportFragmentManager().executePendingTransactions();
            AlertDialog dialog = (AlertDialog) fragment.getDialog();
            if (button == 0) {
                dialog.onBackPressed();
            } else {
                dialog.getButton(button).performClick();
            }
            // Lets any click or cancel handling posted to the main looper run before the next
            // dialog.
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(Arrays.asList("onPositiveClick", "onNeutralClick", "onNegativeClick", "onCancelled"), calls);
    }

    // Malformed JSON and non-positive amounts change nothing; display=false still rewards but shows nothing.
    @Test
    public void rewardRuleFaults() throws Exception {
        push("com.parse.push.intent.RECEIVE", "{\"increasecoinsby\":50,");
        // The malformed push before this one changes nothing; this one adds 4 skips, giving 5, and
        // posts no notification.
        push("com.parse.push.intent.RECEIVE", "{\"alert\":\"Gift\",\"display\":false,\"increaseskipby\":4}");
        assertRewards(250, 1, 1, 5);
        assertEquals(0, shown());
        // Zero and negative amounts leave all four values as they were.
        push("com.parse.push.intent.RECEIVE", "{\"increasecoinsby\":0,\"increasefiftyfiftyby\":-2,\"increasefreezeby\":-1,\"increaseskipby\":0}");
        assertRewards(250, 1, 1, 5);
    }
}
