/*
 * Robolectric tests that drive the home screen, its drawer, the Exit screen and the offline
 * prompts on a tall 400dp-wide configuration. Each test opens activities through Screens.open, so
 * queued main-thread work and inline fetches finish before anything is read. Results come from
 * visible texts, from toasts, or from the intent that an activity's shadow recorded as started.
 * Connectivity is switched by replacing the ConnectivityManager's active network info. The drawer
 * reaches its open or closed state only after settle steps its slide.
 */
package mega.CricketWorldCup2016;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** Home and its drawer, Exit, and what each screen does offline. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class NavigationTest {

    @Before
    public void setUp() {
        // Each test starts with the feed server up, feed.data cleared and AsyncTask work run
        // inline on the calling thread.
        Screens.feed();
    }

    @Test
    public void homeDrawerItemsOpenTheirScreensAndCloseTheDrawer() {
        MainActivity home = Screens.open(MainActivity.class);
        assertEquals("Cricket World Cup 2016", ((Toolbar) home.findViewById(R.id.app_bar)).getTitle().toString());
        DrawerLayout drawer = (DrawerLayout) home.findViewById(R.id.drawer_layout);
        // openDrawer only starts the slide, so the drawer counts as open only after settle has run
        // its frames.
        drawer.openDrawer(GravityCompat.START);
        settle(drawer);
        // Screens.texts joins visible texts with newlines, so this checks that all six rows show
        // in this exact order.
        assertTrue(Screens.texts(home).contains(
                "Home\nLive Matches\nRecent Matches\nComing Matches\nSeries Fixtures\nICC Ratings"));
        ListView items = (ListView) home.findViewById(R.id.nav_list);
        Class<?>[] screens = {LiveMatches.class, RecentMatches.class, CommingMatches.class, SeriesFixtures.class,
                IccRatings.class};
        // Rows 1 to 5 map to screens[i - 1], and row 0 (Home) is checked after the loop. The
        // drawer is reopened each round because every click is expected to close it.
        for (int i = 1; i <= 5; i++) {
            drawer.openDrawer(GravityCompat.START);
            settle(drawer);
            items.performItemClick(items.getChildAt(i), i, i);
            settle(drawer);
            // getNextStartedActivity removes the intent it returns, so each round sees only what
            // its own click started, and the check after the loop sees an empty queue if Home
            // starts nothing.
            assertEquals(screens[i - 1].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
            assertFalse("item " + i + " leaves the drawer open", drawer.isDrawerOpen(GravityCompat.START));
        }
        items.performItemClick(items.getChildAt(0), 0, 0);
        assertNull("Home opens no other screen", shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void drawerOpensByItselfUntilTheUserHasOpenedIt() {
        MainActivity first = Screens.open(MainActivity.class);
        DrawerLayout drawer = (DrawerLayout) first.findViewById(R.id.drawer_layout);
        // A fresh test app has no user_drawer preference, so the first launch is expected to open
        // the drawer by itself.
        assertTrue("a fresh start with no flag opens the drawer", drawer.isDrawerOpen(GravityCompat.START));
        drawer.closeDrawer(GravityCompat.START);
        settle(drawer);
        drawer.openDrawer(GravityCompat.START);
        settle(drawer);
        // Opening the drawer by hand is expected to write the string "true" under user_drawer. The
        // null default makes a missing write fail here.
        assertEquals("true", first.getSharedPreferences("pref_string", Context.MODE_PRIVATE).getString("user_drawer", null));

        // The preference stays within the test, so a second launch reads the flag and must keep
        // the drawer closed.
        MainActivity again = Screens.open(MainActivity.class);
        assertFalse(((DrawerLayout) again.findViewById(R.id.drawer_layout)).isDrawerOpen(GravityCompat.START));
    }

    @Test
    public void backOnHomeOpensExitWithThePublishersApps() {
        // Both lists are static and keep their entries across tests in one run, so they are
        // emptied before home is opened.
        MainActivity.List_Exit.clear();
        MainActivity.List_Data.clear();
        MainActivity home = Screens.open(MainActivity.class);
        home.onBackPressed();
        // Screens.next opens the class named by the intent that home started, passing that same
        // intent on.
        Activity exit = Screens.next(home);
        assertEquals(Exit.class, exit.getClass());
        assertTrue(Screens.texts(exit).contains("Cricket Quiz\nScore Alerts\nFantasy Team Builder"));

        exit.findViewById(R.id.btnmore).performClick();
        assertView("http://www.totalcricinfo.com/apps/publisher", shadowOf(exit).getNextStartedActivity());
        ListView apps = (ListView) exit.findViewById(R.id.list_exit);
        // Row 1 is the second app listed, so its own link must be opened, not the first row's.
        apps.performItemClick(apps.getChildAt(1), 1, 1);
        assertView("http://www.totalcricinfo.com/apps/app/alerts", shadowOf(exit).getNextStartedActivity());

        exit.findViewById(R.id.btnno).performClick();
        // isFinishing shows that finish() was called, while home stays unfinished so No leads back
        // to it.
        assertTrue("No closes the prompt", exit.isFinishing());
        assertFalse(home.isFinishing());
        // A fresh Exit is opened because the first one is already finishing.
        Activity exitAgain = Screens.open(Exit.class);
        exitAgain.findViewById(R.id.btnyes).performClick();
        assertTrue("Yes closes the app", exitAgain.isFinishing());
    }

    @Test
    public void offlineScreensOfferRetryOrHome() {
        // A null active network is what the screens read as offline.
        online(false);
        LiveMatches live = Screens.open(LiveMatches.class);
        assertTrue(Screens.texts(live).contains("No Internet\nDo you want to try again?"));
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        // Retrying while still offline must show a new dialog, so the latest dialog differs from
        // the one held in prompt.
        click(DialogInterface.BUTTON_POSITIVE);
        assertNotSame("still offline: the prompt comes back", prompt, ShadowDialog.getLatestDialog());
        assertTrue(Screens.texts(live).contains("No Internet\nDo you want to try again?"));
        online(true);
        // Once online, the retry loads the live list and the prompt no longer shows, so its texts
        // drop out of Screens.texts.
        click(DialogInterface.BUTTON_POSITIVE);
        String shown = Screens.texts(live);
        assertTrue(shown, shown.contains("India vs Australia, 3rd ODI") && !shown.contains("No Internet"));

        online(false);
        LiveMatches again = Screens.open(LiveMatches.class);
        // The negative button sends the user home: MainActivity is started and this screen
        // finishes.
        click(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertTrue(again.isFinishing());

        // Offline, this screen is expected to show only a toast, without leaving its Loading...
        // text up.
        Activity past = Screens.open(PastSerDetails.class,
                new Intent().putExtra("ong_seriesId", "31").putExtra("ser_name", "England v South Africa Test Series"));
        assertEquals("Please check Network Connection", ShadowToast.getTextOfLatestToast());
        assertFalse(Screens.texts(past).contains("Loading..."));
    }

    @Test
    public void offlineHomeLeavesExitWithoutApps() {
        MainActivity.List_Exit.clear();
        MainActivity.List_Data.clear();
        online(false);
        MainActivity home = Screens.open(MainActivity.class);
        home.onBackPressed();
        Activity exit = Screens.next(home);
        // Offline, the app list stays hidden and ll_exit shows instead. More then only toasts and
        // starts nothing.
        assertEquals(View.GONE, exit.findViewById(R.id.list_exit).getVisibility());
        assertEquals(View.VISIBLE, exit.findViewById(R.id.ll_exit).getVisibility());
        exit.findViewById(R.id.btnmore).performClick();
        assertEquals("No Internet Conection Available", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(exit).getNextStartedActivity());
    }

    /**
     * Only the action and the data string are compared, so extras or flags on the intent are not
     * checked.
     */
    private static void assertView(String link, Intent intent) {
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(link, intent.getDataString());
    }

    /**
     * The click goes through the real dialog button, then idle lets the listener's posted work and
     * any new dialog appear before the next check.
     */
    private static void click(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        Screens.idle();
    }

    /** Lets the drawer's slide finish: Robolectric draws no frames, so each frame's scroll step is run here. */
    private static void settle(DrawerLayout drawer) {
        // 60 steps of 16 ms give the slide about 960 ms of looper time. Each computeScroll call
        // moves the drawer by what its scroller advanced in that step.
        for (int frame = 0; frame < 60; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
        // Runs anything posted once the slide has ended, such as work queued by drawer listeners.
        Screens.idle();
    }

    private static void online(boolean on) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The connected Wi-Fi network has subtype 0 and is marked available. Passing null instead
        // removes every active network.
        shadowOf(cm).setActiveNetworkInfo(on ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }
}
