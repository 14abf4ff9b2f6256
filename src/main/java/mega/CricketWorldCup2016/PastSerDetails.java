/*
 * Shows the matches of one cricket series in a list. onCreate reads the series id and display name
 * from the launching intent, shows a loading dialog, sets up the toolbar and list, and then calls
 * requestData. When the device is online, requestData sends a GET request on MyTask. MyTask
 * fetches the body off the main thread and passes it to displayData on the main thread.
 * displayData parses the schedule's matches, drops repeated match ids, builds one
 * CmmingMatchesModel per match and attaches a PastSerDetailAdptr. The single progress dialog is
 * shared by these steps: displayData, the offline branch, the null-result branch and onDestroy all
 * dismiss it.
 */
package mega.CricketWorldCup2016;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Needs the extras ong_seriesId and ser_name in the starting intent; if the intent has no extras
 * at all, getExtras returns null and onCreate fails at the first getString.
 */
public class PastSerDetails extends AppCompatActivity {



    private RecyclerView recyclerView;
    private PastSerDetailAdptr adapter;
    /**
     * Rebuilt on each displayData call: one entry per distinct match id, in the order the response
     * lists them.
     */
    private List<CmmingMatchesModel> feedsList;
    /**
     * The model being filled for the match the loop is handling; it is reassigned for each kept
     * match, so it only means something inside that loop.
     */
    CmmingMatchesModel current;
    private TextView tourname;
    
