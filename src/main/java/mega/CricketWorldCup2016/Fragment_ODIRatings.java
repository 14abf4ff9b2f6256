/*
 * Shows one-day team ratings in a list, fetched over HTTP each time the view is created.
 * onCreateView inflates the layout, opens a progress dialog and calls requestData, which either
 * starts MyTask or, when CheckNetwork reports no connection, closes the dialog and offers a retry
 * or a return to MainActivity. MyTask runs HttpManager.getData on a worker thread and hands a
 * non-null body to displayData, which parses the JSON array "team" into ODIRatingModel rows and
 * binds them through ODIRatingAdapter. The progress dialog is shared by these methods: the
 * no-network path, a null result, displayData and onDestroyView each dismiss it.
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

public class Fragment_ODIRatings extends Fragment {
    /**
     * Target of the rows; looked up in each newly inflated layout, so it always refers to the
     * current view.
     */
    private ListView ODIlistview;
    private ODIRatingAdapter ODIRating_Adapter;
    private RecyclerView ODIRating_RecyclerView;

    /**
     * Rows appended by displayData. ODIRatingAdapter is handed this same list object, and
     * onCreateView clears it before each fetch so rows from an earlier load are not shown twice.
     */
    public ArrayList<ODIRatingModel> ODIRatingModel=new ArrayList<>();
    private View ODIRating_RootView;
    private boolean isViewShown = false;
    /**
     * Created in onCreateView before requestData runs; requestData, onPostExecute, displayData and
     * onDestroyView all call dismiss on it and assume it is non-null.
     */
    ProgressDialog progressDialog;
    /**
     * Kept so onDestroyView can cancel a running fetch; stays null if no fetch was ever started
     * because the device was offline.
     */
    private AsyncTask<RequestPackage, String, String> task;

    //Check Internet
    public  Boolean isInternet_available=false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The view is kept in a field. A View can have only one parent, so the one from an
        // earlier creation is detached from its old container first.
        if (ODIRating_RootView != null) {
            ViewGroup parent = (ViewGroup) ODIRating_RootView.getParent();
            if (parent != null)
                parent.removeView(ODIRating_RootView);
        }
        try{
            // attachToRoot is false because the framework attaches the returned view to the
            // container itself.
            ODIRating_RootView = inflater.inflate(R.layout.fragment_odiratings, container, false);
            ODIlistview=(ListView) ODIRating_RootView.findViewById(R.id.odirankslist);
            // the dialog must exist before requestData() may dismiss it
            progressDialog=ProgressDialog.show(getActivity(), "", "Loading...");
            // In both branches the list is empty when requestData starts: a list kept from an
            // earlier view is cleared, so displayData appends to a fresh list.
            if (ODIRatingModel.isEmpty()) {
                requestData();
            }
            else{
                ODIRatingModel.clear();
                requestData();
            }

        } catch (InflateException e) {
            // If inflation fails the trace is printed and the field keeps its earlier value,
            // possibly null, and that value is returned.
            e.printStackTrace();
        }
        return ODIRating_RootView;
    }
    /**
     * Checks connectivity, then either builds a GET request whose parameters ask the feed for team
     * ratings of one-day matches as JSON and starts MyTask, or shows an alert with retry and exit
     * buttons. Each retry repeats the check, so the alert returns while the device stays offline.
     */
    private void requestData() {
        CheckNetwork checkNetwork=new CheckNetwork();
        isInternet_available=checkNetwork.isOnline(getActivity());
        if(isInternet_available) {
            RequestPackage p = new RequestPackage();
            p.setMethod("GET");
            p.setUri("http://www.totalcricinfo.com/cricket/getFeed");
            p.setParam("key", "YOUR_RATINGS_API_KEY");
            p.setParam("format", "json");
            p.setParam("type", "iccratings");
            p.setParam("ratingtype", "team");
            p.setParam("matchtype", "odi");
            // execute returns the task itself, which is stored for cancellation in onDestroyView.
            task = new MyTask().execute(p);
        }
        else{

            // No load will happen, so the spinner is closed before the alert takes over the
            // screen.
            progressDialog.dismiss();
            AlertDialog.Builder alertDialogBuilder=new AlertDialog.Builder(getActivity());
            alertDialogBuilder.setTitle("No Internet");
            alertDialogBuilder.setMessage("Do you want to try again?")
                    .setCancelable(false)
                    .setPositiveButton("Yes",new RetryClickListener())
                    .setNegativeButton("No",new ExitClickListener());

            AlertDialog alertDialog=alertDialogBuilder.create();
            alertDialog.show();
        }
    }
    /**
     * Yes button: calls requestData again, which repeats the connectivity check; the progress
     * dialog is not shown again on this path.
     */
    class RetryClickListener implements DialogInterface.OnClickListener{

        @Override
        public void onClick(DialogInterface dialog, int id) {
            requestData();
        }
    }
    /**
     * No button: starts MainActivity with FLAG_ACTIVITY_CLEAR_TOP, so if it is already in the
     * task, the activities above it are finished and that instance is brought forward.
     */
    class ExitClickListener implements DialogInterface.OnClickListener{
        @Override
        public void onClick(DialogInterface dialog, int id) {
            Intent intent = new Intent(getActivity(),MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }
    /** The fetch of a view that is gone stops, so no result reaches a detached fragment. */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (task != null) {
            // cancel(true) may interrupt the worker thread; a cancelled AsyncTask calls
            // onCancelled instead of onPostExecute, so displayData does not run for a view that no
            // longer exists.
            task.cancel(true);
        }
        // Closes the spinner when the view goes away while the fetch is still running.
        progressDialog.dismiss();
    }

    /**
     * doInBackground runs on a worker thread, so the network call stays off the main thread;
     * onPostExecute runs back on the main thread, where views may be changed.
     */
    private class MyTask extends AsyncTask<RequestPackage, String, String> {
        @Override
        protected void onPreExecute() {}

        @Override
        protected String doInBackground(RequestPackage... param) {

            // Only the first package is used, since requestData passes exactly one.
            return HttpManager.getData(param[0]);
        }
        @Override
        protected void onPostExecute(String result) {
            // A null body is taken as a failed fetch: the spinner closes with no message and the
            // list stays empty.
            if(result == null){
                progressDialog.dismiss();
            }
            else {
                displayData(result);//display data in listview
            }
        }
    }
    /**
     * Parses the body as an object holding the array "team" and turns each element into an
     * ODIRatingModel with rank, team name, points and rating as strings, plus an icon picked from
     * its numeric teamId. After the loop a new adapter replaces any earlier one; an empty array
     * shows a toast instead.
     */
    private void displayData(String responseData) {

        try{
            JSONObject rating_parent= new JSONObject(responseData);
            JSONArray team=rating_parent.getJSONArray("team");

            // Passed to the adapter along with the rows.
            Resources res =getResources();

            if(team.length()!=0) {
                for (int i = 0; i < team.length(); i++) {
                    JSONObject team_obj = team.getJSONObject(i);
                    // teamId is sent as a string and parsed to an int so the switch below can
                    // select on it.
                    int teamId = Integer.parseInt(team_obj.getString("teamId"));
                    ODIRatingModel tRatingModel = new ODIRatingModel();
                    tRatingModel.setOdiRank(team_obj.getString("rank"));
                    tRatingModel.setOdiCountry(team_obj.getString("teamName"));
                    tRatingModel.setOdiPoints(team_obj.getString("points"));
                    tRatingModel.setOdiRating(team_obj.getString("rating"));
                    // Only the ids listed here have their own drawable; e.g. "7" parses to 7 and
                    // gets logo_7, while 2 or 10 have no case and fall to default_icon.
                    switch (teamId) {
                        case 1:
                            tRatingModel.setOditeamicon(R.drawable.logo_1);
                            break;
                        case 3:
                            tRatingModel.setOditeamicon(R.drawable.logo_3);
                            break;
                        case 4:
                            tRatingModel.setOditeamicon(R.drawable.logo_4);
                            break;
                        case 5:
                            tRatingModel.setOditeamicon(R.drawable.logo_5);
                            break;
                        case 6:
                            tRatingModel.setOditeamicon(R.drawable.logo_6);
                            break;
                        case 7:
                            tRatingModel.setOditeamicon(R.drawable.logo_7);
                            break;
                        case 8:
                            tRatingModel.setOditeamicon(R.drawable.logo_8);
                            break;
                        case 9:
                            tRatingModel.setOditeamicon(R.drawable.logo_9);
                            break;
                        case 11:
                            tRatingModel.setOditeamicon(R.drawable.logo_11);
                            break;
                        case 12:
                            tRatingModel.setOditeamicon(R.drawable.logo_12);
                            break;
                        case 15:
                            tRatingModel.setOditeamicon(R.drawable.logo_15);
                            break;
                        case 16:
                            tRatingModel.setOditeamicon(R.drawable.logo_16);
                            break;
                        case 41:
                            tRatingModel.setOditeamicon(R.drawable.logo_41);
                            break;
                        case 42:
                            tRatingModel.setOditeamicon(R.drawable.logo_42);
                            break;
                        case 43:
                            tRatingModel.setOditeamicon(R.drawable.logo_43);
                            break;
                        case 44:
                            tRatingModel.setOditeamicon(R.drawable.logo_44);
                            break;
                        case 45:
                            tRatingModel.setOditeamicon(R.drawable.logo_45);
                            break;
                        case 47:
                            tRatingModel.setOditeamicon(R.drawable.logo_47);
                            break;
                        case 48:
                            tRatingModel.setOditeamicon(R.drawable.logo_48);
                            break;
                        case 50:
                            tRatingModel.setOditeamicon(R.drawable.logo_50);
                            break;
                        case 52:
                            tRatingModel.setOditeamicon(R.drawable.logo_52);
                            break;
                        case 54:
                            tRatingModel.setOditeamicon(R.drawable.logo_54);
                            break;
                        case 132:
                            tRatingModel.setOditeamicon(R.drawable.logo_132);
                            break;
                        case 133:
                            tRatingModel.setOditeamicon(R.drawable.logo_133);
                            break;
                        case 135:
                            tRatingModel.setOditeamicon(R.drawable.logo_135);
                            break;
                        case 154:
                            tRatingModel.setOditeamicon(R.drawable.logo_154);
                            break;
                        case 163:
                            tRatingModel.setOditeamicon(R.drawable.logo_163);
                            break;
                        case 164:
                            tRatingModel.setOditeamicon(R.drawable.logo_164);
                            break;
                        case 165:
                            tRatingModel.setOditeamicon(R.drawable.logo_165);
                            break;
                        case 166:
                            tRatingModel.setOditeamicon(R.drawable.logo_166);
                            break;
                        case 167:
                            tRatingModel.setOditeamicon(R.drawable.logo_167);
                            break;
                        default:
                            tRatingModel.setOditeamicon(R.drawable.default_icon);
                    }
                    // Appends rather than replaces, which is why the list has to be cleared before
                    // each fetch.
                    ODIRatingModel.add(tRatingModel);
                }
                // The adapter is created once, after every row is built, so the list is bound in a
                // single step.
                ODIRating_Adapter = new ODIRatingAdapter(getActivity(), ODIRatingModel, res);
                ODIlistview.setAdapter(ODIRating_Adapter);
            }
            else{
                // An empty array sets no adapter, so the list view keeps whatever it showed
                // before.
                Toast.makeText(getActivity(), "No data found",Toast.LENGTH_SHORT).show();
            }
        }catch (JSONException e){
            // On malformed JSON or a missing key the trace is printed; rows added before the
            // failing element stay in the list but are not bound, since the adapter is set only
            // after the loop.
            e.printStackTrace();
        }

        // Reached after a full parse, an empty array and a JSON error alike, so the spinner closes
        // in each of these cases.
        progressDialog.dismiss();

    }
}
