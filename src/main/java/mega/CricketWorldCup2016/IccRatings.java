/*
 * Builds the rankings screen by passing three tab titles and three fragments, in matching order,
 * to the shared tab builder in SeriesFixtures.
 */
package mega.CricketWorldCup2016;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Tabs of the Test, ODI and T20 team rankings.
 */
public class IccRatings extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SeriesFixtures.showTabs(this, "ICC Ratings", new String[]{"Test", "ODI", "T20"},
                new Fragment_TestRatings(), new Fragment_ODIRatings(), new Fragment_T20Ratings());
    }
}
