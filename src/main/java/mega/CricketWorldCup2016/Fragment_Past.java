/*
 * Lists completed tournaments, fetched each time the view is created. onCreateView inflates the
 * layout, configures the shared ImageLoader and the RecyclerView, shows a progress dialog and
 * calls requestData; with a connection MyTask loads the feed on a worker thread and passes a
 * non-null body to displayData, and without one an alert offers a retry or a return to
 * MainActivity. displayData maps each entry of "tournamentlist" to a PastModel with a full logo
 * address and day-month-year dates, then binds a new PastAdapter. The progress dialog shared by
 * these methods closes when loading finishes or the view is destroyed.
 */
package mega.CricketWorldCup2016;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_Past extends Fragment {

    private View rootView;
    private RecyclerView recyclerView;
    private PastAdapter adapter;
    /**
     * A new list is built on each parse with entries, so an earlier load is never mixed in.
     */
    private List<PastModel> feedsList;
    ProgressDialog progressDialog;
    /**
     * Stored so onDestroyView can cancel it; null when no fetch was started.
     */
    private AsyncTask<RequestPackage, String, String> task;

    public Boolean isInternet_available=false;
    /**
     * One checker reused across the first check and every retry.
     */
    CheckNetwork checkNetwork=new CheckNetwork();
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view is kept in a field. A View can have only one parent, so the earlier one
        // is detached before a new one is inflated.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null)
                parent.removeView(rootView);
        }
        rootView = inflater.inflate(R.layout.fragment_past, container, false);
        // Sets up the ImageLoader singleton with memory and disk caching as the default display
        // options; this runs on every view creation.
        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(getActivity()).defaultDisplayImageOptions(new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build()).build());
        recyclerView = (RecyclerView) rootView.findViewById(R.id.past_drawerlist);
        // Without a layout manager the RecyclerView shows nothing; this one stacks rows
        // vertically.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Shown before requestData, because the offline branch dismisses it at once.
        progressDialog=ProgressDialog.show(getActivity(), "", "Loading...");
        requestData();
        return rootView;
    }
    /**
     * Same request as the tournament list in Fragment_OnGoing plus status "completed", which
     * limits the feed to finished tournaments. Offline, a non-cancelable alert appears, and its
     * retry button runs this method again.
     */
    private void requestData() {
        isInternet_available=checkNetwork.isOnline(getActivity());
        if(isInternet_available) {
            RequestPackage p = new RequestPackage();
            p.setMethod("GET");
            p.setUri("http://www.totalcricinfo.com/cricket/getFeed");
            p.setParam("key", "YOUR_TOURNAMENT_API_KEY");
            p.setParam("format", "json");
            p.setParam("type", "tournamentlist");
            p.setParam("status", "completed");
            task = new MyTask().execute(p);
        }
        else{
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
    class RetryClickListener implements DialogInterface.OnClickListener{
        @Override
        public void onClick(DialogInterface dialog, int id) {
            // Repeats the connectivity check; the spinner is not shown again on this path.
            requestData();
        }
    }
    class ExitClickListener implements DialogInterface.OnClickListener{
        @Override
        public void onClick(DialogInterface dialog, int id) {
            // FLAG_ACTIVITY_CLEAR_TOP: an existing MainActivity comes forward and the activities
            // above it are finished.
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
            // A cancelled task never reaches onPostExecute, so displayData cannot run after the
            // view is gone.
            task.cancel(true);
        }
        // Closes the spinner if the view is destroyed mid-fetch.
        progressDialog.dismiss();
    }

    private class MyTask extends AsyncTask<RequestPackage, String, String> {
        @Override
        protected void onPreExecute() {}
        @Override
        protected String doInBackground(RequestPackage... param) {
            return HttpManager.getData(param[0]);
        }
        @Override
        protected void onPostExecute(String result) {
            // A null body closes the spinner without a message and leaves the list unbound.
            if(result == null){
                progressDialog.dismiss();
            }

            else {
                displayData(result);//display data in the list
            }
        }
    }
    /**
     * Parses the body, reads "tournamentlist" and maps each entry to a PastModel with logo, name,
     * start and end labels and id. Entries produce a new adapter; an empty array produces a toast.
     */
    private void displayData(String responseData) {
        try {
            JSONObject jlist = new JSONObject(responseData);
            JSONArray tournamentlist = jlist.getJSONArray("tournamentlist");
            if(tournamentlist.length()!=0) {
                feedsList = new ArrayList<PastModel>();
                for (int i = 0; i < tournamentlist.length(); i++) {
                    JSONObject post = tournamentlist.getJSONObject(i);
                    Log.e("---------", "-------------");
                    Log.e("img url", post.getString("logo"));
                    Log.e("-----------", "------------");
                    PastModel current = new PastModel();
                    // The logo comes as a path, so the site address is put in front to give the
                    // image loader a full address.
                    current.setIcon("http://www.totalcricinfo.com" + post.getString("logo"));
                    current.setSeries_name(post.getString("name"));
                    String startdate = post.getString("startdate");
                    // Splitting on '-' reorders year-month-day: "2015-11-20" gives "2015", "11",
                    // "20" and becomes "20-11-2015".
                    String[] startdate_split = startdate.split("-");
                    String year = startdate_split[0];
                    String mnth = startdate_split[1];
                    String date = startdate_split[2];
                    String startdate_rev = date + "-" + mnth + "-" + year;
                    current.setStart_date("Started On :" + startdate_rev);
                    String enddate = post.getString("enddate");
                    String[] end_split = enddate.split("-");
                    String end_year = end_split[0];
                    String end_mnth = end_split[1];
                    String end_date = end_split[2];
                    String enddate_rev = end_date + "-" + end_mnth + "-" + end_year;
                    // The end label reads "Ended On :", matching the completed status asked for in
                    // the request.
                    current.setEnd_date("Ended On :" + enddate_rev);
                    current.setOng_matchID(post.getString("id"));

                    feedsList.add(current);
                }

                adapter = new PastAdapter(getActivity(), feedsList);
                // A new adapter replaces any earlier one so the list shows only this load.
                recyclerView.setAdapter(adapter);
            }
            else {
                Toast.makeText(getActivity(), "No Data Available", Toast.LENGTH_SHORT).show();
            }
        }catch (JSONException e){
            // On malformed JSON or a missing key the trace is printed and no adapter is set.
            e.printStackTrace();
        }
        // Reached after success, an empty array and a JSON error, so the spinner closes in each
        // case.
        progressDialog.dismiss();
    }
}
