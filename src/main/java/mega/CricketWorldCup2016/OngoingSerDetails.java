/*
 * Shows the match schedule of one series. onCreate reads the series id and name from the launching
 * intent, shows a loading dialog and calls requestData. requestData either starts MyTask or, when
 * offline, offers a retry dialog. MyTask fetches the feed on a worker thread and hands the text to
 * displayData on the UI thread, which builds CmmingMatchesModel rows with matchList for an
 * OngoSerDetailAdptr. The progress dialog is shared state: the offline branch, a null result and
 * displayData each dismiss it, and onDestroy cancels the task held in task so no result reaches a
 * finished screen.
 */
package mega.CricketWorldCup2016;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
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

public class OngoingSerDetails extends AppCompatActivity {
    /**
     * Rows of the last successful parse; set only when the feed holds at least one match.
     */
    private List<CmmingMatchesModel> feedsList;
    private RecyclerView recyclerView;
    private OngoSerDetailAdptr adapter;
    String seriesid;
    private Toolbar toolbar;
    ProgressDialog progressDialog;
    /**
     * Kept so onDestroy can cancel a fetch still in flight; null until requestData finds a
     * connection.
     */
    private AsyncTask<RequestPackage, String, String> task;
    private TextView tourname;
    /**
     * Refreshed on every requestData call, including each retry from the offline dialog.
     */
    public Boolean isInternet_available = false;
    /**
     * The activity itself, used by the dialog builder and the intent inside anonymous listeners,
     * where this would mean the listener.
     */
    final Context context = this;
    CheckNetwork checkNetwork = new CheckNetwork();
    String str_tourname;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ongoing_seriesdetails);
        Bundle extras = getIntent().getExtras();
        // getExtras returns null when the intent carries no extras, so this screen must be started
        // with ong_seriesId and ser_name set; ser_name is shown only once matches arrive.
        seriesid= extras.getString("ong_seriesId");
        str_tourname=extras.getString("ser_name");
        tourname=(TextView)findViewById(R.id.tourname);
        recyclerView = (RecyclerView) findViewById(R.id.ongserdetail_drawerlist);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
         // Shown before requestData so it covers the whole fetch; dismissing an already closed
         // dialog does nothing, so the repeated dismiss calls below do no harm.
         progressDialog = ProgressDialog.show(this,"", "Loading...");
        toolbar=(Toolbar)findViewById(R.id.app_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setLogo(R.drawable.inner_logo);
        // setLogo must run first so the toolbar has a logo view for getToolbarLogoView to find;
        // with none found it returns null.
        getToolbarLogoView(toolbar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        requestData();
    }


    // Finds the toolbar's logo view by temporarily tagging it with a content description
    public static View getToolbarLogoView(Toolbar toolbar){

        // True when the toolbar has no logo description, meaning a placeholder is set for the
        // search and cleared afterwards.
        boolean hadContentDescription = TextUtils.isEmpty(toolbar.getLogoDescription());
        CharSequence contentDescription = String.valueOf(!hadContentDescription ? toolbar.getLogoDescription() : "logoContentDescription");
        toolbar.setLogoDescription(contentDescription);

        ArrayList<View> potentialViews = new ArrayList<View>();
        // Collects views whose content description matches; only the first is used, and the result
        // stays null when nothing matches.
        toolbar.findViewsWithText(potentialViews, contentDescription, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        View logoIcon = null;
        if (potentialViews.size() > 0){
            logoIcon = potentialViews.get(0);
        }

        // Only a placeholder set above is removed; an existing description is left as it was.
        if (hadContentDescription)
            toolbar.setLogoDescription(null);
        return logoIcon;
    }

    private void requestData() {
        // Checked on each call, so a retry from the dialog below tests the connection again.
        isInternet_available = checkNetwork.isOnline(getApplicationContext());
        if (isInternet_available) {
            RequestPackage p = new RequestPackage();
            p.setMethod("GET");
            p.setUri("http://www.totalcricinfo.com/cricket/getFeed");
            p.setParam("key", "YOUR_API_KEY");
            p.setParam("format", "json");
            p.setParam("type", "schedule");
            p.setParam("period", "100");
            // The series id from the intent picks the tournament whose schedule is fetched.
            p.setParam("tournamentid", seriesid);
            p.setParam("status","all");
            // execute returns the task itself, stored for onDestroy; the request runs on a worker
            // thread in MyTask.
            task = new MyTask().execute(p);

        } else {
            // Offline: no request is made; the loading dialog closes and an alert asks whether to
            // retry.
            progressDialog.dismiss();
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
            alertDialogBuilder.setTitle("No Internet");
            // With setCancelable(false) the back key and outside touches do not close the alert,
            // so one of the two buttons must be chosen.
            alertDialogBuilder
                    .setMessage("Do you want to try again?")
                    .setCancelable(false)
                    .setPositiveButton("Yes",new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,int id) {
                            // Retries through the same connectivity check; the loading dialog is
                            // not shown again, so a successful retry fetches with no progress
                            // indicator.
                            requestData();
                        }
                    })

                    .setNegativeButton("No",new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,int id) {
                            // Return to the main screen
                            Intent intent=new Intent(context, MainActivity.class);
                            // CLEAR_TOP finishes the activities above an existing MainActivity in
                            // the task, this one included, instead of stacking a second copy.
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        }
                    });
            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();
        }
    }
    /**
     * Runs on the UI thread from onPostExecute and expects a JSON object whose schedule object
     * holds a matches array. A missing key or malformed row raises JSONException, which is caught,
     * so the list stays as it was and only the dialog closes.
     */
    private void displayData(String responseData) {
        try {
            JSONObject object=new JSONObject(responseData);
            JSONObject obj=object.getJSONObject("schedule");
            JSONArray matches = obj.getJSONArray("matches");

            // An empty array shows a toast and leaves the title and list untouched.
            if(matches.length()==0) {
                progressDialog.dismiss();
                Toast.makeText(getApplicationContext(), "No Data Available", Toast.LENGTH_SHORT).show();
            }else {

                tourname.setText(str_tourname);
                // matchList throws on any row missing a required string, so one bad row discards
                // the whole list rather than only that row.
                feedsList = matchList(matches);
                adapter = new OngoSerDetailAdptr(getApplicationContext(), feedsList);
                recyclerView.setAdapter(adapter);

            }

        } catch(JSONException e){
            e.printStackTrace();
        }
        // Runs after both branches and after a caught parse error, so the dialog closes whatever
        // the JSON held.
        progressDialog.dismiss();
    }

    /**
     * One row per match id, in feed order. FutureSerDetails shows its series the same way.
     */
    static List<CmmingMatchesModel> matchList(JSONArray matches) throws JSONException {
        // Static and free of view access, so it works on any parsed matches array; arrlist holds
        // the ids already turned into rows.
        List<CmmingMatchesModel> feedsList = new ArrayList<CmmingMatchesModel>();
        ArrayList<String> arrlist = new ArrayList<String>();
        for (int i = 0; i < matches.length(); i++) {
            JSONObject post = matches.getJSONObject(i);
            // The id decides duplicates: the first row with a given id is kept and later ones are
            // skipped, so ids 7, 9, 7 give two rows. ArrayList.contains makes each check linear in
            // the rows kept so far.
            String matchID=post.getString("id");
            System.out.println("befor condition"+arrlist.size());

            // Skip matches already added
            if(arrlist.contains(matchID))
            {
                Log.e("result","contained in the list");
            }
            else
            {
                arrlist.add(matchID);
                System.out.println(arrlist.size());
                Log.e("result","not contained in the list");
                CmmingMatchesModel current = new CmmingMatchesModel();
                // teamId1 and teamId2 arrive as strings. An empty or non-numeric id, as for a team
                // not yet decided, reads as 0 and gets default_icon.
                int teamid1=post.optInt("teamId1");
                int teamid2=post.optInt("teamId2");
                // Both switches cover the same set of ids, so a new logo must be added to each.
                // For example, teamId1 44 gives logo_44, while 2, which has no case, falls to
                // default_icon.
                switch (teamid1)
                {
                    case 11: current.setFirstteamicon(R.drawable.logo_11);
                        break;
                    case 12: current.setFirstteamicon(R.drawable.logo_12);
                        break;
                    case 1: current.setFirstteamicon(R.drawable.logo_1);
                        break;
                    case 3: current.setFirstteamicon(R.drawable.logo_3);
                        break;
                    case 4: current.setFirstteamicon(R.drawable.logo_4);
                        break;
                    case 5: current.setFirstteamicon(R.drawable.logo_5);
                        break;
                    case 6: current.setFirstteamicon(R.drawable.logo_6);
                        break;
                    case 7: current.setFirstteamicon(R.drawable.logo_7);
                        break;
                    case 8: current.setFirstteamicon(R.drawable.logo_8);
                        break;
                    case 9: current.setFirstteamicon(R.drawable.logo_9);
                        break;
                    case 15: current.setFirstteamicon(R.drawable.logo_15);
                        break;
                    case 16: current.setFirstteamicon(R.drawable.logo_16);
                        break;
                    case 41: current.setFirstteamicon(R.drawable.logo_41);
                        break;
                    case 42: current.setFirstteamicon(R.drawable.logo_42);
                        break;
                    case 43: current.setFirstteamicon(R.drawable.logo_43);
                        break;
                    case 44: current.setFirstteamicon(R.drawable.logo_44);
                        break;
                    case 45: current.setFirstteamicon(R.drawable.logo_45);
                        break;
                    case 47: current.setFirstteamicon(R.drawable.logo_47);
                        break;
                    case 48: current.setFirstteamicon(R.drawable.logo_48);
                        break;
                    case 50: current.setFirstteamicon(R.drawable.logo_50);
                        break;
                    case 52: current.setFirstteamicon(R.drawable.logo_52);
                        break;
                    case 54: current.setFirstteamicon(R.drawable.logo_54);
                        break;
                    case 133: current.setFirstteamicon(R.drawable.logo_133);
                        break;
                    case 132: current.setFirstteamicon(R.drawable.logo_132);
                        break;
                    case 135: current.setFirstteamicon(R.drawable.logo_135);
                        break;
                    case 154: current.setFirstteamicon(R.drawable.logo_154);
                        break;
                    case 163: current.setFirstteamicon(R.drawable.logo_163);
                        break;
                    case 164: current.setFirstteamicon(R.drawable.logo_164);
                        break;
                    case 165: current.setFirstteamicon(R.drawable.logo_165);
                        break;
                    case 166: current.setFirstteamicon(R.drawable.logo_166);
                        break;
                    case 167: current.setFirstteamicon(R.drawable.logo_167);
                        break;
                    default: current.setFirstteamicon(R.drawable.default_icon);
                }

                // Same mapping for the second team; the cases are listed in a different order but
                // match one for one.
                switch (teamid2)
                {
                    case 1: current.setSecondteamicon(R.drawable.logo_1);
                        break;
                    case 3: current.setSecondteamicon(R.drawable.logo_3);
                        break;
                    case 4: current.setSecondteamicon(R.drawable.logo_4);
                        break;
                    case 5: current.setSecondteamicon(R.drawable.logo_5);
                        break;
                    case 6: current.setSecondteamicon(R.drawable.logo_6);
                        break;
                    case 7: current.setSecondteamicon(R.drawable.logo_7);
                        break;
                    case 8: current.setSecondteamicon(R.drawable.logo_8);
                        break;
                    case 9: current.setSecondteamicon(R.drawable.logo_9);
                        break;
                    case 11: current.setSecondteamicon(R.drawable.logo_11);
                        break;
                    case 12: current.setSecondteamicon(R.drawable.logo_12);
                        break;
                    case 15: current.setSecondteamicon(R.drawable.logo_15);
                        break;
                    case 16: current.setSecondteamicon(R.drawable.logo_16);
                        break;
                    case 41: current.setSecondteamicon(R.drawable.logo_41);
                        break;
                    case 42: current.setSecondteamicon(R.drawable.logo_42);
                        break;
                    case 43: current.setSecondteamicon(R.drawable.logo_43);
                        break;
                    case 44: current.setSecondteamicon(R.drawable.logo_44);
                        break;
                    case 45: current.setSecondteamicon(R.drawable.logo_45);
                        break;
                    case 47: current.setSecondteamicon(R.drawable.logo_47);
                        break;
                    case 48: current.setSecondteamicon(R.drawable.logo_48);
                        break;
                    case 50: current.setSecondteamicon(R.drawable.logo_50);
                        break;
                    case 52: current.setSecondteamicon(R.drawable.logo_52);
                        break;
                    case 54: current.setSecondteamicon(R.drawable.logo_54);
                        break;
                    case 133: current.setSecondteamicon(R.drawable.logo_133);
                        break;
                    case 132: current.setSecondteamicon(R.drawable.logo_132);
                        break;
                    case 135: current.setSecondteamicon(R.drawable.logo_135);
                        break;
                    case 154: current.setSecondteamicon(R.drawable.logo_154);
                        break;
                    case 163: current.setSecondteamicon(R.drawable.logo_163);
                        break;
                    case 164: current.setSecondteamicon(R.drawable.logo_164);
                        break;
                    case 165: current.setSecondteamicon(R.drawable.logo_165);
                        break;
                    case 166: current.setSecondteamicon(R.drawable.logo_166);
                        break;
                    case 167: current.setSecondteamicon(R.drawable.logo_167);
                        break;
                    default: current.setSecondteamicon(R.drawable.default_icon);
                }
                // getString throws JSONException when a key is missing; a JSON null is read as the
                // text null.
                current.setTournamentName(post.getString("name"));
                current.setTor_type(post.getString("type"));
                current.setFirstteamname(post.getString("team1"));
                current.setSecondteamname(post.getString("team2"));
                current.setMatchId(post.getString("id"));
                // Reorder the date from year-month-day to day-month-year
                String sercurrtdate=post.getString("date");
                // The date needs at least two hyphens; with fewer, the indexing below throws
                // ArrayIndexOutOfBoundsException, which is not a JSONException and so is not
                // caught in displayData.
                String[] sercurrdate_split = sercurrtdate.split("-");
                String year = sercurrdate_split[0];
                String mnth = sercurrdate_split[1];
                String date = sercurrdate_split[2];
                String sermatchdate_rev=date+"-"+mnth+"-"+year;
                // The description is stored through setTotalscore and the reordered date through
                // setOvers; PastSerDetailAdptr reads them back through getTotalscore and getOvers.
                current.setTotalscore(post.getString("description"));
                current.setOvers(sermatchdate_rev);
                current.setResult(post.getString("result"));
                current.setMatch(post.getString("location"));
                feedsList.add(current);

            }
        }
        return feedsList;
    }

    /** The fetch stops with the screen, and its dialog closes before the window goes. */
    @Override
    protected void onDestroy() {
        if (task != null) {
            // cancel(true) also interrupts the worker thread, and a cancelled AsyncTask calls
            // onCancelled instead of onPostExecute, so displayData does not run after this point.
            task.cancel(true);
        }
        progressDialog.dismiss();
        super.onDestroy();
    }

    /**
     * An inner class, so it holds the activity and reaches progressDialog and displayData
     * directly; it takes one RequestPackage and returns the response body as a string.
     */
    private class MyTask extends AsyncTask<RequestPackage, String, String> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(RequestPackage... params) {

            // Only the first package is used; HttpManager.getData runs here on the worker thread.
            return HttpManager.getData(params[0]);
        }
        @Override
        protected void onPostExecute(String result) {
            // A null result counts as a failed fetch: the dialog closes and the screen stays empty
            // with no message.
            if(result==null){
                progressDialog.dismiss();
                return;
            }
            displayData(result);
        }
    }
}
