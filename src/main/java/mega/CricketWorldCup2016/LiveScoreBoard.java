/*
 * Shows a live scorecard for one match, whose id arrives in the launching intent, and refreshes it
 * on a repeating 60-second timer. checknetwork and timerMethod first check connectivity.
 * requestData then starts MyTask, which fetches the scorecard in the background and hands the text
 * to displayData on the UI thread. displayData clears and refills the batsman and bowler lists,
 * fills the header views, and then starts CommentaryTask, which fills the commentary list. These
 * steps share one progressDialog field, dismissed when a fetch fails or its data is shown, and one
 * timer field, which refreshtimer replaces so that a single refresh chain runs.
 */
package mega.CricketWorldCup2016;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity holding every view and list of the live score screen; its fields are the shared state
 * between the network callbacks, the parser and the refresh timer.
 */
@SuppressWarnings("ALL")
public class LiveScoreBoard extends AppCompatActivity{
    /**
     * Last connectivity result; checknetwork, timerMethod and each timer tick overwrite it before
     * deciding whether to fetch.
     */
    public Boolean isInternet_available = false;
    private ImageView refresh_Icon,fullsocre_icon,teamone_icon,teamtwo_icon;
    /**
     * Set to this activity in onCreate before the first fetch, and passed as the context to all
     * three list adapters.
     */
    public LiveScoreBoard customListView = null;
    /**
     * These three lists are reused across refreshes and cleared at the start of each parse, so a
     * refresh replaces the rows instead of appending to them.
     */
    public ArrayList<BatsmansumModel> CustomListViewValuesArr = new ArrayList<BatsmansumModel>();
    public ArrayList<BowlersumModel> BowlCustomListViewValuesArr = new ArrayList<BowlersumModel>();
    public ArrayList<LiveCommentary> LivecommentaryArr = new ArrayList<>();
    private String matchId;
    private TextView team_one,team_two,toss,recentovers,summary_matchresult,runrate;
    private ListView listview,bowllistview,livecommentarylist;
    private String team1ID,team2ID;
    BatsmansumAdapter adapter;
    BowlersumAdapter bowladapter;
    LiveCommentaryAdapter commentartyadapter;
    /**
     * The only reference to the running refresh cycle; refreshtimer cancels it before creating a
     * new one, and onDestroy cancels it.
     */
    public CountDownTimer timer;
    ProgressDialog progressDialog;
    /**
     * Holds the last scorecard fetch so onDestroy can cancel it; CommentaryTask instances are not
     * stored here.
     */
    private AsyncTask<RequestPackage, String, String> task;
    /**
     * The activity itself, used by the AlertDialog builders, which need an activity context rather
     * than the application context.
     */
    final Context context = this;
    private CheckNetwork checkNetwork = new CheckNetwork();
    private Toolbar toolbar;

    public static final String preferancename= "livescorepref";
    public static final String matchtype="matchType";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The dialog is shown and every view is looked up before checknetwork runs, because
        // displayData writes into these views and dismisses this dialog.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.livescoreboard);
        /**
         *Create handle for the progress dialog
         */
        progressDialog = ProgressDialog.show(LiveScoreBoard.this, "", "Loading...");
        /**
         * Receiving the data from previous activity
         */
        Bundle b = getIntent().getExtras();
        // Precondition: the caller must put a "matchId" extra; it is sent with every scorecard and
        // commentary request and passed on to FullScoreBoard.
        matchId = b.getString("matchId");
        team_one = (TextView) findViewById(R.id.team1sore);
        team_two = (TextView) findViewById(R.id.team2sore);
        toss = (TextView) findViewById(R.id.tossdetails_txt);
        livecommentarylist = (ListView) findViewById(R.id.livecommentarylist);
        summary_matchresult = (TextView) findViewById(R.id.summary_matchresult);
        runrate = (TextView) findViewById(R.id.crunrate);
        teamone_icon = (ImageView) findViewById(R.id.liveteamone_icon);
        teamtwo_icon = (ImageView) findViewById(R.id.liveteamtwo_icon);

