/*
 * Checks the live, recent and coming match screens through Robolectric with the main looper
 * paused. Each test starts from Screens.feed(), and several first set the feed.data system
 * property to a different JSON file. Timed behaviour is checked with wait, which advances the main
 * looper's clock, while the countdown test also sleeps for real so the wall clock moves too. day
 * builds the expected dates from the current GMT date.
 */
package mega.CricketWorldCup2016;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Live, recent and coming matches: the lists, what a tap opens, and a coming match's details. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class MatchesTest {
    /** No live match; upcoming ones start tomorrow at GMT 07:00 and 22:00. */
    private static final String NO_LIVE = "src/test/resources/feed/no-live.json";

    @Before
    public void setUp() {
        Screens.feed();
    }

    /**
     * Expects three live matches, and a tap on the second row must start LiveScoreBoard with that
     * row's matchId, 101.
     */
    @Test
    public void liveMatchesListLiveOnesAndATapOpensItsScoreBoard() {
        Activity screen = Screens.open(LiveMatches.class);
        RecyclerView list = screen.findViewById(R.id.drawerlist);
        assertEquals(3, list.getAdapter().getItemCount());
        assertTrue(Screens.texts(screen).contains("Tri-Nation ODI Series\nIndia\nAustralia\n"
                + "India vs Australia, 3rd ODI\nEden Gardens, Kolkata\nTarget 298"));
        // The tall screen set in @Config leaves room for the rows, so child index 1 is the second
        // row.
        list.getChildAt(1).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(LiveScoreBoard.class.getName(), next.getComponent().getClassName());
        assertEquals("101", next.getStringExtra("matchId"));
    }

    @Test
    public void noLiveMatchShowsTheNoticeThenRecentMatchesAfterFourSeconds() {
        System.setProperty("feed.data", NO_LIVE);
        Activity screen = Screens.open(LiveMatches.class);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.nolivematches).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.redirectionmsg).getVisibility());
        wait(3500);
        assertNull(shadowOf(screen).getNextStartedActivity());
        wait(1000);
        assertEquals(RecentMatches.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    /** Leaving before the answer came used to open Recent Matches 4 s later all the same. */
    @Test
    public void leavingBeforeTheAnswerOpensNoRecentMatches() {
        System.setProperty("feed.data", NO_LIVE);
        // The screen is left while its fetch is pending, so 5 s of looper time afterwards must
        // start nothing.
        Activity screen = Screens.leaveWhileFetching(LiveMatches.class, new Intent(), 0);
        wait(5000);
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void recentMatchesShowEachMatchOnceAndATapOpensItsInnings() {
        Activity screen = Screens.open(RecentMatches.class);
        RecyclerView list = screen.findViewById(R.id.recent_drawerlist);
        assertEquals(4, list.getAdapter().getItemCount());
        String texts = Screens.texts(screen);
        // indexOf equal to lastIndexOf proves this title appears exactly once in the shown text.
        assertEquals(texts.indexOf("India vs South Africa, 2nd ODI"), texts.lastIndexOf("India vs South Africa, 2nd ODI"));
        assertTrue(texts.contains("England v South Africa Test Series\nEngland\nSouth Africa\nEngland vs South Africa, 2nd Test\n"
                + "Lord's, London ( " + day(-21) + " )\nSouth Africa won by 5 wickets"));

        // The fourth row is the match whose result is checked on its card. That card has one tab
        // per innings, four in all, and the last is titled for South Africa's second innings.
        list.getChildAt(3).performClick();
        Activity card = Screens.next(screen);
        assertEquals("South Africa won by 5 wickets", Screens.text(card, R.id.recent_score));
        TabLayout tabs = card.findViewById(R.id.recent_tabs);
        assertEquals(4, tabs.getTabCount());
        assertEquals("South Africa 2nd Inns", tabs.getTabAt(3).getText().toString());
        assertEquals("England 280/10 ( 69.1 )", Screens.text(card, R.id.tab1_team1sore));
    }

    @Test
    public void comingMatchesListUpcomingOnesOnceAndATapOpensTheirDetails() {
        Activity screen = Screens.open(CommingMatches.class);
        RecyclerView list = screen.findViewById(R.id.cmming_drawerlist);
        // Five upcoming rows are expected, and "ODI Super League" must not appear anywhere on the
        // screen.
        assertEquals(5, list.getAdapter().getItemCount());
        String texts = Screens.texts(screen);
        // The expected IST time follows from the GMT one: 08:30 plus 5:30 is 14:00, shown as 2:00
        // PM.
        assertTrue(texts.contains("Tri-Nation ODI Series\nAustralia\nSouth Africa\nAustralia vs South Africa, 4th ODI\n"
                + day(1) + " (2:00 PM - IST)\n08:30:00 - GMT\nWankhede Stadium, Mumbai\nT20 Challenge Cup"));
        assertFalse(texts.contains("ODI Super League"));
        list.getChildAt(1).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(CommingMatchesFull.class.getName(), next.getComponent().getClassName());
        assertEquals("302", next.getStringExtra("matchId"));
    }

    @Test
    public void istTimeIsGmtPlusFiveThirtyOnATwelveHourClockAndMayFallTheNextDay() {
        System.setProperty("feed.data", NO_LIVE);
        String texts = Screens.texts(Screens.open(CommingMatches.class));
        assertTrue(texts, texts.contains(day(1) + " (12:30 PM - IST)\n07:00:00 - GMT"));
        assertTrue(texts, texts.contains(day(2) + " (3:30 AM - IST)\n22:00:00 - GMT"));
    }

    @Test
    public void comingMatchesLeaveOutAMatchThatStartedBeforeTheListShows() throws Exception {
        // Just before the fetch, 301 is set to start 2 s later; the list shows 3 s after the fetch.
        Path data = Files.createTempFile("feed", ".json");
        data.toFile().deleteOnExit();
        String form = Files.readString(Paths.get(NO_LIVE));
        System.setProperty("feed.data", data.toString());
        // Every AsyncTask now runs through this lambda. It rewrites the feed so the 07:00 entry
        // starts 2 s from now in UTC, runs the task, and then sleeps 3 s so that start has passed
        // when the list is shown.
        ShadowPausedAsyncTask.overrideExecutor(task -> {
            try {
                // withNano(0) keeps the time as HH:MM:SS. LocalTime's toString would still drop
                // zero seconds, giving for example 10:15 rather than 10:15:00.
                Files.writeString(data, form.replace("[1,\"07:00\"]",
                        "[0,\"" + LocalTime.now(ZoneOffset.UTC).plusSeconds(2).withNano(0) + "\"]"));
                task.run();
                Thread.sleep(3000);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        Activity screen = Screens.open(CommingMatches.class);
        // Only the 22:00 match remains.
        assertEquals(1, ((RecyclerView) screen.findViewById(R.id.cmming_drawerlist)).getAdapter().getItemCount());
        assertTrue(Screens.texts(screen).contains("22:00:00 - GMT"));
    }

    @Test
    public void comingMatchDetailsShowTheMatchAndCountDownEachSecond() throws InterruptedException {
        Activity list = Screens.open(CommingMatches.class);
        ((RecyclerView) list.findViewById(R.id.cmming_drawerlist)).getChildAt(1).performClick();
        Activity screen = Screens.next(list);
        assertEquals("T20 Challenge Cup", Screens.text(screen, R.id.match_title));
        assertEquals("New Zealand vs West Indies, 3rd T20", Screens.text(screen, R.id.match_type));
        assertEquals(day(2), Screens.text(screen, R.id.cmminmatch_date));
        assertEquals("19:00:00/07:00:00", Screens.text(screen, R.id.cmminmatch_localtime));
        // 07:00 GMT plus 5:30 gives 12:30 PM.
        assertEquals("12:30 PM", Screens.text(screen, R.id.cmminmatch_isttime));
        assertEquals("Eden Park, Auckland", Screens.text(screen, R.id.cmminmatch_location));

        // Start of the match two days on at 07:00 GMT, in epoch seconds. The shown countdown must
        // be within 3 s of start minus now.
        long start = LocalDate.now(ZoneOffset.UTC).plusDays(2).atTime(7, 0).toEpochSecond(ZoneOffset.UTC);
        assertEquals(start - System.currentTimeMillis() / 1000, secondsLeft(screen), 3);
        String seconds = Screens.text(screen, R.id.timer_sec);
        // The real sleep moves the wall clock, and wait then advances the looper so the next tick
        // runs and the seconds field changes.
        Thread.sleep(1500);
        wait(1000);
        assertNotEquals(seconds, Screens.text(screen, R.id.timer_sec));
        assertEquals(start - System.currentTimeMillis() / 1000, secondsLeft(screen), 3);
    }

    private static long secondsLeft(Activity screen) {
        // Sums the four timer fields into seconds, e.g. 1 day 2 h 3 min 4 s gives 86400 + 7200 +
        // 180 + 4 = 93784.
        return Long.parseLong(Screens.text(screen, R.id.timer_days)) * 86400
                + Long.parseLong(Screens.text(screen, R.id.timer_hrs)) * 3600
                + Long.parseLong(Screens.text(screen, R.id.timer_mints)) * 60
                + Long.parseLong(Screens.text(screen, R.id.timer_sec));
    }

    /** Today plus some days (GMT), as the screens show a date. */
    private static String day(int plus) {
        // Uses the GMT date rather than the device's zone, so near midnight it can differ from the
        // local date.
        return LocalDate.now(ZoneOffset.UTC).plusDays(plus).format(DateTimeFormatter.ofPattern("dd-MM-yyyy"));
    }

    /**
     * Advances the paused main looper's clock and runs whatever falls due in that span, without
     * sleeping for real.
     */
    private static void wait(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
