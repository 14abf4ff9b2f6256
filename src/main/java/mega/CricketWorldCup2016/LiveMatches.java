/*
 * Lists the matches that the feed reports as live, with a banner ad when the device is online.
 * onCreate builds the views and the ad, then checknetwork shows a loading dialog and either starts
 * MyTask or offers a retry dialog. MyTask fetches the schedule off the main thread and passes the
 * text to displayData, which turns each match into a CmmingMatchesModel with team icons and shows
 * them through ReAdapter. When the feed returns no matches, a notice appears and a four-second
 * timer moves to RecentMatches. onDestroy uses the shared task, matchlength and cmming_timer
 * fields to stop the fetch and that timer.
 */
package mega.CricketWorldCup2016;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LiveMatches extends AppCompatActivity {

    ProgressDialog progressDialog;
    private AsyncTask<RequestPackage, String, String> task;
    private RecyclerView recyclerView;
    private Toolbar toolbar;
    private ReAdapter adapter;
    private List<CmmingMatchesModel> feedsList;
    public Boolean isInternet_available = false;
    CheckNetwork checkNetwork = new CheckNetwork();
    final Context context = this;
    private ImageView nolivematches;
    /**
     * Created only when the feed returns zero matches and null otherwise, which onDestroy checks
     * before cancelling.
     */
    public CountDownTimer cmming_timer;
    private Handler handler;
    /**
     * Number of matches in the last parsed response; it stays 0 until displayData reaches the
     * matches array, so onDestroy reads 0 both for an empty feed and for a fetch that never
     * parsed.
     */
    private int matchlength;
    TextView redirectmsg;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.livematches_recycleview);
        recyclerView = (RecyclerView)findViewById(R.id.drawerlist);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        nolivematches=(ImageView)findViewById(R.id.nolivematches);
        redirectmsg=(TextView)findViewById(R.id.redirectionmsg);
        // Hidden at start and made visible only when the feed returns no live matches.
        nolivematches.setVisibility(View.GONE);

        toolbar = (Toolbar) findViewById(R.id.app_bar2);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle("Live Matches");

        RelativeLayout adViewContainer_Banner = (RelativeLayout) findViewById(R.id.adViewContainer_Banner);
        // Uses this class's own isOnline, separate from the CheckNetwork test in checknetwork;
        // when offline, the ad container is hidden and no AdView is created.
        if(isOnline()) {
            adViewContainer_Banner.setVisibility(View.VISIBLE);
            // The Facebook Audience Network banner uses the placement id from Glob at the 320 by
            // 50 size, and loadAd starts its request asynchronously.
            AdView adView = new AdView(this, Glob.fb_Banner, AdSize.BANNER_320_50);
            adViewContainer_Banner.addView(adView);
            adView.loadAd();
        }
        else {
            adViewContainer_Banner.setVisibility(View.GONE);
        }


        checknetwork();
    }

    /**
     * Each call shows a fresh loading dialog and overwrites progressDialog, so a retry from the
     * dialog below starts over with its own loading dialog.
     */
    public void checknetwork() {


        progressDialog = ProgressDialog.show(this, "", "Loading...");
        isInternet_available = checkNetwork.isOnline(getApplicationContext());

        if(isInternet_available) {
            requestData();
        }
        else
        {
            // Dismissed before the alert so the two dialogs never show together; the alert is not
            // cancelable, so the user must pick Yes or No.
            progressDialog.dismiss();
            // no internet show dialog to reconnect
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
            alertDialogBuilder.setTitle("No Internet");
            alertDialogBuilder.setMessage("Do you want to try again?").setCancelable(false)
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            checknetwork();

                        }
                    })
                    .setNegativeButton("No", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // FLAG_ACTIVITY_CLEAR_TOP closes the activities above an existing
                            // MainActivity, and finish also ends this one in case it is not among
                            // them.
                            Intent intent = new Intent(LiveMatches.this, MainActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            LiveMatches.this.finish();
                        }
                    });
            AlertDialog alertDialog = alertDialogBuilder.create();

            alertDialog.show();
        }
    }

    /**
     * Same lookup as in FutureSerDetails. It sets a marker description when the logo has none (the
     * flag is true in that case), collects the views matching it, takes the first and resets the
     * description to null. Returns null when nothing matched.
     */
    public static View getToolbarLogoView(Toolbar toolbar) {
        boolean hadContentDescription = TextUtils.isEmpty(toolbar.getLogoDescription());
        CharSequence contentDescription = String.valueOf(!hadContentDescription ? toolbar.getLogoDescription() : "logoContentDescription");
        toolbar.setLogoDescription(contentDescription);
        ArrayList<View> potentialViews = new ArrayList<View>();
        toolbar.findViewsWithText(potentialViews, contentDescription, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        View logoIcon = null;
        if (potentialViews.size() > 0) {
            logoIcon = potentialViews.get(0);
        }
        if (hadContentDescription)
            toolbar.setLogoDescription(null);
        return logoIcon;
    }
    /**
     * No connectivity check happens here, since checknetwork has already done it. The parameters
     * ask the feed for the JSON schedule of tournament matches whose status is live.
     */
    private void requestData()
    {
        RequestPackage p = new RequestPackage();
        p.setMethod("GET");
        p.setUri("http://www.totalcricinfo.com/cricket/getFeed");
        p.setParam("key", "YOUR_API_KEY");
        p.setParam("format", "json");
        p.setParam("type", "schedule");
        p.setParam("matchtype", "tournament");
        p.setParam("period", "100");
        p.setParam("status", "live");
        task = new MyTask();
        task.execute(p);
    }
    /**
     * The result reaches displayData on the main thread through onPostExecute; onPreExecute does
     * nothing, since checknetwork has already shown the loading dialog.
     */
    private class MyTask extends AsyncTask<RequestPackage, String, String> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(RequestPackage... params) {

            // Runs on a worker thread, keeping the network call off the main thread; a null return
            // from HttpManager marks a failure.
            return HttpManager.getData(params[0]);
        }

        @Override
        protected void onPostExecute(String result) {

            if (result == null) {
                progressDialog.dismiss();
                // On a failed fetch the dialog closes and displayData is skipped, so matchlength
                // stays 0 and no redirect timer starts.
                return;
            }
            displayData(result);
        }

    }

    private void displayData(String responseData) {
        try {
            // The body must hold schedule.matches; a missing key throws JSONException, which is
            // caught below, and nothing is shown.
            JSONObject initalObj = new JSONObject(responseData);
            JSONObject obj = initalObj.getJSONObject("schedule");
            JSONArray posts = obj.getJSONArray("matches");
            // Stored before the branch so onDestroy can tell whether matches were listed or the
            // redirect timer is pending.
            matchlength=posts.length();
            if (posts.length()!=0) {

                // A fresh list for each response, so matches from an earlier parse are not kept.
                feedsList = new ArrayList<>();
                for (int i = 0; i < posts.length(); i++) {
                    JSONObject post = posts.getJSONObject(i);
                    CmmingMatchesModel current = new CmmingMatchesModel();


                    // The ids come as strings and are parsed to ints for the switches below.
                    int teamId1 = Integer.parseInt(post.getString("teamId1"));
                    int teamId2 = Integer.parseInt(post.getString("teamId2"));

                    // Maps each id with a bundled logo to the drawable named after it, and any
                    // other id to default_icon. For example, teamId1 "5" sets logo_5, while "2"
                    // has no case and sets default_icon.
                    switch(teamId1)
                    {
                        case  1:current.setFirstteamicon(R.drawable.logo_1);
                            break;
                        case  3:current.setFirstteamicon(R.drawable.logo_3);
                            break;
                        case  4:current.setFirstteamicon(R.drawable.logo_4);
                            break;
                        case  5:current.setFirstteamicon(R.drawable.logo_5);
                            break;
                        case  6:current.setFirstteamicon(R.drawable.logo_6);
                            break;
                        case  7:current.setFirstteamicon(R.drawable.logo_7);
                            break;
                        case  8:current.setFirstteamicon(R.drawable.logo_8);
                            break;
                        case  9:current.setFirstteamicon(R.drawable.logo_9);
                            break;
                        case 11:current.setFirstteamicon(R.drawable.logo_11);
                            break;
                        case 12:current.setFirstteamicon(R.drawable.logo_12);
                            break;
                        case 15:current.setFirstteamicon(R.drawable.logo_15);
                            break;
                        case 16:current.setFirstteamicon(R.drawable.logo_16);
                            break;
                        case 41:current.setFirstteamicon(R.drawable.logo_41);
                            break;
                        case 42:current.setFirstteamicon(R.drawable.logo_42);
                            break;
                        case 43:current.setFirstteamicon(R.drawable.logo_43);
                            break;
                        case 44:current.setFirstteamicon(R.drawable.logo_44);
                            break;
                        case 45:current.setFirstteamicon(R.drawable.logo_45);
                            break;
                        case 47:current.setFirstteamicon(R.drawable.logo_47);
                            break;
                        case 48:current.setFirstteamicon(R.drawable.logo_48);
                            break;
                        case 50:current.setFirstteamicon(R.drawable.logo_50);
                            break;
                        case 52:current.setFirstteamicon(R.drawable.logo_52);
                            break;
                        case 54:current.setFirstteamicon(R.drawable.logo_54);
                            break;
                        case 132:current.setFirstteamicon(R.drawable.logo_132);
                            break;
                        case 133:current.setFirstteamicon(R.drawable.logo_133);
                            break;
                        case 135:current.setFirstteamicon(R.drawable.logo_135);
                            break;
                        case 154:current.setFirstteamicon(R.drawable.logo_154);
                            break;
                        case 163:current.setFirstteamicon(R.drawable.logo_163);
                            break;
                        case 164:current.setFirstteamicon(R.drawable.logo_164);
                            break;
                        case 165:current.setFirstteamicon(R.drawable.logo_165);
                            break;
                        case 166:current.setFirstteamicon(R.drawable.logo_166);
                            break;
                        case 167:current.setFirstteamicon(R.drawable.logo_167);
                            break;
                        default:current.setFirstteamicon(R.drawable.default_icon);
                    }
                    // Same table as for the first team, here setting the second icon; the two sets
                    // of cases must be kept alike when a logo is added.
                    switch(teamId2)
                    {
                        case  1:current.setSecondteamicon(R.drawable.logo_1);
                            break;
                        case  3:current.setSecondteamicon(R.drawable.logo_3);
                            break;
                        case  4:current.setSecondteamicon(R.drawable.logo_4);
                            break;
                        case  5:current.setSecondteamicon(R.drawable.logo_5);
                            break;
                        case  6:current.setSecondteamicon(R.drawable.logo_6);
                            break;
                        case  7:current.setSecondteamicon(R.drawable.logo_7);
                            break;
                        case  8:current.setSecondteamicon(R.drawable.logo_8);
                            break;
                        case  9:current.setSecondteamicon(R.drawable.logo_9);
                            break;
                        case 11:current.setSecondteamicon(R.drawable.logo_11);
                            break;
                        case 12:current.setSecondteamicon(R.drawable.logo_12);
                            break;
                        case 15:current.setSecondteamicon(R.drawable.logo_15);
                            break;
                        case 16:current.setSecondteamicon(R.drawable.logo_16);
                            break;
                        case 41:current.setSecondteamicon(R.drawable.logo_41);
                            break;
                        case 42:current.setSecondteamicon(R.drawable.logo_42);
                            break;
                        case 43:current.setSecondteamicon(R.drawable.logo_43);
                            break;
                        case 44:current.setSecondteamicon(R.drawable.logo_44);
                            break;
                        case 45:current.setSecondteamicon(R.drawable.logo_45);
                            break;
                        case 47:current.setSecondteamicon(R.drawable.logo_47);
                            break;
                        case 48:current.setSecondteamicon(R.drawable.logo_48);
                            break;
                        case 50:current.setSecondteamicon(R.drawable.logo_50);
                            break;
                        case 52:current.setSecondteamicon(R.drawable.logo_52);
                            break;
                        case 54:current.setSecondteamicon(R.drawable.logo_54);
                            break;
                        case 132:current.setSecondteamicon(R.drawable.logo_132);
                            break;
                        case 133:current.setSecondteamicon(R.drawable.logo_133);
                            break;
                        case 135:current.setSecondteamicon(R.drawable.logo_135);
                            break;
                        case 154:current.setSecondteamicon(R.drawable.logo_154);
                            break;
                        case 163:current.setSecondteamicon(R.drawable.logo_163);
                            break;
                        case 164:current.setSecondteamicon(R.drawable.logo_164);
                            break;
                        case 165:current.setSecondteamicon(R.drawable.logo_165);
                            break;
                        case 166:current.setSecondteamicon(R.drawable.logo_166);
                            break;
                        case 167:current.setSecondteamicon(R.drawable.logo_167);
                            break;
                        default:current.setSecondteamicon(R.drawable.default_icon);
                    }
                    // Values are copied by JSON key: description goes into setTotalscore and
                    // location into setOvers. Every key read here must be present, or the whole
                    // parse stops with JSONException.
                    current.setTournamentName(post.getString("tournamentName"));
                    current.setTor_type(post.getString("type"));
                    current.setFirstteamname(post.getString("team1"));
                    current.setSecondteamname(post.getString("team2"));
                    current.setMatchId(post.getString("id"));
                    current.setTotalscore(post.getString("description"));
                    current.setOvers(post.getString("location"));
                    current.setResult(post.getString("result"));

                    feedsList.add(current);
                }

                // A new adapter, built with the application context and this list, replaces any
                // earlier one.
                adapter = new ReAdapter(getApplicationContext(),feedsList);
                recyclerView.setAdapter(adapter);
                progressDialog.dismiss();
            }
            else
            {
                progressDialog.dismiss();
                // no matches available: show notice, then redirect to recent matches

                nolivematches.setVisibility(View.VISIBLE);
                redirectmsg.setVisibility(View.VISIBLE);
                // Runs for 4000 ms with a 1000 ms tick whose callback does nothing, so its only
                // effect is onFinish after four seconds.
                cmming_timer = new CountDownTimer(4000, 1000)
                {

                    @Override
                    public void onTick(long millisUntilFinished)
                    {
                    }
                    @Override
                    public void onFinish()
                    {
                        // RecentMatches starts and this screen finishes, so Back does not return
                        // to the empty live list.
                        Intent recentmatches = new Intent(LiveMatches.this, RecentMatches.class);
                        startActivity(recentmatches);
                        LiveMatches.this.finish();
                    }
                }.start();

            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs on every path, including after a caught JSONException, so the loading dialog never
        // stays open; dismissing a dialog that is already closed does nothing.
        progressDialog.dismiss();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // A fetch still running stops, so its result cannot start the timer after this point, and
        // its dialog closes before the window goes.
        if (task != null) {
            task.cancel(true);
        }
        progressDialog.dismiss();

        // A non-zero matchlength means the list was shown and no timer was made. Otherwise a
        // pending timer is cancelled, so onFinish cannot open RecentMatches after this screen is
        // gone.
        if (matchlength!=0) {
            finish();
        } else if (cmming_timer != null) {
            cmming_timer.cancel();
            finish();
        }
    }



    /**
     * True when an active network exists and is connected or connecting; getActiveNetworkInfo
     * returns null when there is no network, which yields false.
     */
    public boolean isOnline()
    {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }
}
