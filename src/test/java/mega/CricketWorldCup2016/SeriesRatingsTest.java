/*
 * Tests SeriesFixtures with its three series tabs and detail screens, and IccRatings with its
 * three rank lists, against the local feed. Expected series rows are built from the feed's own
 * tournament list through Screens.fetch, so the checks follow whatever data is served. Rank rows
 * are read straight from the list adapters. tap clicks a RecyclerView row, and started checks and
 * returns the intent that the click fired, which is then opened through Screens.open. Edge data
 * comes from the feed.data property or from Screens.answer, which serves one body to every fetch.
 */
package mega.CricketWorldCup2016;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Series Fixtures and ICC Ratings. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class SeriesRatingsTest {

    @Before
    public void setUp() {
        // Each test starts with feed.data cleared, so it reads the default data.
        Screens.feed();
    }

    @Test
    public void seriesTabsListSeriesAndOpenTheirMatches() throws Exception {
        SeriesFixtures fixtures = Screens.open(SeriesFixtures.class);
        String shown = Screens.texts(fixtures);
        // Ongoing series are fetched with an empty status, and their labels end in a space before
        // the date. The upcoming labels have none, so the exact spacing is checked.
        assertSeries(shown, "", "Started On : ", "Ends On : ");
        assertSeries(shown, "upcoming", "Starts From :", "Ends On :");

        // Row 0 must be a laid-out child of the RecyclerView, and its click must start
        // OngoingSerDetails with the series id and name.
        tap(fixtures, R.id.ongoing_drawerlist, 0);
        Intent ongoing = started(fixtures, OngoingSerDetails.class);
        assertEquals("11", ongoing.getStringExtra("ong_seriesId"));
        assertEquals("Tri-Nation ODI Series", ongoing.getStringExtra("ser_name"));
        // The detail screen lists the series name, then team names, then match titles.
        shown = Screens.texts(Screens.open(OngoingSerDetails.class, ongoing));
        assertTrue(shown, shown.contains("Tri-Nation ODI Series\nIndia\nSouth Africa\nIndia vs South Africa, 2nd ODI"));
        assertTrue(shown, shown.contains("India vs Australia, 3rd ODI") && shown.contains("Australia vs South Africa, 4th ODI"));

        ((ViewPager) fixtures.findViewById(R.id.viewpager)).setCurrentItem(2);
        // Idles after switching to index 2 (the completed tab) so its page is built and loaded
        // before reading.
        Screens.idle();
        assertSeries(Screens.texts(fixtures), "completed", "Started On :", "Ended On :");
        tap(fixtures, R.id.past_drawerlist, 0);
        // Completed series pass their id under ong_seriesId too.
        Intent completed = started(fixtures, PastSerDetails.class);
        assertEquals("31", completed.getStringExtra("ong_seriesId"));
        Activity past = Screens.open(PastSerDetails.class, completed);
        shown = Screens.texts(past);
        assertTrue(shown, shown.contains("England v South Africa Test Series\nEngland\nSouth Africa\n"
                + "England vs South Africa, 2nd Test\nLord's, London\nSouth Africa won by 5 wickets"));

        tap(past, R.id.ongserdetail_drawerlist, 0);
        // A completed match opens RecentMatchFullScoreBoard with its id under the lowercase key
        // matchid.
        Intent scorecard = started(past, RecentMatchFullScoreBoard.class);
        assertEquals("203", scorecard.getStringExtra("matchid"));
        shown = Screens.texts(Screens.open(RecentMatchFullScoreBoard.class, scorecard));
        assertTrue(shown, shown.startsWith("South Africa won by 5 wickets\nEngland\nSouth Africa\nEngland 2nd Inns"));
        assertTrue(shown, shown.contains("England 280/10 ( 69.1 )\nO Bennett\nc J du Toit b L Fourie"));
    }

    /** FutureSerDetails used to leave "Loading..." up and its list empty on a good answer. */
    @Test
    public void upcomingSeriesOpensItsMatches() {
        SeriesFixtures fixtures = Screens.open(SeriesFixtures.class);
        tap(fixtures, R.id.future_drawerlist, 0);
        Intent upcoming = started(fixtures, FutureSerDetails.class);
        // Upcoming series pass their id under matchId, not ong_seriesId.
        assertEquals("21", upcoming.getStringExtra("matchId"));
        assertEquals("Winter T20 Trophy", upcoming.getStringExtra("ser_name"));
        String shown = Screens.texts(Screens.open(FutureSerDetails.class, upcoming));
        assertTrue(shown, shown.contains("Winter T20 Trophy\nIreland\nAfghanistan\nIreland vs Afghanistan, 1st T20"));
        assertTrue(shown, shown.contains("Ireland vs Netherlands, 2nd T20"));
        // Loading... must be gone once a good answer has filled the list.
        assertFalse(shown, shown.contains("Loading..."));
    }

    @Test
    public void ratingsTabsShowTeamsInRankOrder() {
        IccRatings ratings = Screens.open(IccRatings.class);
        // The rows follow the last number downward. Tied values such as 106 and 106 still get
        // their own ranks, 4 and 5.
        assertRanks(ratings, R.id.testrankslist, 10, "Australia 3620 125", "India 3890 122", "New Zealand 2960 118",
                "England 3810 106", "South Africa 2980 106");
        assertRanks(ratings, R.id.odirankslist, 12, "India 5010 117", "Australia 4200 114", "New Zealand 3650 114");
        ((ViewPager) ratings.findViewById(R.id.viewpager)).setCurrentItem(2);
        Screens.idle();
        // Here too, two teams tie at 257 and are ranked 3 and 4.
        assertRanks(ratings, R.id.t20rankslist, 14, "India 6800 272", "England 6200 258", "Australia 5900 257",
                "South Africa 5400 257");
    }

    /** Test and T20 ratings used to show one blank row for an empty table, not the notice. */
    @Test
    public void emptyRatingsShowNoRowButANotice() {
        System.setProperty("feed.data", "src/test/resources/feed/empty_ratings.json");
        IccRatings ratings = Screens.open(IccRatings.class);
        // No child view means not even a blank row was laid out for the empty table.
        assertEquals(0, ((ListView) ratings.findViewById(R.id.testrankslist)).getChildCount());
        assertEquals("No data found", ShadowToast.getTextOfLatestToast());
        // Clearing the toasts means the next check can pass only on a toast from the T20 tab.
        ShadowToast.reset();
        ((ViewPager) ratings.findViewById(R.id.viewpager)).setCurrentItem(2);
        Screens.idle();
        assertEquals(0, ((ListView) ratings.findViewById(R.id.t20rankslist)).getChildCount());
        assertEquals("No data found", ShadowToast.getTextOfLatestToast());
        assertFalse(Screens.texts(ratings).contains("Loading..."));
    }

    /** Leaving while the lists load used to crash the tabs and leave the series' dialog up. */
    @Test
    public void leavingWhileTheListsLoadClosesTheDialogs() {
        // With 0 rounds, each screen is left during its first fetch.
        Screens.leaveWhileFetching(IccRatings.class, new Intent(), 0);
        Screens.leaveWhileFetching(SeriesFixtures.class, new Intent(), 0);
        Screens.leaveWhileFetching(OngoingSerDetails.class, new Intent().putExtra("ong_seriesId", "11"), 0);
        Screens.leaveWhileFetching(PastSerDetails.class, new Intent().putExtra("ong_seriesId", "31"), 0);
    }

    /** A match whose team is not decided yet has an empty team id, which used to crash the series' matches. */
    @Test
    public void aMatchWithATeamNotYetDecidedShowsWithTheOthers() throws Exception {
        JSONObject schedule = Screens.fetch("type=schedule&tournamentid=11&status=all");
        // The real schedule for series 11 is copied with the first match's teamId1 blanked and its
        // team renamed TBC. That body is then served to every fetch.
        schedule.getJSONObject("schedule").getJSONArray("matches").getJSONObject(0).put("teamId1", "").put("team1", "TBC");
        Screens.answer(schedule.toString());
        // Both detail screens read the same edited answer, so each is opened with series 11.
        for (Class<? extends Activity> screen : List.of(OngoingSerDetails.class, PastSerDetails.class)) {
            String shown = Screens.texts(Screens.open(screen, new Intent().putExtra("ong_seriesId", "11")));
            // The edited match must still show, with TBC in place of the first team, and the other
            // matches after it.
            assertTrue(shown, shown.contains("TBC\nSouth Africa\nIndia vs South Africa, 2nd ODI"));
            assertTrue(shown, shown.contains("India vs Australia, 3rd ODI"));
        }
    }

    /** Each series of the stand-in's list shows with its dates turned to day-month-year. */
    private static void assertSeries(String shown, String status, String from, String to) throws Exception {
        // The tab shows the series in the list the feed returns for that status. Each expected row
        // is the name, then the start label and date, then the end label and date.
        JSONArray list = Screens.fetch("type=tournamentlist&status=" + status).getJSONArray("tournamentlist");
        assertTrue(list.length() > 0);
        for (int i = 0; i < list.length(); i++) {
            JSONObject t = list.getJSONObject(i);
            String row = t.getString("name") + "\n" + from + dayFirst(t.getString("startdate")) + "\n" + to
                    + dayFirst(t.getString("enddate"));
            // On failure, the message prints the screen's text followed by the missing row.
            assertTrue(shown + "\n lacks " + row, shown.contains(row));
        }
    }

    private static String dayFirst(String date) {
        // The date splits on hyphens into year, month and day, so yyyy-mm-dd turns into
        // dd-mm-yyyy. A date with fewer than three parts throws ArrayIndexOutOfBoundsException.
        String[] ymd = date.split("-");
        return ymd[2] + "-" + ymd[1] + "-" + ymd[0];
    }

    private static void assertRanks(Activity screen, int listId, int teams, String... top) {
        ListView list = (ListView) screen.findViewById(listId);
        // The adapter count must equal the number of teams. Each row must start with its 1-based
        // rank and a space, and the first top.length rows are compared whole.
        assertEquals(teams, list.getAdapter().getCount());
        for (int i = 0; i < teams; i++) {
            // getView with a null convertView builds a fresh row, so rows never laid out on screen
            // are checked too.
            String row = text(list.getAdapter().getView(i, null, list));
            assertTrue(row, row.startsWith((i + 1) + " "));
            if (i < top.length) {
                assertEquals((i + 1) + " " + top[i], row);
            }
        }
    }

    private static String text(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder out = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            String child = text(((ViewGroup) view).getChildAt(i));
            // Child texts are joined by single spaces, and empty ones are skipped. Children "1",
            // "" and "India" give "1 India".
            out.append(out.length() > 0 && !child.isEmpty() ? " " : "").append(child);
        }
        return out.toString();
    }

    /**
     * getChildAt returns only laid-out children, so the row must be on screen.
     */
    private static void tap(Activity screen, int listId, int row) {
        ((RecyclerView) screen.findViewById(listId)).getChildAt(row).performClick();
    }

    private static Intent started(Activity from, Class<? extends Activity> screen) {
        // Taking the intent removes it from the shadow's queue. Its target class is checked, and
        // it is returned so its extras can be read and the screen opened.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }
}