    /**
     * seriesid is sent as the tournamentid request parameter; str_tourname only becomes the header
     * text when the response has at least one match.
     */
    String seriesid,str_tourname;
    ProgressDialog progressDialog;
    /**
     * Kept so onDestroy can cancel a fetch that is still running.
     */
    private AsyncTask<RequestPackage, String, String> task;
    private Toolbar toolbar;
    /**
     * Match ids already turned into rows for the current response; used to skip repeats.
     */
    ArrayList<String> arrlist;
    /**
     * Outcome of the most recent connectivity check made in requestData.
     */
    public Boolean isInternet_available = false;
    CheckNetwork checkNetwork = new CheckNetwork();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.ongoing_seriesdetails);

        Bundle oBundle = getIntent().getExtras();
        seriesid = oBundle.getString("ong_seriesId");
        str_tourname=oBundle.getString("ser_name");



        // Header view; displayData fills it only when there is data, so an empty result leaves it
        // as the layout defines it.
        tourname = (TextView) findViewById(R.id.tourname);


        recyclerView = (RecyclerView) findViewById(R.id.ongserdetail_drawerlist);


        // Lays the match rows out in a single vertical column.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Shown before any request starts so the dialog is already open on every path that later
        // dismisses it.
        progressDialog = ProgressDialog.show(PastSerDetails.this,"","Loading...");


        toolbar = (Toolbar) findViewById(R.id.app_bar);

        //setting actionbar
        setSupportActionBar(toolbar);
        // Hides the text title so the toolbar shows only the logo set on the next line.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setLogo(R.drawable.inner_logo);
        // Runs after setLogo so the toolbar already holds a logo view to find.
        View logoView = getToolbarLogoView(toolbar);
        logoView.setOnClickListener(new View.OnClickListener() {

            // Taps on the logo are taken and do nothing.
            public void onClick(View v) {

            }
        });


        // Comes last because displayData writes to recyclerView and tourname, which must be looked
        // up first.
        requestData();


    }

    /**
     * Toolbar gives no direct access to its logo view, so this sets a content description on the
     * logo, searches the toolbar's views for that description, and takes the first match. It
     * returns null when nothing matches.
     */
    public static View getToolbarLogoView(Toolbar toolbar) {
        // Despite the name, this is true when the logo has no description yet.
        boolean hadContentDescription = android.text.TextUtils.isEmpty(toolbar.getLogoDescription());
        // An existing description is reused; otherwise fixed text is set so the search below has
        // something to match.
        CharSequence contentDescription = String.valueOf(!hadContentDescription ? toolbar.getLogoDescription() : "logoContentDescription");
        toolbar.setLogoDescription(contentDescription);
        ArrayList<View> potentialViews = new ArrayList<View>();
        // Matches on content description, not on visible text, so the logo image can be found.
        toolbar.findViewsWithText(potentialViews, contentDescription, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        View logoIcon = null;
        if (potentialViews.size() > 0) {
            logoIcon = potentialViews.get(0);
        }
        // A description added only for the search is removed again, which leaves the toolbar as it
        // was.
        if (hadContentDescription)
            toolbar.setLogoDescription(null);
        return logoIcon;
    }


    /**
     * Either starts a background fetch or, when offline, ends the loading state at once.
     */
    private void requestData() {
        // Asks CheckNetwork whether the device is online and stores the answer in
        // isInternet_available.
        isInternet_available = checkNetwork.isOnline(getApplicationContext());
        if (isInternet_available)
        {
            // Query for the series schedule: json format, type schedule, period 100, status all,
            // and this screen's series id as tournamentid.
            RequestPackage p = new RequestPackage();
            p.setMethod("GET");
            p.setUri("http://www.totalcricinfo.com/cricket/getFeed");
            p.setParam("key", "YOUR_API_KEY");
            p.setParam("format","json");
            p.setParam("type", "schedule");
            p.setParam("period","100");
            p.setParam("tournamentid",seriesid);
            p.setParam("status","all");

            // A new task is made for each request, because an AsyncTask can run only once; the
            // field lets onDestroy cancel it.
            task = new MyTask();
            // doInBackground runs on a worker thread; onPostExecute then runs on the main thread.
            task.execute(p);
        }
        else
        {
            // No task will call back on this path, so the dialog must be closed here.
            progressDialog.dismiss();
            Toast.makeText(getApplicationContext(), "Please check Network Connection", Toast.LENGTH_SHORT).show();
        }


    }


    /**
     * Expects a JSON object holding schedule.matches as an array. A missing key, a wrong type, or
     * a missing field in any match throws JSONException. The catch logs it, no adapter is set, and
     * the dialog is still closed at the end.
     */
    private void displayData(String result) {

        try {

            JSONObject job = new JSONObject(result);

            JSONObject sche= job.getJSONObject("schedule");

            JSONArray matches= sche.getJSONArray("matches");

            // With zero matches no adapter is set and the user sees "No Data Available".
            if(matches.length()!= 0) {
                // Fresh lists for each response, so rows and seen ids from an earlier call don't
                // carry over.
                feedsList = new ArrayList<>();
                arrlist = new ArrayList<String>();

                    tourname.setText(str_tourname);


                for (int i = 0; i < matches.length(); i++) {

                    JSONObject post = matches.getJSONObject(i);


                    String matchID = post.getString("id");


                    System.out.println("befor condition"+arrlist.size());

                    // Only the first match with a given id becomes a row. For ids "10", "11",
                    // "10", two rows are made and the third entry is skipped entirely.
                    if (arrlist.contains(matchID)) {

                        Log.e("result", "contained in the list");
                    } else {

                        arrlist.add(matchID);

                        System.out.println(arrlist.size());

                        Log.e("result", "not contained in the list");


                            // A new model for each kept match, so each list entry is its own
                            // object.
                            current = new CmmingMatchesModel();


                            // Team ids arrive as strings and are read as int for the switches
                            // below. An empty or non-numeric id, as for a team not yet decided,
                            // reads as 0 and gets default_icon.
                            int teamId1 = post.optInt("teamId1");

                            int teamId2 = post.optInt("teamId2") ;

                        // Maps a known team id to the drawable with that number, for example 8 to
                        // logo_8. Any id not listed, such as 0 from the optInt above, gets
                        // default_icon.
                        switch (teamId1) {

                            case 8:
                                current.setFirstteamicon(R.drawable.logo_8);

                                break;

                            case 7:
                                current.setFirstteamicon(R.drawable.logo_7);

                                break;

                            case 6:
                                current.setFirstteamicon(R.drawable.logo_6);
                                break;

                            case 15:

                                current.setFirstteamicon(R.drawable.logo_15);
                                break;

                            case 4:

                                current.setFirstteamicon(R.drawable.logo_4);
                                break;

                            case 3:
                                current.setFirstteamicon(R.drawable.logo_3);
                                break;

                            case 1:

                                current.setFirstteamicon(R.drawable.logo_1);
                                break;

                            case 12:
                                current.setFirstteamicon(R.drawable.logo_12);
                                break;

                            case 5:
                                current.setFirstteamicon(R.drawable.logo_5);
                                break;

                            case 48:
                                current.setFirstteamicon(R.drawable.logo_48);
                                break;

                            case 9:
                                current.setFirstteamicon(R.drawable.logo_9);
                                break;

                            case 41:
                                current.setFirstteamicon(R.drawable.logo_41);

                                break;

                            case 42:
                                current.setFirstteamicon(R.drawable.logo_42);

                                break;

                            case 11:
                                current.setFirstteamicon(R.drawable.logo_11);

                                break;

                            case 43:
                                current.setFirstteamicon(R.drawable.logo_43);

                                break;

                            case 16:
                                current.setFirstteamicon(R.drawable.logo_16);

                                break;

                            case 47:
                                current.setFirstteamicon(R.drawable.logo_47);
                                break;

                            case 45:
                                current.setFirstteamicon(R.drawable.logo_45);
                                break;

                            case 44:
                                current.setFirstteamicon(R.drawable.logo_44);
                                break;

                            case 50:
                                current.setFirstteamicon(R.drawable.logo_50);
                                break;

                            case 52:
                                current.setFirstteamicon(R.drawable.logo_52);
                                break;

                            case 54:
                                current.setFirstteamicon(R.drawable.logo_54);
                                break;

                            case 154:
                                current.setFirstteamicon(R.drawable.logo_154);
                                break;

                            case 135:
                                current.setFirstteamicon(R.drawable.logo_135);
                                break;

                            case 167:
                                current.setFirstteamicon(R.drawable.logo_167);
                                break;

                            case 165:
                                current.setFirstteamicon(R.drawable.logo_165);
                                break;
                            case 166:
                                current.setFirstteamicon(R.drawable.logo_166);
                                break;
                            case 132:
                                current.setFirstteamicon(R.drawable.logo_132);
                                break;
                            case 164:
                                current.setFirstteamicon(R.drawable.logo_164);
                                break;
                            case 133:
                                current.setFirstteamicon(R.drawable.logo_133);
                                break;
                            case 163:
                                current.setFirstteamicon(R.drawable.logo_163);
                                break;


                            default:
                                current.setFirstteamicon(R.drawable.default_icon);
                                break;
                        }

                        // Same id-to-logo table as the first team's; a team added to one switch
                        // must be added to the other as well.
                        switch (teamId2) {

                            case 8:
                                current.setSecondteamicon(R.drawable.logo_8);

                                break;

                            case 7:
                                current.setSecondteamicon(R.drawable.logo_7);

                                break;

                            case 6:
                                current.setSecondteamicon(R.drawable.logo_6);
                                break;

                            case 15:

                                current.setSecondteamicon(R.drawable.logo_15);
                                break;

                            case 4:

                                current.setSecondteamicon(R.drawable.logo_4);
                                break;

                            case 3:
                                current.setSecondteamicon(R.drawable.logo_3);
                                break;

                            case 1:

                                current.setSecondteamicon(R.drawable.logo_1);
                                break;

                            case 12:
                                current.setSecondteamicon(R.drawable.logo_12);
                                break;

                            case 5:
                                current.setSecondteamicon(R.drawable.logo_5);
                                break;

                            case 48:
                                current.setSecondteamicon(R.drawable.logo_48);
                                break;

                            case 9:
                                current.setSecondteamicon(R.drawable.logo_9);
                                break;

                            case 41:
                                current.setSecondteamicon(R.drawable.logo_41);

                                break;

                            case 42:
                                current.setSecondteamicon(R.drawable.logo_42);

                                break;

                            case 11:
                                current.setSecondteamicon(R.drawable.logo_11);

                                break;

                            case 43:
                                current.setSecondteamicon(R.drawable.logo_43);

                                break;

                            case 16:
                                current.setSecondteamicon(R.drawable.logo_16);

                                break;

                            case 47:
                                current.setSecondteamicon(R.drawable.logo_47);
                                break;

                            case 45:
                                current.setSecondteamicon(R.drawable.logo_45);
                                break;

                            case 44:
                                current.setSecondteamicon(R.drawable.logo_44);
                                break;

                            case 50:
                                current.setSecondteamicon(R.drawable.logo_50);
                                break;

                            case 52:
                                current.setSecondteamicon(R.drawable.logo_52);
                                break;

                            case 54:
                                current.setSecondteamicon(R.drawable.logo_54);
                                break;

                            case 154:
                                current.setSecondteamicon(R.drawable.logo_154);
                                break;

                            case 135:
                                current.setSecondteamicon(R.drawable.logo_135);
                                break;

                            case 167:
                                current.setSecondteamicon(R.drawable.logo_167);
                                break;

                            case 165:
                                current.setSecondteamicon(R.drawable.logo_165);
                                break;
                            case 166:
                                current.setSecondteamicon(R.drawable.logo_166);
                                break;
                            case 132:
                                current.setSecondteamicon(R.drawable.logo_132);
                                break;
                            case 164:
                                current.setSecondteamicon(R.drawable.logo_164);
                                break;
                            case 133:
                                current.setSecondteamicon(R.drawable.logo_133);
                                break;
                            case 163:
                                current.setSecondteamicon(R.drawable.logo_163);
                                break;


                            default:
                                current.setSecondteamicon(R.drawable.default_icon);
                                break;
                        }



                            // getString throws when a field is missing, and that abandons the
                            // whole list, not just this match, because the adapter is only set
                            // after the loop ends.
                            current.setTournamentName(post.getString("name"));
                            current.setTor_type(post.getString("type"));
                            current.setFirstteamname(post.getString("team1"));
                            current.setSecondteamname(post.getString("team2"));
                            current.setMatchId(post.getString("id"));

                            // The date must have three dash-separated parts for the indexes below.
                            String date = post.getString("date");

                            // date arrives as yyyy-mm-dd and is shown as dd-mm-yyyy
                            String[] sercurrdate_split = date.split("-");

                            String year = sercurrdate_split[0];
                            String mnth = sercurrdate_split[1];
                            String  day = sercurrdate_split[2];

                            // For example, "2016-03-08" becomes "08-03-2016".
                            String  sermatchdate_rev = day + "-" + mnth+"-"+year;


                            // The model's slots are reused here: description goes where the row
                            // shows a total score, and location goes where it shows overs.
                            current.setTotalscore(post.getString("description"));
                            current.setOvers(post.getString("location"));
                            current.setResult(post.getString("result"));
                            current.setMatch(sermatchdate_rev);

                            // Rows keep the response's order, minus the skipped repeats.
                            feedsList.add(current);



                    }
                }

                // The adapter is built once, after the loop, from the complete list; each
                // displayData call replaces the previous adapter.
                adapter = new PastSerDetailAdptr(getApplicationContext(), feedsList);
                recyclerView.setAdapter(adapter);

            }

            else
            {
                progressDialog.dismiss();
                Toast.makeText(getApplicationContext(), "No Data Available", Toast.LENGTH_SHORT).show();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Runs after success, after the no-data branch and after a caught parse error.
        progressDialog.dismiss();

    }


    /** The fetch stops with the screen, and its dialog closes before the window goes. */
    @Override
    protected void onDestroy() {
        // After cancel, AsyncTask calls onCancelled instead of onPostExecute, so displayData won't
        // run against views that have been torn down.
        if (task != null) {
            task.cancel(true);
        }
        progressDialog.dismiss();
        super.onDestroy();
    }

    private class MyTask extends AsyncTask<RequestPackage, String, String> {

        @Override
        protected void onPreExecute() {


        }

        @Override
        protected String doInBackground(RequestPackage... params) {

            // Only the first package is used. Whatever HttpManager returns goes to onPostExecute,
            // where null is taken as failure.
            return HttpManager.getData(params[0]);
        }

        @Override
        protected void onPostExecute(String result) {

            // A failed fetch only closes the dialog; no message is shown and the list stays empty.
            if (result == null) {
                progressDialog.dismiss();
            } else {
                displayData(result);
            }
        }
    }



}