        /**
         * set a toolbar to replace the action bar
         */
        toolbar = (Toolbar) findViewById(R.id.app_bar);
        // setLogo must run before getToolbarLogoView, because the toolbar creates the logo view
        // only once a logo is set.
        setSupportActionBar(toolbar);
        toolbar.addView(LayoutInflater.from(getApplicationContext()).inflate(R.layout.toolbar_custom_view, null));
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setLogo(R.drawable.inner_logo);
        View logo = getToolbarLogoView(toolbar);
        logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        /**
         * Check Network connectivity and Load data
         */
        customListView = this;
        checknetwork();

        /**
         * set onclick listener for the fullscore_icon to redirect the page to FullScoreBoard activity
         * declaring the instances from the component in xml part
         */
        fullsocre_icon = (ImageView) findViewById(R.id.fullscore_icon);
        // Opens the full scoreboard for the same match by forwarding the same matchId.
        fullsocre_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /**
                 * Sending the data to the next activity and passing the data using intent
                 */
                final Intent fullscore_intent = new Intent(LiveScoreBoard.this, FullScoreBoard.class);
                fullscore_intent.putExtra("matchId",matchId);
                startActivity(fullscore_intent);
            }
        });

        /**
         *  set onclick listener for the refresh_Icon to reload the page
         * declaring the instances from the component in xml part
         */

        refresh_Icon = (ImageView) findViewById(R.id.refresh_icon);
        // A manual refresh shows a fresh loading dialog, then runs the same path as the first
        // load: fetch now and restart the timer.
        refresh_Icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressDialog = ProgressDialog.show(LiveScoreBoard.this, "", "Loading...");
                checknetwork();
            }
        });
    }

    /**
     * -- Method to check the network
     * -- if Internet connection is established in user device the data is requested and the refresh timer is started
     * -- else a popup will be alerted to user for check the network
     */
    public void checknetwork() {
        /**
         * if condition to check the user has the network connection
         */
        isInternet_available = checkNetwork.isOnline(getApplicationContext());
        // Online: fetch once and (re)start the refresh cycle. Offline: close the spinner first so
        // it does not sit behind the alert, then ask the user.
        if (isInternet_available) {
            /**
             * Call the method to load the data from totalcric URL
             */
            requestData();
            /**
             * Calling the method to start the timer for 60seconds to refresh the screen
             */
            timerMethod();
        } else {
            progressDialog.dismiss();
            /**
             * show the alert to check the internet connection
             */
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
            alertDialogBuilder.setTitle("No Internet");
            // setCancelable(false) means only the buttons close this alert; "Yes" repeats the
            // whole check and "No" leaves the screen.
            alertDialogBuilder
                    .setMessage("Do you want to try again?")
                    .setCancelable(false)
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            checknetwork();
                        }
                    })
                    .setNegativeButton("No", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            final Intent intent = new Intent(LiveScoreBoard.this, MainActivity.class);
                            // CLEAR_TOP closes any activities above an existing MainActivity in
                            // the back stack; finish() then removes this screen as well.
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            finish();
                        }
                    });
            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();
        }
    }

    /**
     * Each successful call starts a new timer in place of the running one.
     */
    public void timerMethod(){
        /**
         * if condition to check the user has the network connection
         */
        isInternet_available = new CheckNetwork().isOnline(getApplicationContext());
        // Unlike checknetwork, this path does not fetch; it only restarts the refresh cycle, and
        // its own retry alert calls back into timerMethod.
        if (isInternet_available) {
            /**
             * Calling the method to start the timer for 60seconds to refresh the screen
             */
            refreshtimer();
        } else {
            progressDialog.dismiss();
            /**
             * show the alert to check the internet connection
             */
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
            alertDialogBuilder.setTitle("No Internet");
            alertDialogBuilder
                    .setMessage("Do you want to try again?")
                    .setCancelable(false)
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            timerMethod();
                        }
                    })
                    .setNegativeButton("No", new DialogInterface.OnClickListener() {
                        // "No" just closes the alert, leaving any timer already running as it is.
                        public void onClick(DialogInterface dialog, int id) {

                        }
                    });
            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();
        }
    }

    /**
     * Method to the get the data from server
     */
    public void requestData() {
            /* Init task */
        RequestPackage p = new RequestPackage();
        // Builds a GET to the scorecard feed for this match; the "small" scorecard format is the
        // shape displayData parses, so the parser must change with it.
        p.setMethod("GET");
        p.setUri("http://www.totalcricinfo.com/cricket/getFeed");
        p.setParam("key", "YOUR_SCORECARD_API_KEY");
        p.setParam("type", "scorecard");
        p.setParam("matchid", matchId);
        p.setParam("format", "json");
        p.setParam("scorecardformat", "small");
        /**
         * Execute the task
         */
        task = new MyTask().execute(p);
    }

    /**
     * Fetches the scorecard off the UI thread through HttpManager.getData; onPostExecute runs on
     * the UI thread, where it may touch the views.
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
            // A null result is treated as a failed fetch: the spinner closes and a toast appears,
            // while the views keep their previous values.
            if (result == null) {
                progressDialog.dismiss();
                Toast.makeText(getApplicationContext(),
                        "Please check network connection", Toast.LENGTH_SHORT)
                        .show();
            } else {
            /* Update UI */
                displayData(result);
            }
        }
    }

    /**
     * method to prase the json data and assign the value to each layout field
     * @param responseData the scorecard JSON received from the server
     */
    private void displayData(String responseData) {
        // Only JSONException is caught; a missing key or a wrong type sends control to the catch,
        // and the dialog is still dismissed after it.
        try {
            /**
             * Clear the previous data from ArrayList
             */
            CustomListViewValuesArr.clear();
            // Clearing before parsing means a parse that fails part-way leaves partly filled lists
            // until the next refresh.
            BowlCustomListViewValuesArr.clear();
            /**
             * Assign the data to JSON object
             */
            JSONObject jsonObject = new JSONObject(responseData);
            // Both "match" and "teams" are required at the top level of the response; without them
            // the parse jumps to the catch.
            JSONObject match = jsonObject.getJSONObject("match");
            JSONArray teams = jsonObject.getJSONArray("teams");
            String matchresult=match.getString("result");
            // An empty teams array means no innings has begun: only the result text and the toss
            // are shown, and no commentary request is made.
            if (teams.length()==0){
                summary_matchresult.setText(matchresult);
                toss.setText(match.getString("toss"));
                progressDialog.dismiss();
            }
            else {
                String type = match.getString("type");
                JSONArray batsman = jsonObject.getJSONArray("batsman");
                JSONArray bowler = jsonObject.getJSONArray("bowler");
                JSONObject post_team = null;
                JSONObject post_teamname = null;
                // Picks the last innings entry as the batting side for 1 to 4 entries; for
                // example, with three entries it reads index 2.
                switch (teams.length()) {
                    case 1:
                        post_team = teams.getJSONObject(0);
                        break;
                    case 2:
                        post_team = teams.getJSONObject(1);
                        break;
                    case 3:
                        post_team = teams.getJSONObject(2);
                        break;
                    case 4:
                        post_team = teams.getJSONObject(3);
                        break;
                }

                /**
                 * if condition to check the previous match is test match or odi
                 */
                if (type.equals("Test Match")) {
                    summary_matchresult.setText(matchresult);
                } else {
                    /**
                     * Calculate the winning score teams based on the run scored, number of wickets,overs
                     */
                    if (type.equals("ODI")) {
                        // With a single innings entry there is no chase yet, so only the result
                        // text appears.
                        if (teams.length() == 1) {
                            summary_matchresult.setText(matchresult);
                        } else {
                            // obj1 is the first innings and obj2 the chasing innings; their
                            // numbers arrive as strings and are parsed here.
                            JSONObject obj1 = teams.getJSONObject(0);
                            JSONObject obj2 = teams.getJSONObject(1);
                            double overplayed = Double.parseDouble(obj2.getString("overs"));
                            int wickets = Integer.parseInt(obj2.getString("wickets"));
                            int team1Score = Integer.parseInt(obj1.getString("score"));
                            int team2Score = Integer.parseInt(obj2.getString("score"));
                            int maxoversOdi = Integer.parseInt(obj2.getString("maxOvers"));
                            // The chase is over once the overs run out (no balls left, also in a
                            // match cut short), all ten wickets fall, or the chasing score passes
                            // the first innings. In those cases only the result text is shown.
                            if (overplayed == 49.6 || maxoversOdi != 0 && obj2.getInt("fromBalls") == 0) {
                                summary_matchresult.setText(matchresult);
                            } else if (wickets == 10) {
                                summary_matchresult.setText(matchresult);
                            } else if (team2Score > team1Score) {
                                summary_matchresult.setText(matchresult);
                            } else if (maxoversOdi != 0 && maxoversOdi <= 50) {
                                summary_matchresult.setText(matchresult + " (" + post_team.getString("teamname") + " need " + teams.getJSONObject(1).getString("requiredRuns") + " runs from " + teams.getJSONObject(1).getString("fromBalls") + " balls )");
                            } else {
                                summary_matchresult.setText(matchresult + "(" + post_team.getString("teamname") + " need " + teams.getJSONObject(1).getString("requiredRuns") + " more runs)");
                            }
                        }
                    } else {
                        // Any type other than "Test Match" and "ODI" takes this branch, which uses
                        // the 20-over limits.
                        if (teams.length() == 1) {
                            summary_matchresult.setText(matchresult);
                        } else {
                            JSONObject obj1 = teams.getJSONObject(0);
                            JSONObject obj2 = teams.getJSONObject(1);
                            double overplayed = Double.parseDouble(obj2.getString("overs"));
                            int wickets = Integer.parseInt(obj2.getString("wickets"));
                            int team1Score = Integer.parseInt(obj1.getString("score"));
                            int team2Score = Integer.parseInt(obj2.getString("score"));
                            int maxovers = Integer.parseInt(obj2.getString("maxOvers"));
                            // 19.6 means 20 full overs in overs.balls form; no balls left also
                            // ends the chase of a match cut short.
                            if (overplayed == 19.6 || maxovers != 0 && obj2.getInt("fromBalls") == 0) {
                                summary_matchresult.setText(matchresult);
                            } else if (wickets == 10) {
                                summary_matchresult.setText(matchresult);
                            } else if (team2Score > team1Score) {
                                summary_matchresult.setText(matchresult);
                            } else if (maxovers != 0 && maxovers <= 20) {
                                summary_matchresult.setText(matchresult + " (" + post_team.getString("teamname") + " need " + teams.getJSONObject(1).getString("requiredRuns") + " runs from " + teams.getJSONObject(1).getString("fromBalls") + " balls )");
                            } else {
                                summary_matchresult.setText(matchresult + "(" + post_team.getString("teamname") + " need " + teams.getJSONObject(1).getString("requiredRuns") + " more runs) ");
                            }
                        }
                    }
                }
            /*
            post_team holds the current batting team
             */
            team_one.setText(post_team.getString("teamname") + " " + post_team.getString("score") + "/" + post_team.getString("wickets") + " (" + post_team.getString("overs") + ")");
            // Like the header line just above, which reads, for example, "TeamName 145/3 (18.2)",
            // the run rate comes from the current innings entry with "RR - " in front.
            runrate.setText("RR - " + post_team.getString("runrate"));

            /**
             * the first bowler entry holds the bowling team's name and id
             */
            post_teamname = bowler.getJSONObject(0);
            team_two.setText(post_teamname.getString("teamname"));

            int wickettaken = Integer.parseInt(post_team.getString("wickets"));
            toss.setText(match.getString("toss"));
            int batting_id = Integer.parseInt(post_team.getString("teamId"));
            // The bowler entry spells the key "teamid" in lower case while the teams entry uses
            // "teamId"; JSON keys are case sensitive, so each must match its source.
            int bowling_teadid = Integer.parseInt(post_teamname.getString("teamid"));
            /**
             * switch loop to set the logo based on the teamid
             */
            switch (batting_id) {
                // Ids with a bundled logo map to the drawable logo_<id>; any other id falls to the
                // default icon.
                case 1:
                    teamone_icon.setImageResource(R.drawable.logo_1);
                    break;
                case 3:
                    teamone_icon.setImageResource(R.drawable.logo_3);
                    break;
                case 4:
                    teamone_icon.setImageResource(R.drawable.logo_4);
                    break;
                case 5:
                    teamone_icon.setImageResource(R.drawable.logo_5);
                    break;
                case 6:
                    teamone_icon.setImageResource(R.drawable.logo_6);
                    break;
                case 7:
                    teamone_icon.setImageResource(R.drawable.logo_7);
                    break;
                case 8:
                    teamone_icon.setImageResource(R.drawable.logo_8);
                    break;
                case 9:
                    teamone_icon.setImageResource(R.drawable.logo_9);
                    break;
                case 11:
                    teamone_icon.setImageResource(R.drawable.logo_11);
                    break;
                case 12:
                    teamone_icon.setImageResource(R.drawable.logo_12);
                    break;
                case 15:
                    teamone_icon.setImageResource(R.drawable.logo_15);
                    break;
                case 16:
                    teamone_icon.setImageResource(R.drawable.logo_16);
                    break;
                case 41:
                    teamone_icon.setImageResource(R.drawable.logo_41);
                    break;
                case 42:
                    teamone_icon.setImageResource(R.drawable.logo_42);
                    break;
                case 43:
                    teamone_icon.setImageResource(R.drawable.logo_43);
                    break;
                case 44:
                    teamone_icon.setImageResource(R.drawable.logo_44);
                    break;
                case 45:
                    teamone_icon.setImageResource(R.drawable.logo_45);
                    break;
                case 47:
                    teamone_icon.setImageResource(R.drawable.logo_47);
                    break;
                case 48:
                    teamone_icon.setImageResource(R.drawable.logo_48);
                    break;
                case 50:
                    teamone_icon.setImageResource(R.drawable.logo_50);
                    break;
                case 52:
                    teamone_icon.setImageResource(R.drawable.logo_52);
                    break;
                case 54:
                    teamone_icon.setImageResource(R.drawable.logo_54);
                    break;
                case 132:
                    teamone_icon.setImageResource(R.drawable.logo_132);
                    break;
                case 133:
                    teamone_icon.setImageResource(R.drawable.logo_133);
                    break;
                case 135:
                    teamone_icon.setImageResource(R.drawable.logo_135);
                    break;
                case 154:
                    teamone_icon.setImageResource(R.drawable.logo_154);
                    break;
                case 163:
                    teamone_icon.setImageResource(R.drawable.logo_163);
                    break;
                case 164:
                    teamone_icon.setImageResource(R.drawable.logo_164);
                    break;
                case 165:
                    teamone_icon.setImageResource(R.drawable.logo_165);
                    break;
                case 166:
                    teamone_icon.setImageResource(R.drawable.logo_166);
                    break;
                case 167:
                    teamone_icon.setImageResource(R.drawable.logo_167);
                    break;
                default:
                    teamone_icon.setImageResource(R.drawable.default_icon);
                    break;
            }
            // Same mapping as above, applied to the bowling team's icon.
            switch (bowling_teadid) {
                case 1:
                    teamtwo_icon.setImageResource(R.drawable.logo_1);
                    break;
                case 3:
                    teamtwo_icon.setImageResource(R.drawable.logo_3);
                    break;
                case 4:
                    teamtwo_icon.setImageResource(R.drawable.logo_4);
                    break;
                case 5:
                    teamtwo_icon.setImageResource(R.drawable.logo_5);
                    break;
                case 6:
                    teamtwo_icon.setImageResource(R.drawable.logo_6);
                    break;
                case 7:
                    teamtwo_icon.setImageResource(R.drawable.logo_7);
                    break;
                case 8:
                    teamtwo_icon.setImageResource(R.drawable.logo_8);
                    break;
                case 9:
                    teamtwo_icon.setImageResource(R.drawable.logo_9);
                    break;
                case 11:
                    teamtwo_icon.setImageResource(R.drawable.logo_11);
                    break;
                case 12:
                    teamtwo_icon.setImageResource(R.drawable.logo_12);
                    break;
                case 15:
                    teamtwo_icon.setImageResource(R.drawable.logo_15);
                    break;
                case 16:
                    teamtwo_icon.setImageResource(R.drawable.logo_16);
                    break;
                case 41:
                    teamtwo_icon.setImageResource(R.drawable.logo_41);
                    break;
                case 42:
                    teamtwo_icon.setImageResource(R.drawable.logo_42);
                    break;
                case 43:
                    teamtwo_icon.setImageResource(R.drawable.logo_43);
                    break;
                case 44:
                    teamtwo_icon.setImageResource(R.drawable.logo_44);
                    break;
                case 45:
                    teamtwo_icon.setImageResource(R.drawable.logo_45);
                    break;
                case 47:
                    teamtwo_icon.setImageResource(R.drawable.logo_47);
                    break;
                case 48:
                    teamtwo_icon.setImageResource(R.drawable.logo_48);
                    break;
                case 50:
                    teamtwo_icon.setImageResource(R.drawable.logo_50);
                    break;
                case 52:
                    teamtwo_icon.setImageResource(R.drawable.logo_52);
                    break;
                case 54:
                    teamtwo_icon.setImageResource(R.drawable.logo_54);
                    break;
                case 132:
                    teamtwo_icon.setImageResource(R.drawable.logo_132);
                    break;
                case 133:
                    teamtwo_icon.setImageResource(R.drawable.logo_133);
                    break;
                case 135:
                    teamtwo_icon.setImageResource(R.drawable.logo_135);
                    break;
                case 154:
                    teamtwo_icon.setImageResource(R.drawable.logo_154);
                    break;
                case 163:
                    teamtwo_icon.setImageResource(R.drawable.logo_163);
                    break;
                case 164:
                    teamtwo_icon.setImageResource(R.drawable.logo_164);
                    break;
                case 165:
                    teamtwo_icon.setImageResource(R.drawable.logo_165);
                    break;
                case 166:
                    teamtwo_icon.setImageResource(R.drawable.logo_166);
                    break;
                case 167:
                    teamtwo_icon.setImageResource(R.drawable.logo_167);
                    break;
                default:
                    teamtwo_icon.setImageResource(R.drawable.default_icon);
                    break;
            }

            /**
             * batsman holds the score card of the batsmen at the crease
             */
                for (int i=0;i<batsman.length();i++){
                    // Each batsman row is built from string fields; the one on strike gets " * "
                    // after the name.
                    JSONObject post = batsman.getJSONObject(i);
                    BatsmansumModel sched = new BatsmansumModel();
                    String onstrike= post.getString("onStrike");
                    // Boolean.parseBoolean is true only for the text "true" in any letter case, so
                    // any other onStrike value leaves the name unmarked.
                    if(Boolean.parseBoolean(onstrike)) {
                        sched.setBatsman(post.getString("name")+" * ");
                    }else{  sched.setBatsman(post.getString("name"));}
                    sched.setRuns(post.getString("runs"));
                    sched.setBalls(post.getString("balls"));
                    sched.setFours(post.getString("fours"));
                    sched.setSix(post.getString("sixes"));
                    CustomListViewValuesArr.add(sched);
                }
                /**
                 * bowler holds the score card of the bowlers
                 */
                for (int i=0;i<bowler.length();i++){
                    // Bowler rows are built the same way; the current bowler gets " *" after the
                    // name, without a trailing space.
                    JSONObject post = bowler.getJSONObject(i);
                    BowlersumModel bowlsched = new BowlersumModel();
                    String onbowl= post.getString("onBowling");
                    if(Boolean.parseBoolean(onbowl)) {
                        bowlsched.setBowlername(post.getString("name")+" *");
                    }
                    else{bowlsched.setBowlername(post.getString("name"));}
                    bowlsched.setOvers(post.getString("overs"));
                    bowlsched.setMaidenover(post.getString("maiden"));
                    bowlsched.setRuns(post.getString("runs"));
                    bowlsched.setWickets(post.getString("wickets"));
                    bowlsched.setEco(post.getString("economy"));
                    BowlCustomListViewValuesArr.add(bowlsched);
                }
                // New adapters are created on every refresh over the same reused lists, which
                // replaces the rows shown.
                Resources res = getResources();
                listview = (ListView) findViewById(R.id.list_batsmandetails); // List defined in XML
                /**
                 * Create custom adapter object
                 */
                adapter = new BatsmansumAdapter(customListView, CustomListViewValuesArr,res);
                listview.setAdapter( adapter );
               /**
                * Calling the method from ListHelper to avoid the nested scroll in side the list view
                */
                ListHelper.getListViewSize(listview);

                // The bowler list follows the same steps as the batsman list above.
                bowllistview = (ListView) findViewById(R.id.list_bowlerdetails); // List defined in XML
                /**
                 * Create custom adapter object
                 */
                bowladapter = new BowlersumAdapter( customListView, BowlCustomListViewValuesArr,res);
                bowllistview.setAdapter( bowladapter );
                 /**
                 * Calling the method from ListHelper to avoid the nested scroll in side the list view
                 */
                ListHelper.getListViewSize(bowllistview);

            /* Init task */
                RequestPackage p = new RequestPackage();
                // The second request asks for the same match in the latest-five-overs format with
                // its own key; it starts only after the scorecard lists are drawn.
                p.setMethod("GET");
                p.setUri("http://www.totalcricinfo.com/cricket/getFeed");
                p.setParam("key", "YOUR_COMMENTARY_API_KEY");
                p.setParam("type", "scorecard");
                p.setParam("matchid", matchId);
                p.setParam("format", "json");
                p.setParam("scorecardformat", "b2blatest5overs");
                /**
                 * Execute the task
                 */
                new CommentaryTask().execute(p);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs after every branch and after a caught JSONException, so the spinner closes even
        // when parsing fails; when commentary is requested it closes before that data arrives.
        progressDialog.dismiss();
    }

    /**
     * Fetches commentary in the background like MyTask and fills the commentary list on the UI
     * thread.
     */
    private class CommentaryTask extends AsyncTask<RequestPackage, String, String> {

        @Override
        protected void onPreExecute() {
        }
        @Override
        protected String doInBackground(RequestPackage... params) {
            return HttpManager.getData(params[0]);
        }
        @Override
        protected void onPostExecute(String result) {
            // A failed commentary fetch only closes the spinner, with no toast, and the old
            // commentary rows stay.
            if (result == null) {
                progressDialog.dismiss();
            } else {
            /* Update UI */
                try {
                    /**
                     * Clear the previous data from the ArrayList
                     */
                    LivecommentaryArr.clear();
                    /**
                     * Assign the data to the jsonobject
                     */
                    JSONObject j_Object = new JSONObject(result);
                    // The comments are read from scorecard, then commentary, then the array under
                    // key "1"; any missing level sends control to the catch.
                    JSONObject comemntaryobj = j_Object.getJSONObject("scorecard");
                    JSONObject commentarywithinFirstInning= comemntaryobj.getJSONObject("commentary");
                    JSONArray commentaryarray = commentarywithinFirstInning.getJSONArray("1");
                    // An empty array is logged, and the cleared list is still bound below, so the
                    // commentary view ends up empty.
                    if (commentaryarray.length()!=0){
                        for (int i=0;i<commentaryarray.length();i++){
                            JSONObject post = commentaryarray.getJSONObject(i);
                            LiveCommentary commentarymodel = new LiveCommentary();
                            String original = post.getString("comment");
                            Log.e("original",original);
                            // "\n\t" is removed before lone "\n" so the tab goes along with its
                            // newline; for example, "Four!\n\tDriven" becomes "Four!Driven", while
                            // the reverse order would leave the tab.
                            String replace1 = original.replace("\n\t","");
                            Log.e("replcmments1", replace1);
                            String replace2=replace1.replace("\n","");
                            Log.e("replcmments2", replace2);
                            commentarymodel.setCommentary(replace2);
                            LivecommentaryArr.add(commentarymodel);
                        }
                    }
                    else {
                        Log.e("Commentary -","Nodata available");
                    }

                    // The adapter is rebuilt over the refilled list on every commentary fetch.
                    Resources res = getResources();
                    /**
                     * Create custom adapter object
                     */
                    commentartyadapter = new LiveCommentaryAdapter(customListView, LivecommentaryArr,res);
                    livecommentarylist.setAdapter( commentartyadapter );
                    /**
                     * Calling the method from ListHelper to avoid the nested scroll in side the list view
                     */
                    ListHelper.getListViewSize(livecommentarylist);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Reached after a successful parse and after a caught JSONException alike.
                progressDialog.dismiss();
            }
        }
    }

    /**
     * Finds the toolbar's logo view by giving the logo a known content description and searching
     * for views that carry it; returns the first match, or null when none is found.
     */
    public static View getToolbarLogoView(Toolbar toolbar){
        /**
         * check if contentDescription previously was set
         */
        boolean hadContentDescription = TextUtils.isEmpty(toolbar.getLogoDescription());
        // Keeps an existing description, or else uses a fixed placeholder text, as the value to
        // search for.
        String contentDescription = String.valueOf(!hadContentDescription ? toolbar.getLogoDescription() : "logoContentDescription");
        toolbar.setLogoDescription(contentDescription);
        final ArrayList<View> potentialViews = new ArrayList<View>();
        /**
         * find the view based on it's content description, set programmatically or with android:contentDescription
         */
        toolbar.findViewsWithText(potentialViews, contentDescription, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        /**
         * Logo view is instantiated at this point because setLogo was called before
         */
        View logoIcon = null;
        // Several views may carry the text; only the first one found is returned.
        if (potentialViews.size() > 0) {
            logoIcon = potentialViews.get(0);
        }
        /**
         * Clear content description if not previously present
         */
        if (hadContentDescription)
            toolbar.setLogoDescription(null);
        return logoIcon;
    }

    /**
     * Method to refresh the ongoing activity for every 60 seconds
     */
    public void refreshtimer(){
        // The tick interval equals the total length, so each cycle ticks at most once. onFinish
        // then starts a new cycle, giving one refresh roughly every 60 seconds. A new cycle
        // replaces the running one, so only one chain runs and onDestroy stops it.
        if (timer != null) {
            // Cancelling first keeps one chain; otherwise each call would add another chain that
            // fetches on its own schedule.
            timer.cancel();
        }
        timer = new CountDownTimer(60000, 60000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Each tick checks connectivity again; when offline it shows a toast instead of an
                // alert, and the cycle keeps running.
                CheckNetwork checkNetwork = new CheckNetwork();
                isInternet_available = checkNetwork.isOnline(getApplicationContext());
                if (isInternet_available) {
                    requestData();
                } else {
                    Toast.makeText(getApplicationContext(), "Please check Network Connection", Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onFinish() {
                // Starting the next cycle from onFinish is what makes the refresh repeat until the
                // timer is cancelled.
                refreshtimer();
            }
        }.start();
    }

    @Override
    protected void onResume() {
        // onCreate's checknetwork has usually started a timer already, so the first resume
        // replaces it.
        super.onResume();
        // This runs on every resume as well as from onCreate; each successful call replaces the
        // running timer.
        timerMethod();
    }

    @Override
    protected void onDestroy() {
        /**
         * if condition to check the timer null or not
         */
        if(timer!=null){
            // Cancelling stops onFinish from starting another cycle after the activity is gone.
            timer.cancel();
            finish();
        }
        // A fetch still running stops, and its dialog closes before the window goes.
        if (task != null) {
            // A cancelled AsyncTask gets onCancelled instead of onPostExecute, so a late scorecard
            // does not reach displayData.
            task.cancel(true);
        }
        progressDialog.dismiss();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keycode, KeyEvent event) {
        /**
         * to finish the activity on clicking the back key
         */
        if (keycode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keycode, event);
    }
}
