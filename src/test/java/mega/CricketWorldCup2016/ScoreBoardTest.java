/*
 * Tests LiveScoreBoard, FullScoreBoard and RecentMatchFullScoreBoard against the local feed: match
 * 101 as a live chase, match 103 as a four-innings Test, and the CHASES fixtures for results and
 * sparse bowling. The feed.data system property is expected to pick the data file for later
 * fetches, and setUp clears it before each test. Most tests open a screen through Screens and read
 * its finished texts. The refresh test builds its own controller so it can advance the looper
 * clock by minutes and then end the activity. Failure handling is checked with Screens.answer,
 * which gives every fetch a fixed body or an error status.
 */
package mega.CricketWorldCup2016;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import java.io.IOException;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The live score board and the full scorecard's innings tabs. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class ScoreBoardTest {
    /**
     * Chases of ODIs (101, 111-114) and T20s (121-125) in each state, 114 and 125 cut short; Test 131
     * with one or two bowlers in later innings.
     */
    private static final String CHASES = "src/test/resources/feed/chases.json";

    @Before
    public void setUp() {
        // Clears feed.data, so the setProperty calls of earlier tests do not carry over.
        Screens.feed();
    }

    @Test
    public void liveScoreBoardShowsTheChaseAndReloadsAndOpensTheFullScore() {
        Activity screen = live("101");
        assertEquals("India 221/5 (35.2)", Screens.text(screen, R.id.team1sore));
        assertEquals("Australia", Screens.text(screen, R.id.team2sore));
        // 221 runs over 35.2 overs (35.33 overs) gives 6.255, which shows as 6.25.
        assertEquals("RR - 6.25", Screens.text(screen, R.id.crunrate));
        // The numbers follow from a 300-ball chase: 298 - 221 = 77 runs, and 35.2 overs is 212
        // balls, leaving 300 - 212 = 88.
        assertEquals("Target 298 (India need 77 runs from 88 balls )", Screens.text(screen, R.id.summary_matchresult));
        assertEquals("India won the toss and elected to field", Screens.text(screen, R.id.tossdetails_txt));
        String texts = Screens.texts(screen);
        // Each row shows as consecutive texts: a batter's runs, balls, fours and sixes, then a
        // bowler's overs, maidens, runs, wickets and economy (44 runs in 7.2 overs gives 6.00). An
        // asterisk marks a player currently in the middle.
        assertTrue(texts.contains("K Desai\n51\n59\n6\n0\nD Joshi * \n2\n3\n0\n0\nC Brooks *\n7.2\n0\n44\n1\n6.00\nM Doyle\n"));
        // Commentary lists the balls newest first.
        assertTrue(texts.contains("\n35.2 C Brooks to K Desai, 1 run\n35.1 C Brooks to D Joshi, 1 run\n"));

        // Later fetches read CHASES, so the refresh below must show match 101 in its chase state.
        System.setProperty("feed.data", CHASES);
        screen.findViewById(R.id.refresh_icon).performClick();
        Screens.idle();
        // The new score shows that the refresh icon fetched again instead of redrawing the old
        // data.
        assertEquals("India 60/0 (9.6)", Screens.text(screen, R.id.team1sore));

        screen.findViewById(R.id.fullscore_icon).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(FullScoreBoard.class.getName(), next.getComponent().getClassName());
        // The full scorecard is opened with the same matchId the live board was given.
        assertEquals("101", next.getStringExtra("matchId"));
    }

    @Test
    public void fullScoreBoardShowsTheResultAndATabPerInnings() {
        Activity screen = Screens.open(FullScoreBoard.class, new Intent().putExtra("matchId", "103"));
        assertEquals("Day 4: Sri Lanka need 66 runs to win", Screens.text(screen, R.id.score));
        TabLayout tabs = screen.findViewById(R.id.tabs);
        // One tab per innings. Tab indexes start at 0, so index 2 is the third innings.
        assertEquals(4, tabs.getTabCount());
        assertEquals("Pakistan 2nd Inns", tabs.getTabAt(2).getText().toString());
        // tab1_ views belong to the first page. The pager keeps the neighbouring page built, so
        // tab2_ views can also be read without switching.
        assertEquals("Pakistan 367/10 ( 91.4 )", Screens.text(screen, R.id.tab1_team1sore));
        assertEquals("Extras :b - 5, w - 10, nb - 3, lb - 4", Screens.text(screen, R.id.tab1_extras));
        assertEquals("Total: 367/10", Screens.text(screen, R.id.tab1_totalscore));
        // 367 runs in 91.4 overs (91.67 overs) gives 4.0036, which shows as 4.00.
        assertEquals("RR: 4.00", Screens.text(screen, R.id.tab1_runrate));
        // All ten wickets fell, so the yet-to-bat line is empty.
        assertEquals("", Screens.text(screen, R.id.tab1_yettobat));
        String texts = Screens.texts(screen);
        assertTrue(texts.contains("\nF Aslam\nc T Rajapaksa b A Wickrama\n34\n56\n2\n1\nU Rashid\n"));
        assertTrue(texts.contains("\nSri Lanka\nC Ranasinghe\n19.0\n1\n88\n0\n4.63\nP Herath\n"));
        // Each fall of wickets reads wicket-score (batter, overs).
        assertTrue(texts.contains("\n1-15 (U Rashid, 2.5 ov), 2-52 (Z Malik, 13.3 ov), "));
        assertEquals("Sri Lanka 346/10 ( 76.4 )", Screens.text(screen, R.id.tab2_team1sore));

        ((ViewPager) screen.findViewById(R.id.viewpager)).setCurrentItem(3);
        // Switching to the last page builds pages 2 and 3, and idle lets their data fill in before
        // reading.
        Screens.idle();
        assertEquals("Pakistan 2nd Inns 233/7 ( 69.6 )", Screens.text(screen, R.id.tab3_team1sore));
        // With seven down, the remaining batters are joined by commas without spaces.
        assertEquals("Yet to bat : H Aziz,K Iqbal", Screens.text(screen, R.id.tab3_yettobat));
        assertEquals("Sri Lanka 2nd Inns 189/5 ( 49.6 )", Screens.text(screen, R.id.tab4_team1sore));
        assertEquals("Yet to bat : P Herath,A Wickrama,T Rajapaksa,L Senanayake", Screens.text(screen, R.id.tab4_yettobat));
        assertEquals("Extras :b - 2, w - 10, nb - 1, lb - 4", Screens.text(screen, R.id.tab4_extras));
        assertTrue(Screens.texts(screen).contains("\nPakistan\nA Javed\n10.0\n1\n33\n2\n3.30\n"));
    }

    @Test
    public void chaseTextsOfOdiAndT20FollowOversWicketsAndTarget() {
        System.setProperty("feed.data", CHASES);
        // In CHASES, 101 and 124 stand at 60/0 after 9.6 overs (60 balls) against a target of 151,
        // so 91 runs remain. That leaves 300 - 60 = 240 balls in the ODI and 120 - 60 = 60 in the
        // T20. Matches 114 and 125, cut short, must still show a result.
        String[][] cases = {
            {"101", "Target 151 (India need 91 runs from 240 balls )"},
            {"111", "Australia won by 50 runs"},
            {"112", "Australia won by 140 runs"},
            {"113", "India won by 10 wickets"},
            {"114", "Australia won by 50 runs"},
            {"124", "Target 151 (India need 91 runs from 60 balls )"},
            {"121", "Australia won by 50 runs"},
            {"122", "Australia won by 140 runs"},
            {"123", "India won by 10 wickets"},
            {"125", "Australia won by 50 runs"}};
        for (String[] c : cases) {
            // The match id is the assertion message, so a failure names the case.
            assertEquals(c[0], c[1], Screens.text(live(c[0]), R.id.summary_matchresult));
        }
    }

    @Test
    public void laterInningsWithOneOrTwoBowlersStillShowBowlingAndFallOfWickets() {
        System.setProperty("feed.data", CHASES);
        Activity screen = Screens.open(FullScoreBoard.class, new Intent().putExtra("matchId", "131"));
        assertEquals("Australia won by 9 wickets", Screens.text(screen, R.id.score));
        // A first innings with a single bowler must still show that bowler's row, followed by the
        // fall of wickets. 15 runs in 1 over gives an economy of 15.00.
        assertTrue(Screens.texts(screen).contains("\nIndia\nI1\n1.0\n0\n15\n1\n15.00\n1-10 (A1, 0.5 ov)"));
        ((ViewPager) screen.findViewById(R.id.viewpager)).setCurrentItem(3);
        Screens.idle();
        String texts = Screens.texts(screen);
        // 15 runs in 4.0 overs gives 3.75, and 15 in 3.0 gives 5.00.
        assertTrue(texts.contains("\nAustralia\nA1\n4.0\n0\n15\n0\n3.75\nA2\n3.0\n0\n15\n1\n5.00\n1-20 (I1, 5.0 ov)"));
        // 6.4 overs is 6.67 overs, so 50 runs gives 7.50 and 46 runs gives 6.90.
        assertTrue(texts.contains("\nIndia\nI1\n6.4\n0\n50\n0\n7.50\nI2\n6.4\n0\n46\n1\n6.90\n1-70 (A1, 6.4 ov)"));
    }

    @Test
    public void oneRefreshPerMinuteWhileOpenAndNoneOnceDestroyed() {
        // A controller of its own, instead of Screens.open, lets the test pause, stop and destroy
        // the screen later.
        ActivityController<LiveScoreBoard> controller =
                Robolectric.buildActivity(LiveScoreBoard.class, new Intent().putExtra("matchId", "101")).setup();
        Screens.idle();
        // Once offline after the first load, each timed refresh shows the network toast, so
        // counting toasts counts refreshes.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        int toasts = ShadowToast.shownToastCount();
        wait(60);
        // One new toast after 60 s, and another after the next 60 s, means one refresh per minute.
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        wait(60);
        assertEquals(toasts + 2, ShadowToast.shownToastCount());
        assertEquals("Please check Network Connection", ShadowToast.getTextOfLatestToast());

        controller.pause().stop().destroy();
        // Three more minutes with no new toast show that the refreshes stopped with the activity.
        wait(180);
        assertEquals(toasts + 2, ShadowToast.shownToastCount());
    }

    /** Leaving while the score boards and their tabs load used to crash the tabs. */
    @Test
    public void leavingWhileTheScoreBoardsLoadClosesTheDialogs() {
        // The last argument is how many rounds of fetches finish before leaving. With 1, the
        // board's own fetch builds the tabs and the screen is left while the tabs' fetches run.
        // With 0, it is left during the first fetch. RecentMatchFullScoreBoard reads its id under
        // the lowercase key matchid.
        Screens.leaveWhileFetching(FullScoreBoard.class, new Intent().putExtra("matchId", "103"), 1);
        Screens.leaveWhileFetching(RecentMatchFullScoreBoard.class, new Intent().putExtra("matchid", "203"), 1);
        Screens.leaveWhileFetching(LiveScoreBoard.class, new Intent().putExtra("matchId", "101"), 0);
    }

    /** A failed or malformed answer used to leave the loading dialog up for good. */
    @Test
    public void aFailedOrMalformedAnswerClosesTheLoadingDialog() throws IOException {
        // With a null body, every fetch gets status 500. The live board must toast and close its
        // loading dialog.
        Screens.answer(null);
        live("101");
        assertEquals("Please check network connection", ShadowToast.getTextOfLatestToast());
        assertFalse(Screens.dialogShows());
        // A scorecard object with no fields stands for a malformed answer, which both full boards
        // must survive with their dialogs closed.
        Screens.answer("{\"scorecard\":{}}");
        Screens.open(FullScoreBoard.class, new Intent().putExtra("matchId", "103"));
        assertFalse(Screens.dialogShows());
        Screens.open(RecentMatchFullScoreBoard.class, new Intent().putExtra("matchid", "203"));
        assertFalse(Screens.dialogShows());
    }

    private static Activity live(String matchId) {
        return Screens.open(LiveScoreBoard.class, new Intent().putExtra("matchId", matchId));
    }

    /**
     * Runs the main looper's scheduled tasks through that much simulated time.
     */
    private static void wait(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }
}
