/*
 * Fetches the team T20 ratings feed as JSON and shows one row per team in a ListView. Each time
 * the view is created, onCreateView inflates the layout, shows a loading dialog, empties the row
 * list and calls requestData. requestData either starts MyTask or, when offline, dismisses the
 * dialog and shows a toast. MyTask downloads through HttpManager on a worker thread and hands the
 * text to displayData on the UI thread, which turns each team into a model, picks a logo by team
 * id and installs a new adapter. The list, the dialog and the task are shared fields, and
 * onDestroyView cancels the task and closes the dialog.
 */
package mega.CricketWorldCup2016;

import android.app.ProgressDialog;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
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

public class Fragment_T20Ratings extends Fragment {

    /**
     * The last inflated view of this fragment. onCreateView detaches it from any old parent
     * before inflating a new one.
     */
    private View T20Rating_RootView;
    private T20RatingAdapter T20Rating_Adapter;
    private RecyclerView T20Rating_RecyclerView;
    private ListView T20listview;

    private boolean isViewShown=false;
    /**
     * Shown in onCreateView just before requestData runs. It is dismissed when the device is
     * offline, when the download returns null, at the end of displayData, and in onDestroyView.
     */
    ProgressDialog progressDialog;
    /**
     * The fetch started by the latest requestData call, kept so onDestroyView can cancel it; it
     * stays null if every check so far found the device offline.
     */
    private AsyncTask<RequestPackage, String, String> task;
    /**
     * Holds the result of the most recent connection check in requestData.
     */
    public Boolean isInternet_available = false;
    /**
     * Rows handed to the adapter. displayData only appends to this list, so onCreateView empties
     * it before each new load.
     */
    public ArrayList<T20RatingModel> T20RatingModel = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        if (T20Rating_RootView != null) {
            ViewGroup parent = (ViewGroup) T20Rating_RootView.getParent();
            if (parent != null)
                parent.removeView(T20Rating_RootView);
        }
        try {
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            T20Rating_RootView = inflater.inflate(R.layout.fragment_t20ratings, container, false);
            T20listview = (ListView) T20Rating_RootView.findViewById(R.id.t20rankslist);

            // The dialog has to exist before requestData runs, because its offline branch
            // dismisses it straight away.
            progressDialog = ProgressDialog.show(getActivity(), "", "Loading...");
            // Both branches call requestData; the clear only keeps rows from an earlier view from
            // doubling. For example, 10 rows left from a previous load would become 20 after the
            // next displayData without it.
            if (T20RatingModel.isEmpty()) {
                requestData();
            }else {
                T20RatingModel.clear();
                requestData();
            }
        } catch (InflateException e) {
            // On an inflate failure no dialog is shown, no request is made, and the field keeps
            // whatever it held before, possibly null, which is then returned.
            e.printStackTrace();
        }
        return T20Rating_RootView;
    }

    private void requestData() {

        // The connection is checked on each call rather than cached.
        isInternet_available = new CheckNetwork().isOnline(getActivity());
        if (isInternet_available) {
            // The query asks for team ratings of the T20 format in JSON; the Test ratings screen
            // sends the same request with matchtype test.
            RequestPackage p = new RequestPackage();
            p.setMethod("GET");
            p.setUri("http://www.totalcricinfo.com/cricket/getFeed");
            p.setParam("key", "YOUR_RATINGS_FEED_KEY");
            p.setParam("format", "json");
            p.setParam("type", "iccratings");
            p.setParam("ratingtype", "team");
            p.setParam("matchtype", "t20");


            // execute runs doInBackground on a worker thread and returns the task, which is stored
            // so it can be cancelled later.
            task = new MyTask().execute(p);
        } else{
            // No request was started, so nothing else would close the dialog.
            progressDialog.dismiss();
            Toast.makeText(getActivity(), "Please check Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Runs on the UI thread from onPostExecute. It expects an object whose team array holds
     * objects with teamId, rank, teamName, points and rating. A missing key raises JSONException,
     * which is printed; rows added before the failure stay in the list, but no adapter is
     * installed.
     */
    private void displayData(String responseData) {

         try {
            JSONObject obj = new JSONObject(responseData);
            JSONArray team = obj.getJSONArray("team");


            Resources res = getResources();

            // An empty team array installs no adapter and only shows a toast.
            if (team.length() != 0) {
                for (int i = 0; i < team.length(); i++) {

                    JSONObject ob = team.getJSONObject(i);
                    // teamId arrives as a string and is parsed to an int only to choose the logo
                    // below.
                    int teamId = Integer.parseInt(ob.getString("teamId"));

                // All four text fields are stored as the feed's strings, with no conversion.
                T20RatingModel football_model = new T20RatingModel();

                football_model.setT20Rank(ob.getString("rank"));
                football_model.setT20Country(ob.getString("teamName"));
                football_model.setT20Points(ob.getString("points"));
                football_model.setT20Rating(ob.getString("rating"));

                    // Maps each known team id to its bundled logo; any other id, for example 2 or
                    // 200, falls through to default_icon.
                    switch (teamId){
                        case 1:
                            football_model.setT20teamicon(R.drawable.logo_1);
                            break;
                        case 3:
                            football_model.setT20teamicon(R.drawable.logo_3);
                            break;
                        case 4:
                            football_model.setT20teamicon(R.drawable.logo_4);
                            break;
                        case 5:
                            football_model.setT20teamicon(R.drawable.logo_5);
                            break;
                        case 6:
                            football_model.setT20teamicon(R.drawable.logo_6);
                            break;
                        case 7:
                            football_model.setT20teamicon(R.drawable.logo_7);
                            break;
                        case 8:
                            football_model.setT20teamicon(R.drawable.logo_8);
                            break;
                        case 9:
                            football_model.setT20teamicon(R.drawable.logo_9);
                            break;
                        case 11:
                            football_model.setT20teamicon(R.drawable.logo_11);
                            break;
                        case 12:
                            football_model.setT20teamicon(R.drawable.logo_12);
                            break;
                        case 15:
                            football_model.setT20teamicon(R.drawable.logo_15);
                            break;
                        case 16:
                            football_model.setT20teamicon(R.drawable.logo_16);
                            break;
                        case 41:
                            football_model.setT20teamicon(R.drawable.logo_41);
                            break;
                        case 42:
                            football_model.setT20teamicon(R.drawable.logo_42);
                            break;
                        case 43:
                            football_model.setT20teamicon(R.drawable.logo_43);
                            break;
                        case 44:
                            football_model.setT20teamicon(R.drawable.logo_44);
                            break;
                        case 45:
                            football_model.setT20teamicon(R.drawable.logo_45);
                            break;
                        case 47:
                            football_model.setT20teamicon(R.drawable.logo_47);
                            break;
                        case 48:
                            football_model.setT20teamicon(R.drawable.logo_48);
                            break;
                        case 50:
                            football_model.setT20teamicon(R.drawable.logo_50);
                            break;
                        case 52:
                            football_model.setT20teamicon(R.drawable.logo_52);
                            break;
                        case 54:
                            football_model.setT20teamicon(R.drawable.logo_54);
                            break;
                        case 132:
                            football_model.setT20teamicon(R.drawable.logo_132);
                            break;
                        case 133:
                            football_model.setT20teamicon(R.drawable.logo_133);
                            break;
                        case 135:
                            football_model.setT20teamicon(R.drawable.logo_135);
                            break;
                        case 154:
                            football_model.setT20teamicon(R.drawable.logo_154);
                            break;
                        case 163:
                            football_model.setT20teamicon(R.drawable.logo_163);
                            break;
                        case 164:
                            football_model.setT20teamicon(R.drawable.logo_164);
                            break;
                        case 165:
                            football_model.setT20teamicon(R.drawable.logo_165);
                            break;
                        case 166:
                            football_model.setT20teamicon(R.drawable.logo_166);
                            break;
                        case 167:
                            football_model.setT20teamicon(R.drawable.logo_167);
                            break;
                        default:
                            football_model.setT20teamicon(R.drawable.default_icon);
                            break;
                    }

                T20RatingModel.add(football_model);

            }

                 // Built once after the loop over the whole list, replacing any adapter from an
                 // earlier load.
                 T20Rating_Adapter = new T20RatingAdapter(getActivity(),T20RatingModel, res);
                 T20listview.setAdapter(T20Rating_Adapter);
            }
            else {
                Toast.makeText(getActivity(), "No data found", Toast.LENGTH_SHORT).show();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs after success, empty data and a JSONException alike, so in all three cases the
        // dialog closes once a response has arrived.
        progressDialog.dismiss();
    }

    /** The fetch of a view that is gone stops, so no result reaches a detached fragment. */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (task != null) {
            // With true, a download still running is interrupted, and AsyncTask calls onCancelled
            // in place of onPostExecute, so displayData is skipped.
            task.cancel(true);
        }
        progressDialog.dismiss();
    }

    /**
     * Downloads one RequestPackage off the UI thread; only the first element of params is used.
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
            // A null result closes the dialog with no message and leaves the list empty.
            if (result == null) {
                progressDialog.dismiss();
            } else {
                displayData(result);
            }
        }
    }
}
