/*
 * Robolectric tests that drive the app's screens by clicking their buttons, then check which
 * activity each click starts, whether the old screen finishes, and what toast, dialog or analytics
 * hit it leaves. next() consumes and checks one started intent at a time, and menu() builds a
 * fully set up MainActivity. setNetworks() rewrites the shadow connectivity state that the menu's
 * network checks read. Mode tests call MusicLibrary.install before building the menu, so the song
 * count is fixed when the menu first reads the library.
 */
package com.syretec.guessthegaana.Activity;

import static android.net.ConnectivityManager.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.DetailedState;
import android.net.NetworkInfo.State;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.api.GoogleApiClient;
import com.syretec.guessthegaana.AnalyticsScreen;
import com.syretec.guessthegaana.MusicLibrary;
import com.syretec.guessthegaana.MyApplication;
import com.syretec.guessthegaana.R;
import com.syretec.guessthegaana.Activity.game.BaseGameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

    /**
     * Pops the oldest intent from the activity's started queue and fails unless its component is
     * the expected class; the intent is returned so the test can start that screen with it. If
     * nothing was started the intent is null and getComponent() throws, which also fails the test.
     */
    private static Intent next(Activity from, Class<?> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static MainActivity menu() {
        // setup() runs create, start, postCreate, resume and makes the window visible, so views
        // can be clicked at once.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void howToPlayWalksTheTutorialToTheMenu() {
        Tracker tracker = ((MyApplication) RuntimeEnvironment.getApplication()).getTracker(AnalyticsScreen.GLOBAL_TRACKER);
        // Starting from an empty hit list makes the last hit below come from this click; if the
        // click logged nothing, get(-1) throws instead of matching an older hit.
        tracker.hits.clear();
        Welcome welcome = Robolectric.buildActivity(Welcome.class).setup().get();
        welcome.findViewById(R.id.bwelcomehowtoplay).performClick();
        Intent intent = next(welcome, TutorialActivity.class);
        assertTrue(welcome.isFinishing());
        Map<String, String> hit = tracker.hits.get(tracker.hits.size() - 1);
        assertEquals("Tutorial", hit.get("category"));
        assertEquals("Opened", hit.get("action"));

        TutorialActivity tutorial = Robolectric.buildActivity(TutorialActivity.class, intent).setup().get();
        // The tutorial has exactly three pages; the loop below walks them in order.
        assertEquals(3, tutorial.viewPager.getAdapter().getCount());
        int[] pages = {R.drawable.tutorialpage0, R.drawable.tutorialpage1, R.drawable.tutorialpage2};
        for (int i = 0; i < 3; i++) {
            // Running the queued main-looper work lets the page change from the previous click
            // settle before the current item is read.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(i, tutorial.viewPager.getCurrentItem());
            // FragmentPagerAdapter tags its fragments "android:switcher:<pager id>:<position>", so
            // this finds page i's fragment and its first child image.
            ImageView page = (ImageView) ((ViewGroup) tutorial.getSupportFragmentManager()
                    .findFragmentByTag("android:switcher:" + R.id.tutorialpager + ":" + i).getView()).getChildAt(0);
            assertEquals(pages[i], shadowOf(page.getDrawable()).getCreatedFromResId());
            assertFalse(tutorial.isFinishing());
            // Clicking page 0 or 1 moves to the next page; clicking the last page must start
            // MainActivity and finish the tutorial, as checked after the loop.
            page.performClick();
        }
        next(tutorial, MainActivity.class);
        assertTrue(tutorial.isFinishing());
    }

    @Test
    public void skipOpensMainMenu() {
        Welcome welcome = Robolectric.buildActivity(Welcome.class).setup().get();
        welcome.findViewById(R.id.b_welcome_skiptomainmenu).performClick();
        next(welcome, MainActivity.class);
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void modeButtonsOpenTheirGames() throws Exception {
        // Ten songs is exactly the minimum: modesNeedTenSongs shows that nine are refused.
        MusicLibrary.install(10);
        MainActivity menu = menu();
        // Each click is checked before the next one, because next() removes the intent it checks
        // from the queue.
        menu.findViewById(R.id.bofflinemode).performClick();
        next(menu, OfflineMode.class);
        menu.findViewById(R.id.bclassicmode).performClick();
        next(menu, ClassicMode.class);
        menu.findViewById(R.id.btwoplayer).performClick();
        next(menu, TwoPlayerFaceOff.class);
    }

    @Test
    public void modesNeedTenSongs() throws Exception {
        MusicLibrary.install(9);
        MainActivity menu = menu();
        for (int id : new int[] {R.id.bofflinemode, R.id.bclassicmode, R.id.btwoplayer}) {
            // Clearing the toast record means the text read below can only come from this button's
            // click.
            ShadowToast.reset();
            menu.findViewById(id).performClick();
            assertEquals("This Mode requires atleast 10 songs. Please add more songs on your device",
                    ShadowToast.getTextOfLatestToast());
            // A refused mode starts no activity at all.
            assertNull(shadowOf(menu).getNextStartedActivity());
        }
    }

    private static String dialogText() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvdialogok)).getText().toString();
    }

    @Test
    public void playGamesScreensNeedNetworkAndConnection() {
        // buttons[i] is paired with actions[i]; each pass builds a fresh menu so the three cases
        // below start from the same state.
        int[] buttons = {R.id.bachievements, R.id.bleaderboards};
        String[] actions = {"games.ACHIEVEMENTS", "games.LEADERBOARDS"};
        for (int i = 0; i < 2; i++) {
            MainActivity menu = menu();
            // Connected Wi-Fi plus a client: the screen opens for result with request code 1000.
            setNetworks(menu, TYPE_WIFI, 1);
            menu.findViewById(buttons[i]).performClick();
            ShadowActivity.IntentForResult started = shadowOf(menu).getNextStartedActivityForResult();
            assertEquals(1000, started.requestCode);
            assertEquals(actions[i], started.intent.getAction());

            // No network info supplied: the click shows the "No Network Found" dialog and starts
            // nothing.
            setNetworks(menu);
            menu.findViewById(buttons[i]).performClick();
            assertEquals("No Network Found", dialogText());
            assertNull(shadowOf(menu).getNextStartedActivityForResult());

            setNetworks(menu, TYPE_MOBILE, 1);
            // A network but no shared client gives a different dialog; the next pass still expects
            // a start on Wi-Fi, so building its fresh menu must put a client back.
            BaseGameActivity.apiClient = null;
            menu.findViewById(buttons[i]).performClick();
            assertEquals("Please Try After Sometime", dialogText());
            assertNull(shadowOf(menu).getNextStartedActivityForResult());
        }
    }

    // Each screen's Play Games client is the shared one and connected only while that screen is started.
    @Test
    public void playGamesClientFollowsTheStartedScreen() throws Exception {
        MusicLibrary.install(10);
        ActivityController<MainActivity> menu = Robolectric.buildActivity(MainActivity.class).setup();
        // The menu's client is captured before the game screen replaces the shared static field.
        GoogleApiClient menuClient = BaseGameActivity.apiClient;
        menu.get().findViewById(R.id.bclassicmode).performClick();
        // The steps follow Android's order for a switch: pause the old screen, create, start and
        // resume the new one, and only then stop the old one.
        menu.pause();
        ActivityController<ClassicMode> game = Robolectric.buildActivity(ClassicMode.class, next(menu.get(), ClassicMode.class)).setup();
        menu.stop();
        GoogleApiClient gameClient = BaseGameActivity.apiClient;
        assertFalse(menuClient.isConnected());
        assertTrue(gameClient.isConnected());
        game.pause().stop();
        // Returning to the menu must restore its own client object into the shared field and
        // reconnect it, while the game's client ends disconnected.
        menu.restart().resume();
        assertFalse(gameClient.isConnected());
        assertSame(menuClient, BaseGameActivity.apiClient);
        assertTrue(menuClient.isConnected());
    }

    @Test
    public void networkNeedsConnectedWifiOrMobile() {
        MainActivity menu = menu();
        // With no network info supplied, no network is reported.
        setNetworks(menu);
        assertFalse(menu.isNetworkAvailable());
        // Connected Ethernet and Bluetooth do not count, and neither do Wi-Fi and mobile when they
        // are disconnected.
        setNetworks(menu, TYPE_ETHERNET, 1, TYPE_BLUETOOTH, 1, TYPE_WIFI, 0, TYPE_MOBILE, 0);
        assertFalse(menu.isNetworkAvailable());
        // A single connected Wi-Fi is enough, even alongside other types.
        setNetworks(menu, TYPE_ETHERNET, 1, TYPE_WIFI, 1);
        assertTrue(menu.isNetworkAvailable());
        // A connected mobile network counts even when Wi-Fi is down.
        setNetworks(menu, TYPE_WIFI, 0, TYPE_MOBILE, 1);
        assertTrue(menu.isNetworkAvailable());
    }

    /** Each pair is a network type and 1 (connected) or 0; type names as a device gives them. */
    private static void setNetworks(Activity activity, int... typeAndState) {
        ShadowConnectivityManager cm = shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE));
        // The active network is cleared on every call, so the result depends on the per-type infos
        // set below.
        cm.setActiveNetworkInfo(null);
        for (int i = 0; i < typeAndState.length; i += 2) {
            int type = typeAndState[i];
            // Any value other than 1 counts as disconnected.
            boolean up = typeAndState[i + 1] == 1;
            // Arguments are detailed state, type, subtype 0, available true and state; for example
            // TYPE_WIFI, 1 gives CONNECTED in both states.
            NetworkInfo info = ShadowNetworkInfo.newInstance(up ? DetailedState.CONNECTED : DetailedState.DISCONNECTED,
                    type, 0, true, up ? State.CONNECTED : State.DISCONNECTED);
            // Sets the name getTypeName() returns to the platform's name for the type, such as
            // "WIFI" for TYPE_WIFI or "MOBILE" for TYPE_MOBILE.
            ReflectionHelpers.setField(info, "mTypeName", getNetworkTypeName(type));
            cm.setNetworkInfo(type, info);
        }
    }
}
