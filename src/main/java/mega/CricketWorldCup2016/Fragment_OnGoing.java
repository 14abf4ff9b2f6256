/*
 * Lists tournaments from the feed's tournament list, fetched every time the view is created.
 * onCreateView inflates the layout, configures the shared ImageLoader and the RecyclerView, shows
 * a progress dialog and calls requestData; with a connection MyTask fetches the feed on a worker
 * thread and passes a non-null body to displayData, and without one an alert offers a retry or a
 * return to MainActivity. displayData turns each entry of "tournamentlist" into an OnGoingModel
 * with a full logo address and day-month-year dates, then binds a new OngoingAdapter. The shared
 * progress dialog is dismissed when loading ends or the view is destroyed.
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

public class Fragment_OnGoing extends Fragment {

    public Boolean isInternet_available=false;
    private RecyclerView recyclerView;
    private OngoingAdapter adapter;
    /**
     * Replaced by a new list on each parse with entries, so nothing from an earlier load is
     * carried over.
     */
    private List<OnGoingModel> feedsList;
    private View rootView;
    ProgressDialog progressDialog;
    /**
     * Stored for cancellation in onDestroyView; null if the device was offline when the view was
     * created.
     */
    private AsyncTask<RequestPackage, String, String> task;
    /**
     * One checker reused for every connectivity check, retries included.
     */
    CheckNetwork checkNetwork=new CheckNetwork();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view is kept in a field. A View can have only one parent, so the earlier one
        // is detached from its old container before a new one is inflated.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null)
                parent.removeView(rootView);
        }
        rootView = inflater.inflate(R.layout.fragment_ongoing, container, false);
        // Sets up the ImageLoader singleton with memory and disk caching as the default display
        // options; this runs on each view creation.
        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(getActivity()).defaultDisplayImageOptions(new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build()).build());
        recyclerView = (RecyclerView) rootView.findViewById(R.id.ongoing_drawerlist);
        // A RecyclerView lays out nothing without a layout manager; this one gives a vertical
        // list.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Must be shown before requestData, whose offline branch dismisses it immediately.
        progressDialog=ProgressDialog.show(getActivity(), "", "Loading...");
        requestData();
        return rootView;
    }
    /**
     * Requests the tournament list as JSON with no status parameter, unlike the request in
     * Fragment_Past. When offline it shows a non-cancelable alert; the retry button calls this
     * method again, so the check repeats until a connection is found or the user leaves.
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
            // Repeats the connectivity check; the progress dialog is not shown again.
            requestData();
        }
    }
    class ExitClickListener implements DialogInterface.OnClickListener{
        @Override
        public void onClick(DialogInterface dialog, int id) {
            // Brings an existing MainActivity forward and finishes the activities above it,
            // because of FLAG_ACTIVITY_CLEAR_TOP.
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
            // A cancelled task skips onPostExecute, so displayData does not touch a destroyed
            // view.
            task.cancel(true);
        }
        // Closes the spinner if the view goes while the fetch is still running.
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
            // A null body ends the load silently: the spinner closes and no adapter is set.
            if(result == null){
                progressDialog.dismiss();
            }
            else {
                displayData(result);//display data in the list
            }
        }
    }
    /**
     * Parses the body, reads the array "tournamentlist" and builds one OnGoingModel per entry with
     * logo, name, start and end labels and id. A non-empty array binds a new adapter; an empty one
     * shows a toast.
     */
    private void displayData(String responseData) {
        try {
            JSONObject jlist = new JSONObject(responseData);
            JSONArray tournamentlist = jlist.getJSONArray("tournamentlist");
            if(tournamentlist.length()!=0) {
                feedsList = new ArrayList<OnGoingModel>();
                for (int i = 0; i < tournamentlist.length(); i++) {
                    JSONObject post = tournamentlist.getJSONObject(i);
                    Log.e("---------", "-------------");
                    Log.e("img url", post.getString("logo"));
                    Log.e("-----------", "------------");
                    OnGoingModel current = new OnGoingModel();
                    // The feed gives the logo as a path, so the site address is put in front to
                    // form the full address the image loader fetches.
                    current.setIcon("http://www.totalcricinfo.com" + post.getString("logo"));
                    current.setSeries_name(post.getString("name"));
                    String ongstartdate = post.getString("startdate");
                    // Dates arrive as year-month-day and are reordered: "2016-03-08" splits into
                    // "2016", "03", "08" and becomes "08-03-2016".
                    String[] ongstartdate_split = ongstartdate.split("-");
                    String ongyear = ongstartdate_split[0];
                    String ongmnth = ongstartdate_split[1];
                    String ongdate = ongstartdate_split[2];
                    String ongstartdate_rev = ongdate + "-" + ongmnth + "-" + ongyear;
                    current.setStart_date("Started On : " + ongstartdate_rev);
                    // The end date is reordered the same way, e.g. "2016-04-03" becomes
                    // "04-03-2016".
                    String ongenddate = post.getString("enddate");
                    String[] ongend_split = ongenddate.split("-");
                    String ongend_year = ongend_split[0];
                    String ongend_mnth = ongend_split[1];
                    String ongend_date = ongend_split[2];
                    String ongenddate_rev = ongend_date + "-" + ongend_mnth + "-" + ongend_year;
                    current.setEnd_date("Ends On : " + ongenddate_rev);
                    // The tournament id is stored with setOng_matchID.
                    current.setOng_matchID(post.getString("id"));

                    feedsList.add(current);
                }
                adapter = new OngoingAdapter(getActivity(), feedsList);
                // Replacing the adapter shows the new list in one step.
                recyclerView.setAdapter(adapter);
            }
            else {
                Toast.makeText(getActivity(), "No Data Available", Toast.LENGTH_SHORT).show();
            }
        }catch (JSONException e){
            // On malformed JSON or a missing key the trace is printed and no new adapter is set.
            e.printStackTrace();
        }
        // Runs after a full parse, an empty array and a JSON error alike.
        progressDialog.dismiss();
    }
}
