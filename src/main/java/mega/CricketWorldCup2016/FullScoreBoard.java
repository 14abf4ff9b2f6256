/*
 * Shows the full scorecard of one match, whose id comes from the launching intent, as one tab per
 * team entry. onCreate sets up the toolbar and views and calls requestData, which shows a loading
 * dialog and either starts MyTask or, when offline, swaps the dialog for a retry alert. MyTask
 * downloads the scorecard on a worker thread and passes it to displayData. displayData sets the
 * result text, saves the match id to shared preferences and builds a ViewPagerAdapter with up to
 * four tab fragments titled by team name. onDestroy cancels the task and closes the dialog.
 */
package mega.CricketWorldCup2016;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FullScoreBoard extends AppCompatActivity {

    private Toolbar toolbar;
    public CountDownTimer cmming_timer;
    ProgressDialog progressDialog;
    private AsyncTask<RequestPackage, String, String> task;
    private TextView livematchResult;
    public Boolean isInternet_available = false;
    /**
     * The activity itself, used as the Context for the alert builder and for the MainActivity
     * intent inside the inner listeners.
     */
    final Context context = this;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    String matchId;
    CheckNetwork checkNetwork = new CheckNetwork();
    /**
     * Name of the preference file that displayData writes the parsed match id into, under the key
     * below.
     */
    public static final String preFname ="scorepref";
    public static final String match_ID = "matchID_pref";
    boolean isLoaded =false;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fullscoreboard);

        // The launching intent must carry extras with a matchId string; it becomes the matchid
        // query parameter of every request.
        Bundle extras = getIntent().getExtras();
        matchId = extras.getString("matchId");


        toolbar = (Toolbar) findViewById(R.id.app_bar);
        setSupportActionBar(toolbar);

        livematchResult = (TextView)findViewById(R.id.score);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        tabLayout = (TabLayout) findViewById(R.id.tabs);

        // Customize Custom Toolbar appearance
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        getSupportActionBar().setDisplayHomeAsUpEnabled(false);

        // setLogo must run before getToolbarLogoView so there is a logo view to find; without one
        // the lookup returns null.
        toolbar.setLogo(R.drawable.inner_logo);
        getToolbarLogoView(toolbar).setOnClickListener(new LogoClickListener());

        // Called once here; in the shown code later loads come only from RetryListener.
        requestData();

    }

    private void requestData() {
        // Created here rather than in onCreate, so each retry shows a fresh dialog and the offline
        // branch can close it straight away.
        progressDialog = ProgressDialog.show(this, "", "Loading...");


        isInternet_available = checkNetwork.isOnline(getApplicationContext());

        if (isInternet_available) {
            // Asks for the big scorecard of matchId in JSON; the parameter name scorecardforma is
            // sent as written.
            RequestPackage p = new RequestPackage();
            p.setMethod("GET");
            p.setUri("http://www.totalcricinfo.com/cricket/getFeed");
            p.setParam("key", "YOUR_SCORECARD_FEED_KEY");
            p.setParam("type", "scorecard");
            p.setParam("matchid", matchId);
            p.setParam("format", "json");
            p.setParam("scorecardforma", "big");


            task = new MyTask().execute(p);
        }else {
            progressDialog.dismiss();
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
            alertDialogBuilder.setTitle("No Internet");
            // Not cancelable, so the user must pick Yes to retry or No to go to MainActivity.
            alertDialogBuilder
                    .setMessage("Do you want to try again?")
                    .setCancelable(false)
                    .setPositiveButton("Yes", new RetryListener())
                    .setNegativeButton("No",new MainActivityListener());

            // create alert dialog
            AlertDialog alertDialog = alertDialogBuilder.create();

            // show it
            alertDialog.show();
        }
    }

    // Finds the logo view of the toolbar by its content description
    public static View getToolbarLogoView(Toolbar toolbar) {
        // true when the logo has no content description yet
        boolean hadContentDescription = TextUtils.isEmpty(toolbar.getLogoDescription());
        // if not we will set a temporary default content description
        String contentDescription = String.valueOf(!hadContentDescription ? toolbar.getLogoDescription() : "logoContentDescription");
        // Example: with no description the logo gets logoContentDescription; with an existing
        // description X it keeps X. Either way the search below has a non-empty text to match.
        toolbar.setLogoDescription(contentDescription);

        // search view by resource Content Description
        ArrayList<View> potentialViews = new ArrayList<View>();
        // Collects the descendants whose content description matches; the first one is taken as
        // the logo, and null is returned when there is no match.
        toolbar.findViewsWithText(potentialViews, contentDescription, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        View logoIcon = null;
        if (potentialViews.size() > 0) {
            logoIcon = potentialViews.get(0);
        }
        // remove the temporary content description again
        if (hadContentDescription) {
            toolbar.setLogoDescription(null);
        }
        return logoIcon;
    }

    /**
     * Runs on the UI thread from onPostExecute. It needs a scorecard object with a teams array and
     * a match object holding result and id. A missing key throws JSONException, which closes the
     * dialog and leaves the pager without an adapter; the result text and preference may already
     * be written, depending on which key failed.
     */
    private void displayData(String responseData) {
        try {
            JSONObject obj = new JSONObject(responseData);
            JSONObject score = obj.getJSONObject("scorecard");
            JSONArray teams = score.getJSONArray("teams");
            JSONObject matchobj =score.getJSONObject("match");

            livematchResult.setText(matchobj.getString("result"));

            SharedPreferences.Editor editor = getSharedPreferences(preFname, MODE_PRIVATE).edit();
            editor.putString(match_ID, matchobj.getString("id"));
            // apply writes the preference asynchronously, so the UI thread does not wait on disk.
            editor.apply();

            ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());

            final ArrayList<String> teamnames = new ArrayList<String>();

            // Names are read in feed order, and tab positions follow that same order.
            for(int i = 0; i < teams.length(); i++) {
                JSONObject teamObj = teams.getJSONObject(i);
                teamnames.add(teamObj.getString("name"));
            }

            // one tab per innings
            switch (teams.length()){
                // Example: three entries give OneFragment, TwoFragment and ThirdTabFragment titled
                // with names 0, 1 and 2. A length of 0 or above 4 matches no case, so the adapter
                // stays empty and no tabs appear.
                case 1:
                    adapter.addFragment(new OneFragment(), teamnames.get(0));
                    break;
                case 2:
                    adapter.addFragment(new OneFragment(), teamnames.get(0));
                    adapter.addFragment(new TwoFragment(), teamnames.get(1));
                    break;
                case 3:
                    adapter.addFragment(new OneFragment(), teamnames.get(0));
                    adapter.addFragment(new TwoFragment(), teamnames.get(1));
                    adapter.addFragment(new ThirdTabFragment(), teamnames.get(2));
                    break;
                case 4:
                    adapter.addFragment(new OneFragment(), teamnames.get(0));
                    adapter.addFragment(new TwoFragment(), teamnames.get(1));
                    adapter.addFragment(new ThirdTabFragment(), teamnames.get(2));
                    adapter.addFragment(new FourthTabFragment(), teamnames.get(3));
                    break;
            }


            // Every fragment is added before setAdapter, since the pager reads the adapter's lists
            // from then on.
            viewPager.setAdapter(adapter);
            viewPager.getAdapter().notifyDataSetChanged();

            // Builds the tabs from the adapter's count and page titles, so it has to come after
            // setAdapter.
            tabLayout.setupWithViewPager( viewPager );

            // Reached only when every field parsed. On a JSONException the dialog is
            // dismissed in the catch below.
            isLoaded=true;
            progressDialog.dismiss();

        } catch (JSONException e) {
            e.printStackTrace();
            progressDialog.dismiss();
        }

    }

    /**
     * Keeps fragments and titles in two parallel lists. addFragment appends to both, so index i of
     * each describes the same page.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {

        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the instance stored by addFragment rather than creating a new one.
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }

    /** The fetch stops with the screen, and its dialog closes before the window goes. */
    @Override
    protected void onDestroy() {
        if (task != null) {
            // With true, a running download is interrupted and onPostExecute is skipped in favour
            // of onCancelled, so displayData does not touch the destroyed views.
            task.cancel(true);
        }
        progressDialog.dismiss();
        super.onDestroy();
    }

    /**
     * Fetches the scorecard for the first RequestPackage on a worker thread and returns the
     * response text to the UI thread.
     */
    private class MyTask extends AsyncTask<RequestPackage, String, String> {

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(RequestPackage... params) {

            return HttpManager.getData(params[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            // A null result closes the dialog without a message and leaves the tabs unset.
            if (result == null) {
                progressDialog.dismiss();
            } else {
                displayData(result);
            }
        }
    }

    /**
     * requestData shows a new loading dialog and checks the connection again; if the device is
     * still offline, the alert reopens.
     */
    class RetryListener implements DialogInterface.OnClickListener {
        public void onClick(DialogInterface dialog, int id) {
            requestData();
        }
    }
    /**
     * FLAG_ACTIVITY_CLEAR_TOP closes the activities above MainActivity, including this one, when
     * MainActivity is already in the task.
     */
    class MainActivityListener implements DialogInterface.OnClickListener {
        public void onClick(DialogInterface dialog, int id) {
            Intent intent = new Intent(context, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }
    /**
     * Setting this listener makes the logo clickable, but its body is empty, so a click has no
     * effect.
     */
    class LogoClickListener implements View.OnClickListener {
        public void onClick(View v) {
        }
    }
}
