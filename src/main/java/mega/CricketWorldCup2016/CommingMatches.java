/*
 * Loads upcoming cricket matches from a web feed and shows them as a scrollable list under a
 * toolbar and navigation drawer, with a banner ad when a network is available. onCreate calls
 * checknetwork, which shows a loading dialog and either starts the background fetch or offers a
 * retry dialog. MyTask fetches the feed off the main thread and hands the text to displayData.
 * displayData parses the JSON, drops repeated match ids and matches that have already started,
 * builds one model per remaining match, and binds the list to a CommingMatchesAdapter. The shared
 * progressDialog stays open from checknetwork until the data is shown or the load fails.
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
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommingMatches extends AppCompatActivity implements FragmentDrawer.FragmentDrawerListener {
    private Toolbar toolbar;
    private RecyclerView recyclerView;
    /**
     * Rows handed to the adapter; displayData appends to it, and the adapter reads the same list.
     */
    private List<CmmingMatchesModel> feedsList;
    private CommingMatchesAdapter adapter;
    /**
     * Result of the last CheckNetwork query, refreshed on every checknetwork call, including
     * retries.
     */
    public Boolean isInternet_available = false;
    private FragmentDrawer drawerFragment;
    /**
     * Opened in checknetwork and closed on each end of the load: no network, a null fetch result,
     * or the end of displayData. Because onCreate always calls checknetwork, this is set before
     * onDestroy dismisses it.
     */
    ProgressDialog progressDialog;
    /**
     * Kept so that onDestroy can cancel a fetch that is still running.
     */
    private AsyncTask<RequestPackage, String, String> task;
    /**
     * Model for the match displayData is building; it is replaced with a new object for every id
     * not seen before.
     */
    CmmingMatchesModel current;
    /**
     * Match ids already handled in the current displayData pass, used to skip repeated entries in
     * the feed.
     */
    ArrayList<String> arrlist;
    final Context context = this;
    CheckNetwork checkNetwork = new CheckNetwork();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Layout, toolbar and drawer must be set up before checknetwork, because a successful load
        // binds data to recyclerView.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.commingmatches_recycleview);
        feedsList = new ArrayList<CmmingMatchesModel>();
        toolbar = (Toolbar) findViewById(R.id.app_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle("Coming Matches");
        recyclerView = (RecyclerView) findViewById(R.id.cmming_drawerlist);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        drawerFragment = (FragmentDrawer) getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);
        drawerFragment.setUp(R.id.fragment_navigation_drawer, (DrawerLayout) findViewById(R.id.drawer_layout), toolbar);
        drawerFragment.setDrawerListener(this);
        // Starts the first load. The ad banner below uses its own connectivity check and does not
        // wait for the load.
        checknetwork();

        // With no network the banner container is hidden, so it takes no space in the layout.
        if(isOnline()){
            AdView adview=new AdView(this);
            adview.setAdSize(AdSize.SMART_BANNER);
            adview.setAdUnitId(Glob.Banner);
            RelativeLayout layout= (RelativeLayout) findViewById(R.id.adView);
            layout.addView(adview);
            AdRequest adReq=new AdRequest.Builder().build();
            adview.loadAd(adReq);
        }else {
            RelativeLayout layout= (RelativeLayout) findViewById(R.id.adView);
            layout.setVisibility(View.GONE);
        }
    }

    /**
     * Entry point for loading and for each retry. When connected it calls requestData and leaves
     * the dialog open for MyTask and displayData to close. Otherwise it closes the dialog and asks
     * whether to retry. Yes calls this method again, and No returns to MainActivity.
     */
    public void checknetwork() {
        progressDialog = ProgressDialog.show(this, "", "Loading...");
        isInternet_available = checkNetwork.isOnline(getApplicationContext());
        if (isInternet_available) {
            requestData();
        } else {
            progressDialog.dismiss();
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
            alertDialogBuilder.setTitle("No Internet");
            // Not cancelable, so the user must pick Yes or No; back cannot dismiss the dialog and
            // leave an empty screen.
            alertDialogBuilder.setMessage("Do you want to try again?").setCancelable(false)
                    .setPositiveButton("Yes", new RetryClickListener())
                    .setNegativeButton("No", new MainActivityClickListener());
            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();
        }
    }

    /**
     * True only when there is an active network that is connected or connecting; a null
     * NetworkInfo, meaning no active network, gives false.
     */
    public boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }

    @Override
    public void onDrawerItemSelected(View view, int position) {
        displayView(position);
    }

    /**
     * Maps drawer positions to screens: 0 main, 1 live, 2 recent, 4 fixtures, 5 ratings. Position
     * 3 and any other position fall through to default and do nothing.
     */
    private void displayView(int position) {
        switch (position) {
            case 0:
                startActivity(new Intent(CommingMatches.this, MainActivity.class));
                break;
            case 1:
                startActivity(new Intent(CommingMatches.this, LiveMatches.class));
                break;
            case 2:
                startActivity(new Intent(CommingMatches.this, RecentMatches.class));
                break;
            case 4:
                startActivity(new Intent(CommingMatches.this, SeriesFixtures.class));
                break;
            case 5:
                startActivity(new Intent(CommingMatches.this, IccRatings.class));
                break;
            default:
                break;

        }
    }

    /**
     * Finds the View that shows the toolbar logo by matching content descriptions, and returns
     * null if none matches.
     */
    public static View getToolbarLogoView(Toolbar toolbar) {
        String contentDescription;
        // Despite its name, this flag is true when the toolbar has no logo description.
        boolean hadContentDescription = TextUtils.isEmpty(toolbar.getLogoDescription());
        if (!hadContentDescription) {
            contentDescription = String.valueOf(toolbar.getLogoDescription());
        } else {
            contentDescription = "logoContentDescription";
        }
        // A toolbar with no description is given a marker text so that findViewsWithText has
        // something to match.
        toolbar.setLogoDescription(contentDescription);
        ArrayList<View> potentialViews = new ArrayList<View>();
        toolbar.findViewsWithText(potentialViews, contentDescription, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        View logoIcon = null;
        if (potentialViews.size() > 0) {
            logoIcon = potentialViews.get(0);
        }
        // Only the marker set by this method is removed; a description the toolbar already had is
        // left in place.
        if (hadContentDescription)
            toolbar.setLogoDescription(null);
        return logoIcon;
    }

    /**
     * Builds a GET request whose query asks for upcoming matches in JSON, then runs it on MyTask.
     * Its result reaches displayData through onPostExecute.
     */
    private void requestData() {
        RequestPackage p = new RequestPackage();
        p.setMethod("GET");
        p.setUri("http://www.totalcricinfo.com/cricket/getFeed");
        p.setParam("key", "YOUR_API_KEY");
        p.setParam("format", "json");
        p.setParam("type", "schedule");
        p.setParam("period", "100");
        p.setParam("status", "upcoming");
        // The running task is stored so that onDestroy can cancel it.
        task = new MyTask().execute(p);
    }

    /** The fetch stops with the screen, and its dialog closes before the window goes. */
    @Override
    protected void onDestroy() {
        if (task != null) {
            task.cancel(true);
        }
        progressDialog.dismiss();
        super.onDestroy();
    }

    /**
     * doInBackground runs on a worker thread. onPostExecute runs on the main thread, where the
     * dialog and views may be touched.
     */
    private class MyTask extends AsyncTask<RequestPackage, String, String> {
        protected void onPreExecute() {
        }
        protected String doInBackground(RequestPackage... params) {
            return HttpManager.getData(params[0]);
        }
        protected void onPostExecute(String result) {
            // A null result, meaning the fetch gave no data, only closes the dialog; the list
            // stays empty and no message is shown.
            if (result == null) {
                progressDialog.dismiss();
            } else
                displayData(result);
        }
    }

    /**
     * Expects an object with schedule.matches as an array of matches. Each new id is turned into a
     * model, but it is added to feedsList only if its GMT start is still in the future. Any
     * per-match failure (a bad date, a missing key or a non-numeric team id) is caught in the
     * inner handlers and skips that match.
     */
    private void displayData(String result) {
        JSONObject jsonObj;
        try {
            jsonObj = new JSONObject(result);
            JSONObject HomeJSONobj = jsonObj.getJSONObject("schedule");
            JSONArray MatchList = HomeJSONobj.getJSONArray("matches");
            String matchId;
            String MatchGMTTime;
            String moremsg;
            int teamId1, teamId2;
            if (MatchList.length() != 0) {
                // Created fresh on each call, so duplicate checks cover only this one response.
                // The contains lookup is linear, so a pass costs O(n²) in the number of matches.
                arrlist = new ArrayList<String>();
                for (int i = 0; i < MatchList.length(); i++) {
                    JSONObject obj = MatchList.getJSONObject(i);
                    matchId = obj.getString("id");
                    System.out.println("befor condition" + arrlist.size());
                    if (arrlist.contains(matchId)) {
                        Log.e("result", "contained in the list");
                    } else {
                        // The id is recorded before the time filter and parsing, so a later entry
                        // with the same id is skipped even if this one is dropped or fails.
                        arrlist.add(matchId);
                        System.out.println(arrlist.size());
                        Log.e("result", "not contained in the list");
                        current = new CmmingMatchesModel();
                        String currdate = obj.getString("date");
                        String[] currdate_split = currdate.split("-");
                        String year = currdate_split[0];
                        String mnth = currdate_split[1];
                        String date = currdate_split[2];
                        // The feed date is year-month-day; for example, "2016-03-14" becomes
                        // "14-03-2016". A date with fewer than three dash-separated parts throws
                        // ArrayIndexOutOfBoundsException, which the inner catches here do not
                        // handle.
                        String matchdate_rev = date + "-" + mnth + "-" + year;
                        MatchGMTTime = obj.getString("GMTTime");
                        // Both parsing and formatting use the device's default time zone, so
                        // adding 5:30 to the parsed value shifts the clock text by exactly that
                        // much on any device.
                        SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
                        Date d = null;
                        try {
                            d = df.parse(matchdate_rev + " " + MatchGMTTime);
                            // Shift the GMT start time to IST (+5:30)
                            Calendar cal = Calendar.getInstance();
                            cal.setTime(d);
                            cal.add(Calendar.HOUR, 5);
                            cal.add(Calendar.MINUTE, 30);
                            // Date and time shift together, so a shift past midnight shows the
                            // next day: "20:00:00" plus 5:30 is 01:30 on the following date.
                            Date dateObj = cal.getTime();
                            // h counts hours 1 to 12, so 13:00 prints "1:00 PM" and 12:30 prints
                            // "12:30 PM".
                            SimpleDateFormat displayFormat = new SimpleDateFormat("h:mm a");
                            // For example, 14-03-2016 at 20:00:00 GMT gives "15-03-2016 (1:30 AM -
                            // IST)".
                            moremsg = (new SimpleDateFormat("dd-MM-yyyy").format(dateObj) + " (" + displayFormat.format(dateObj) + " - IST)");
                            current.setOvers(moremsg);
                            current.setMatchISTTime(displayFormat.format(dateObj));
                        } catch (ParseException e1) {
                            e1.printStackTrace();
                        }
                        // Only keep matches that start after the current GMT time
                        DateFormat df1 = new SimpleDateFormat("dd-MM-yy HH:mm:ss");
                        df1.setTimeZone(TimeZone.getTimeZone("GMT"));
                        // Formats the current time in GMT, matching the time zone of the feed's
                        // GMTTime.
                        String currentTime = df1.format(new Date());
                        SimpleDateFormat myFormat = new SimpleDateFormat("dd-MM-yy HH:mm:ss");
                        try {
                            // Both texts are parsed in the same default zone, so comparing them
                            // compares GMT clock readings. With this pattern, "16" is read into
                            // the current century and a four-digit year such as "2016" is taken
                            // literally, so the two values line up.
                            Date date1 = myFormat.parse(currentTime);
                            Date date2 = myFormat.parse(matchdate_rev + ' ' + MatchGMTTime);
                            // Matches whose start is now or earlier are dropped. A missing or
                            // non-numeric team id throws an exception, which also drops the match.
                            if (date1.before(date2)) {
                                teamId1 = Integer.parseInt(obj.getString("teamId1"));
                                teamId2 = Integer.parseInt(obj.getString("teamId2"));

                                // Listed team ids map to the logo drawable with the same number;
                                // any other id gets default_icon. The second switch uses the same
                                // table.
                                switch (teamId1){
                                    case 1: current.setFirstteamicon(R.drawable.logo_1); break;
                                    case 3: current.setFirstteamicon(R.drawable.logo_3); break;
                                    case 4: current.setFirstteamicon(R.drawable.logo_4); break;
                                    case 5: current.setFirstteamicon(R.drawable.logo_5); break;
                                    case 6: current.setFirstteamicon(R.drawable.logo_6); break;
                                    case 7: current.setFirstteamicon(R.drawable.logo_7); break;
                                    case 8: current.setFirstteamicon(R.drawable.logo_8); break;
                                    case 9: current.setFirstteamicon(R.drawable.logo_9); break;
                                    case 11: current.setFirstteamicon(R.drawable.logo_11); break;
                                    case 12: current.setFirstteamicon(R.drawable.logo_12); break;
                                    case 15: current.setFirstteamicon(R.drawable.logo_15); break;
                                    case 16: current.setFirstteamicon(R.drawable.logo_16); break;
                                    case 41: current.setFirstteamicon(R.drawable.logo_41); break;
                                    case 42: current.setFirstteamicon(R.drawable.logo_42); break;
                                    case 43: current.setFirstteamicon(R.drawable.logo_43); break;
                                    case 44: current.setFirstteamicon(R.drawable.logo_44); break;
                                    case 45: current.setFirstteamicon(R.drawable.logo_45); break;
                                    case 47: current.setFirstteamicon(R.drawable.logo_47); break;
                                    case 48: current.setFirstteamicon(R.drawable.logo_48); break;
                                    case 50: current.setFirstteamicon(R.drawable.logo_50); break;
                                    case 52: current.setFirstteamicon(R.drawable.logo_52); break;
                                    case 54: current.setFirstteamicon(R.drawable.logo_54); break;
                                    case 132: current.setFirstteamicon(R.drawable.logo_132); break;
                                    case 133: current.setFirstteamicon(R.drawable.logo_133); break;
                                    case 135: current.setFirstteamicon(R.drawable.logo_135); break;
                                    case 154: current.setFirstteamicon(R.drawable.logo_154); break;
                                    case 163: current.setFirstteamicon(R.drawable.logo_163); break;
                                    case 164: current.setFirstteamicon(R.drawable.logo_164); break;
                                    case 165: current.setFirstteamicon(R.drawable.logo_165); break;
                                    case 166: current.setFirstteamicon(R.drawable.logo_166); break;
                                    case 167: current.setFirstteamicon(R.drawable.logo_167); break;
                                    default: current.setFirstteamicon(R.drawable.default_icon); break;
                                }
                                switch (teamId2){
                                    case 1: current.setSecondteamicon(R.drawable.logo_1); break;
                                    case 3: current.setSecondteamicon(R.drawable.logo_3); break;
                                    case 4: current.setSecondteamicon(R.drawable.logo_4); break;
                                    case 5: current.setSecondteamicon(R.drawable.logo_5); break;
                                    case 6: current.setSecondteamicon(R.drawable.logo_6); break;
                                    case 7: current.setSecondteamicon(R.drawable.logo_7); break;
                                    case 8: current.setSecondteamicon(R.drawable.logo_8); break;
                                    case 9: current.setSecondteamicon(R.drawable.logo_9); break;
                                    case 11: current.setSecondteamicon(R.drawable.logo_11); break;
                                    case 12: current.setSecondteamicon(R.drawable.logo_12); break;
                                    case 15: current.setSecondteamicon(R.drawable.logo_15); break;
                                    case 16: current.setSecondteamicon(R.drawable.logo_16); break;
                                    case 41: current.setSecondteamicon(R.drawable.logo_41); break;
                                    case 42: current.setSecondteamicon(R.drawable.logo_42); break;
                                    case 43: current.setSecondteamicon(R.drawable.logo_43); break;
                                    case 44: current.setSecondteamicon(R.drawable.logo_44); break;
                                    case 45: current.setSecondteamicon(R.drawable.logo_45); break;
                                    case 47: current.setSecondteamicon(R.drawable.logo_47); break;
                                    case 48: current.setSecondteamicon(R.drawable.logo_48); break;
                                    case 50: current.setSecondteamicon(R.drawable.logo_50); break;
                                    case 52: current.setSecondteamicon(R.drawable.logo_52); break;
                                    case 54: current.setSecondteamicon(R.drawable.logo_54); break;
                                    case 132: current.setSecondteamicon(R.drawable.logo_132); break;
                                    case 133: current.setSecondteamicon(R.drawable.logo_133); break;
                                    case 135: current.setSecondteamicon(R.drawable.logo_135); break;
                                    case 154: current.setSecondteamicon(R.drawable.logo_154); break;
                                    case 163: current.setSecondteamicon(R.drawable.logo_163); break;
                                    case 164: current.setSecondteamicon(R.drawable.logo_164); break;
                                    case 165: current.setSecondteamicon(R.drawable.logo_165); break;
                                    case 166: current.setSecondteamicon(R.drawable.logo_166); break;
                                    case 167: current.setSecondteamicon(R.drawable.logo_167); break;
                                    default:current.setSecondteamicon(R.drawable.default_icon);break;
                                }
                                current.setTournamentName(obj.getString("tournamentName"));
                                current.setTor_type(obj.getString("type"));
                                current.setFirstteamname(obj.getString("team1"));
                                current.setSecondteamname(obj.getString("team2"));
                                current.setMatchId(obj.getString("id"));
                                // The feed's description is stored in the totalscore field, and
                                // that field is what the adapter shows in the score view.
                                current.setTotalscore(obj.getString("description"));
                                // The result field holds the raw GMT start time with a " - GMT"
                                // suffix.
                                current.setResult(obj.getString("GMTTime")+" - GMT");
                                current.setMatch(obj.getString("location"));
                                current.setMatchDate(matchdate_rev);
                                current.setMatchLocalTime(obj.getString("localTime"));
                                current.setMatchGMTTime(obj.getString("GMTTime"));
                                // current is added only after every getString has succeeded. If a
                                // key is missing, the model is dropped instead of being added
                                // half-filled.
                                feedsList.add(current);
                            }
                        } catch (Exception e)
                        {e.printStackTrace();}
                    }
                }
                // A new adapter is made on each call from the full list. It is set even when every
                // match was filtered out, which gives an empty list with no message.
                adapter = new CommingMatchesAdapter(getApplicationContext(), feedsList);
                recyclerView.setAdapter(adapter);
            } else {
                // A schedule with an empty matches array shows a short toast instead of a list.
                progressDialog.dismiss();
                Toast.makeText(getApplicationContext(), "No Data Available", Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs after every path, including a JSONException for a missing schedule or matches, so
        // the dialog never stays open once data has arrived.
        progressDialog.dismiss();
    }

    class RetryClickListener implements DialogInterface.OnClickListener {
        public void onClick(DialogInterface dialog, int id) {
            // Runs the whole check again. It reopens the loading dialog and loads if the network
            // is back.
            checknetwork();
        }
    }

    class MainActivityClickListener implements DialogInterface.OnClickListener {
        public void onClick(DialogInterface dialog, int id) {
            Intent i = new Intent(CommingMatches.this, MainActivity.class);
            // CLEAR_TOP brings back an existing MainActivity and removes the activities above it.
            // finish closes this screen as well.
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
            finish();
        }
    }
}
