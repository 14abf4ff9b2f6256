/*
 * Fetches the team Test ratings feed as JSON and fills a ListView with one row per team, following
 * the same flow as the T20 screen. onCreateView shows a loading dialog, empties the row list and
 * calls requestData; MyTask downloads on a worker thread, and displayData parses the teams, picks
 * a logo by team id and installs a new adapter. When the device is offline, requestData closes the
 * loading dialog and opens a non-cancelable alert in place of a toast. Its Yes button runs
 * requestData again through RetryListener, and No starts MainActivity through
 * MainActivityListener. onDestroyView cancels any running task and closes the loading dialog.
 */
package mega.CricketWorldCup2016;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_TestRatings extends Fragment {

    /**
     * The last inflated view of this fragment. onCreateView detaches it from any old parent
     * before inflating a new one.
     */
    private View TRating_RootView;
    private TestRatingAdapter TRating_Adapter;
    private RecyclerView TRating_RecyclerView;
    private ListView listview;

    private boolean isViewShown=false;
    /**
     * Shown in onCreateView before requestData runs, and dismissed when offline, on a null
     * download, at the end of displayData and in onDestroyView.
     */
    ProgressDialog progressDialog;
    /**
     * The fetch from the latest requestData call, cancelled in onDestroyView; it remains null
     * while every attempt found the device offline.
     */
    private AsyncTask<RequestPackage, String, String> task;
    public Boolean isInternet_available = false;
    /**
     * Rows handed to the adapter. displayData appends to it, so onCreateView clears it before each
     * load to avoid duplicate rows.
     */
    public ArrayList<TestRatingModel> testRatingModel = new ArrayList<>();
    /**
     * A single instance reused by every requestData call, including retries from the alert.
     */
    CheckNetwork checkNetwork= new CheckNetwork();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        if (TRating_RootView != null) {
            ViewGroup parent = (ViewGroup) TRating_RootView.getParent();
            if (parent != null)
                parent.removeView(TRating_RootView);
        }
        try {
            // attachToRoot is false since the fragment manager attaches the returned view to the
            // container.
            TRating_RootView = inflater.inflate(R.layout.fragment_testratings, container, false);
            listview = (ListView) TRating_RootView.findViewById(R.id.testrankslist);

            // Created before requestData because the offline branch of requestData dismisses it at
            // once.
            progressDialog = ProgressDialog.show(getActivity(), "", "Loading...");
            // Both branches request data; clearing first means a second view of the fragment
            // shows, say, 10 rows rather than 20.
            if (testRatingModel.isEmpty()) {
                requestData();
            }else {
                testRatingModel.clear();
                requestData();
            }
        } catch (InflateException e) {
            // If inflation fails, no dialog or request is started and the previously held view,
            // possibly null, is returned.
            e.printStackTrace();
        }
        return TRating_RootView;
    }

    private void requestData() {

        // Checked again on every call, so a retry from the alert sees the current connection
        // state.
        isInternet_available = checkNetwork.isOnline(getActivity());
        if (isInternet_available) {
            // The query asks for team ratings of the Test format in JSON; only matchtype differs
            // from the T20 request.
            RequestPackage p = new RequestPackage();
            p.setMethod("GET");
            p.setUri("http://www.totalcricinfo.com/cricket/getFeed");
            p.setParam("key", "YOUR_RATINGS_FEED_KEY");
            p.setParam("format", "json");
            p.setParam("type", "iccratings");
            p.setParam("ratingtype", "team");
            p.setParam("matchtype", "test");


            // The returned task is kept so onDestroyView can cancel it.
            task = new MyTask().execute(p);
        } else{
            // The loading dialog closes first so that only the alert is on screen.
            progressDialog.dismiss();
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
            alertDialogBuilder.setTitle("No Internet");
            // Not cancelable, so back or a touch outside cannot close it; the user has to choose
            // Yes or No.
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

    /**
     * Called on the UI thread by onPostExecute with the raw response. Each object in the team
     * array must carry teamId, rank, teamName, points and rating; a missing key throws
     * JSONException, which is printed, leaving any rows already added in the list but no adapter
     * set.
     */
    private void displayData(String responseData) {

         try {
            JSONObject obj = new JSONObject(responseData);
            JSONArray team = obj.getJSONArray("team");


            Resources res = getResources();

            // With an empty team array only a toast is shown and the list view keeps its previous
            // adapter, if any.
            if (team.length() != 0) {
                for (int i = 0; i < team.length(); i++) {

                    JSONObject ob = team.getJSONObject(i);
                    // Parsed to an int only to choose the logo in the switch below.
                    int teamId = Integer.parseInt(ob.getString("teamId"));

                TestRatingModel football_model = new TestRatingModel();

                football_model.setRank(ob.getString("rank"));
                football_model.setCountry(ob.getString("teamName"));
                football_model.setPoints(ob.getString("points"));
                football_model.setRating(ob.getString("rating"));


                    // Known team ids map to their own logo drawable; any id not listed, such as 2,
                    // gets default_icon.
                    switch (teamId){
                        case 1:
                            football_model.setTestteamicon(R.drawable.logo_1);
                            break;
                        case 3:
                            football_model.setTestteamicon(R.drawable.logo_3);
                            break;
                        case 4:
                            football_model.setTestteamicon(R.drawable.logo_4);
                            break;
                        case 5:
                            football_model.setTestteamicon(R.drawable.logo_5);
                            break;
                        case 6:
                            football_model.setTestteamicon(R.drawable.logo_6);
                            break;
                        case 7:
                            football_model.setTestteamicon(R.drawable.logo_7);
                            break;
                        case 8:
                            football_model.setTestteamicon(R.drawable.logo_8);
                            break;
                        case 9:
                            football_model.setTestteamicon(R.drawable.logo_9);
                            break;
                        case 11:
                            football_model.setTestteamicon(R.drawable.logo_11);
                            break;
                        case 12:
                            football_model.setTestteamicon(R.drawable.logo_12);
                            break;
                        case 15:
                            football_model.setTestteamicon(R.drawable.logo_15);
                            break;
                        case 16:
                            football_model.setTestteamicon(R.drawable.logo_16);
                            break;
                        case 41:
                            football_model.setTestteamicon(R.drawable.logo_41);
                            break;
                        case 42:
                            football_model.setTestteamicon(R.drawable.logo_42);
                            break;
                        case 43:
                            football_model.setTestteamicon(R.drawable.logo_43);
                            break;
                        case 44:
                            football_model.setTestteamicon(R.drawable.logo_44);
                            break;
                        case 45:
                            football_model.setTestteamicon(R.drawable.logo_45);
                            break;
                        case 47:
                            football_model.setTestteamicon(R.drawable.logo_47);
                            break;
                        case 48:
                            football_model.setTestteamicon(R.drawable.logo_48);
                            break;
                        case 50:
                            football_model.setTestteamicon(R.drawable.logo_50);
                            break;
                        case 52:
                            football_model.setTestteamicon(R.drawable.logo_52);
                            break;
                        case 54:
                            football_model.setTestteamicon(R.drawable.logo_54);
                            break;
                        case 132:
                            football_model.setTestteamicon(R.drawable.logo_132);
                            break;
                        case 133:
                            football_model.setTestteamicon(R.drawable.logo_133);
                            break;
                        case 135:
                            football_model.setTestteamicon(R.drawable.logo_135);
                            break;
                        case 154:
                            football_model.setTestteamicon(R.drawable.logo_154);
                            break;
                        case 163:
                            football_model.setTestteamicon(R.drawable.logo_163);
                            break;
                        case 164:
                            football_model.setTestteamicon(R.drawable.logo_164);
                            break;
                        case 165:
                            football_model.setTestteamicon(R.drawable.logo_165);
                            break;
                        case 166:
                            football_model.setTestteamicon(R.drawable.logo_166);
                            break;
                        case 167:
                            football_model.setTestteamicon(R.drawable.logo_167);
                            break;
                        default:
                            football_model.setTestteamicon(R.drawable.default_icon);
                            break;
                    }

                testRatingModel.add(football_model);

            }

                 // Created after the loop from the full list and the fragment's resources,
                 // replacing any earlier adapter.
                 TRating_Adapter = new TestRatingAdapter(getActivity(), testRatingModel, res);
                 listview.setAdapter(TRating_Adapter);
            }
            else {
                Toast.makeText(getActivity(), "No data found", Toast.LENGTH_SHORT).show();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached after a filled list, an empty array or a caught JSONException, so the dialog
        // closes in each of those cases.
        progressDialog.dismiss();
    }

    /** The fetch of a view that is gone stops, so no result reaches a detached fragment. */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (task != null) {
            // Passing true interrupts a running download, and AsyncTask then calls onCancelled
            // instead of onPostExecute.
            task.cancel(true);
        }
        progressDialog.dismiss();
    }

    /**
     * Performs the HTTP request for the first RequestPackage on a worker thread and delivers the
     * text on the UI thread.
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
            // A null result only closes the dialog; no message is shown and the list stays empty.
            if (result == null) {
                progressDialog.dismiss();
            } else {
                displayData(result);
            }
        }
    }

    /**
     * Runs requestData again with the list still empty, since the offline branch parsed nothing.
     * No new loading dialog is shown here; the earlier one was already dismissed. If the device is
     * still offline, the alert opens again.
     */
    class RetryListener implements DialogInterface.OnClickListener {
        public void onClick(DialogInterface dialog, int id) {
            requestData();
        }
    }
    /**
     * FLAG_ACTIVITY_CLEAR_TOP closes the activities above MainActivity when it is already in the
     * task, so the back stack returns to it.
     */
    class MainActivityListener implements DialogInterface.OnClickListener {
        public void onClick(DialogInterface dialog, int id) {
            Intent intent = new Intent(getActivity(), MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

}
