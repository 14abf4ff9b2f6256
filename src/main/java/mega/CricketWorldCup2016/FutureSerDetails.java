/*
 * Shows the match schedule of one series chosen in FutureAdapter, whose click passes the series id
 * and name as the matchId and ser_name extras. onCreate sets up the toolbar and list, shows a
 * loading dialog and calls requestData. requestData either starts MyTask or, with no network,
 * offers a retry dialog. MyTask fetches the feed off the main thread and hands the text to
 * displayData, which parses the matches, fills the list and closes the dialog. The task and
 * progressDialog fields are shared across these steps, so onDestroy can cancel the fetch and close
 * the dialog.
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
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FutureSerDetails extends AppCompatActivity {

    ProgressDialog progressDialog;
    private AsyncTask<RequestPackage, String, String> task;
    private RecyclerView recyclerView;
    private Toolbar toolbar;
    private OngoSerDetailAdptr adapter;
    CmmingMatchesModel current;
    public Boolean isInternet_available = false;
    final Context context = this;
    CheckNetwork checkNetwork = new CheckNetwork();
    ArrayList<String> arrlist;
    private ProgressBar progressBar;
    String seriesid, tourname;
    private List<CmmingMatchesModel> feedsList;
    private TextView ftourname;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.future_seriesdetails);
        Bundle extras = getIntent().getExtras();
        // The series id arrives under the key matchId, as FutureAdapter puts it, and is sent on as
        // the tournamentid request parameter.
        seriesid = extras.getString("matchId");
        tourname = extras.getString("ser_name");
        ftourname=(TextView)findViewById(R.id.ftourname);
        recyclerView = (RecyclerView)findViewById(R.id.futureserdetail_drawerlist);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        toolbar = (Toolbar) findViewById(R.id.app_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setLogo(R.drawable.inner_logo);
        // Shown before the request starts; every exit path of the fetch dismisses it, including a
        // null result and a JSON error.
        progressDialog = ProgressDialog.show(this, "", "Loading...");
        View view=getToolbarLogoView(toolbar);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        requestData();
    }
    /**
     * Finds the toolbar's logo ImageView by its content description. When the toolbar has no logo
     * description, which is when the flag is true, a marker text is set first. All views whose
     * content description matches are collected and the first is taken. The description is then
     * reset to null. Returns null if no view matched.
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
    private void requestData()
    {
        isInternet_available = checkNetwork.isOnline(getApplicationContext());

        // The connectivity check runs on each call, so the Yes button of the dialog below retries
        // from here; a retry shows no new loading dialog, because this branch has already
        // dismissed it.
        if(isInternet_available) {

            RequestPackage p = new RequestPackage();
            p.setMethod("GET");
            p.setUri("http://www.totalcricinfo.com/cricket/getFeed");
            p.setParam("key", "YOUR_API_KEY");
            p.setParam("format", "json");
            p.setParam("type", "schedule");
            p.setParam("period", "100");
            // Together these ask the feed for the JSON schedule of this one tournament, with the
            // status filter set to all.
            p.setParam("tournamentid", seriesid);
            p.setParam("status", "all");
            task = new MyTask();
            task.execute(p);
        }
        else
        {
            progressDialog.dismiss();
            // no internet show dialog to reconnect
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
            alertDialogBuilder.setTitle("No Internet");
            alertDialogBuilder.setMessage("Do you want to try again?").setCancelable(false)
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {

                            requestData();
                        }
                    })
                    .setNegativeButton("No", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {

                            Intent intent = new Intent(context, MainActivity.class);
                            // If MainActivity is already in the task, the activities stacked above
                            // it are closed.
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        }
                    });
            AlertDialog alertDialog = alertDialogBuilder.create();

            alertDialog.show();
        }

    }
    /** The fetch stops with the screen, and its dialog closes before the window goes. */
    @Override
    protected void onDestroy() {
        if (task != null) {
            // Once cancelled, AsyncTask calls onCancelled instead of onPostExecute, so displayData
            // does not run against a finished screen.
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

            // Runs on a worker thread; onPostExecute treats a null return from HttpManager as a
            // failed fetch.
            return HttpManager.getData(params[0]);
        }

        @Override
        protected void onPostExecute(String result) {

            // On failure only the dialog closes; the list stays empty and no message is shown.
            if (result == null) {
                progressDialog.dismiss();
            } else
                displayData(result);
        }

    }

    /**
     * Shows the series' matches as OngoingSerDetails does, into this screen's views.
     */
    private void displayData(String responseData) {
        try {
            // A missing schedule or matches key throws JSONException, which is only logged; the
            // dismiss after the catch still runs, so the dialog never stays open on bad data. For
            // example, a body of {"schedule":{"matches":[]}} reaches the toast and leaves the
            // title text unset.
            JSONArray matches = new JSONObject(responseData).getJSONObject("schedule").getJSONArray("matches");
            if (matches.length() == 0) {
                Toast.makeText(getApplicationContext(), "No Data Available", Toast.LENGTH_SHORT).show();
            } else {
                ftourname.setText(tourname);
                feedsList = OngoingSerDetails.matchList(matches);
                adapter = new OngoSerDetailAdptr(getApplicationContext(), feedsList);
                recyclerView.setAdapter(adapter);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        progressDialog.dismiss();
    }
}
