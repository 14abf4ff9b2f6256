/*
 * Shows the series fixtures screen and provides showTabs. showTabs is a static helper that gives
 * any activity a toolbar plus a tab strip over a ViewPager, built from matching arrays of titles
 * and fragments; IccRatings uses it too.
 */
package mega.CricketWorldCup2016;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

/**
 * Tabs of ongoing, upcoming and completed series.
 */
public class SeriesFixtures extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showTabs(this, "Series Fixtures", new String[]{"Ongoing", "Upcoming", "Completed"},
                new Fragment_OnGoing(), new Fragment_Future(), new Fragment_Past());
    }

    /**
     * Sets the toolbar and one tab per fragment, titled in the same order.
     */
    static void showTabs(AppCompatActivity activity, String title, final String[] titles, final Fragment... fragments) {
        // titles must hold at least as many entries as fragments, since getCount uses
        // fragments.length and getPageTitle indexes titles by the same position.
        activity.setContentView(R.layout.activity_tabs);
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.app_bar);
        activity.setSupportActionBar(toolbar);
        activity.getSupportActionBar().setTitle(title);
        ViewPager viewPager = (ViewPager) activity.findViewById(R.id.viewpager);
        // setupWithViewPager below makes one tab per page and takes each tab's text from
        // getPageTitle.
        viewPager.setAdapter(new FragmentPagerAdapter(activity.getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Returns the caller's own fragment instance for each position.
                return fragments[position];
            }

            @Override
            public int getCount() {
                return fragments.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        ((TabLayout) activity.findViewById(R.id.tabs)).setupWithViewPager(viewPager);
    }
}
