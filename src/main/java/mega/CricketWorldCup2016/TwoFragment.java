/*
 * Fetches a match scorecard as JSON in the background and shows the second team's innings: its
 * score line, extras, total, run rate, batting and bowling lists, yet-to-bat names and fall of
 * wickets. onCreateView inflates the layout and looks up every widget. onActivityCreated empties
 * both row lists and calls requestData. requestData shows a progress dialog, checks the network,
 * reads the match ID from shared preferences and starts MyTask. MyTask passes the response string
 * to displayData, which parses it, fills the views and adapters, scrolls to the top and dismisses
 * the dialog. onDestroyView cancels any running fetch.
 */
package mega.CricketWorldCup2016;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TwoFragment extends Fragment {

	/**
	 * Batsmen and bowlers lists; each is given to ListHelper.getListViewSize after its adapter is
	 * set in displayData.
	 */
	private ListView tab2_listview,tab2_bowllistview;

	/**
	 * Reset by requestData on every request, and it alone decides whether the request is sent or a
	 * toast is shown.
	 */
	public Boolean tab2_isInternet_available = false;

	BatsmansumAdapter tab2_adapter;
	BowlersumAdapter tab2_bowladapter;

	String tab2_matchID;

    private ScrollView scrollview_tab2;

    /**
     * Preferences file and key that requestData reads the match ID from; when the key is missing,
     * null is passed as the matchid parameter.
     */
    public static final String preFname = "scorepref";
	public static final String match_ID = "matchID_pref";

	private TextView tab2_score,tab2_extras,tab2_runrate,tab2_yettobat,tab2_fallofwckt,
	tab2_teamone,tab2_teamtwo;


	// Progress Dialog
    ProgressDialog progressDialog;
    /**
     * Kept so onDestroyView can cancel a fetch that is still running; stays null if no request was
     * ever sent.
     */
    private AsyncTask<RequestPackage, String, String> task;
	/**
	 * The root view of this fragment, kept from one creation of its view to the next.
	 */
	private View tab2_rootView;
	private boolean tab2_isViewShown = false;

	/**
	 * Rows behind the two adapters, appended by displayData; these fields outlive the view, so
	 * onActivityCreated clears them before refetching.
	 */
	public ArrayList<BatsmansumModel> tab2_CustomListViewValuesArr = new ArrayList<>();
	public ArrayList<BowlersumModel> tab2_BowlCustomListViewValuesArr = new ArrayList<>();





	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);


	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {

        // The old view is detached first, so that if inflation below fails and the old view is
        // returned, the container can add it again.
        if (tab2_rootView != null) {
            ViewGroup parent = (ViewGroup) tab2_rootView.getParent();
            if (parent != null)
                parent.removeView(tab2_rootView);
        }

		// If inflation fails, the previous view is returned and the TextView and ListView
		// fields may be null, so displayData would fail on them.
		try {
			// attachToRoot is false because the fragment manager adds the returned view to the
			// container itself.
			tab2_rootView = inflater.inflate(R.layout.fragment_two, container, false);
			tab2_teamone = (TextView) tab2_rootView.findViewById(R.id.tab2_team1sore);
			tab2_teamtwo = (TextView) tab2_rootView.findViewById(R.id.tab2_team2sore);
			tab2_extras = (TextView) tab2_rootView.findViewById(R.id.tab2_extras);
			tab2_score = (TextView) tab2_rootView.findViewById(R.id.tab2_totalscore);
			tab2_runrate = (TextView) tab2_rootView.findViewById(R.id.tab2_runrate);
			tab2_yettobat = (TextView) tab2_rootView.findViewById(R.id.tab2_yettobat);
			tab2_fallofwckt = (TextView) tab2_rootView.findViewById(R.id.tab2_fallofwckt);

            scrollview_tab2 = (ScrollView) tab2_rootView.findViewById(R.id.scrollview_tab2);

			tab2_listview = (ListView) tab2_rootView.findViewById(R.id.tab2_listbatsmandetails);
			tab2_bowllistview = (ListView) tab2_rootView.findViewById(R.id.tab2_listbowlerdetails);

		} catch (InflateException e) {
			e.printStackTrace();
		}

		return tab2_rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
        // Both branches fetch; the else branch first empties the lists, since a recreated view
        // would otherwise show each batsman and bowler twice.
        if(tab2_CustomListViewValuesArr.isEmpty() && tab2_BowlCustomListViewValuesArr.isEmpty()){
            requestData();
        } else {
            tab2_CustomListViewValuesArr.clear();
            tab2_BowlCustomListViewValuesArr.clear();
            requestData();
        }
	}


    private void requestData() {
        /**
         * Progress Dialog for User Interaction
         */
        progressDialog = ProgressDialog.show(getActivity(), "", "Loading...");

        /**
         * Checking for Internet Connectivity
         */
        tab2_isInternet_available = new CheckNetwork().isOnline(getActivity());

        /**
         * Reading the selected match ID from preferences
         */
        String obj_fmatchid = getActivity().getSharedPreferences(preFname, Context.MODE_PRIVATE).getString(match_ID, null);
        // Check for Internet Connection
        if (tab2_isInternet_available) {


            // Building the scorecard request for the match ID
            RequestPackage p = new RequestPackage();
            // Query for the full scorecard of the stored match in JSON.
            p.setMethod("GET");
            p.setUri("http://www.totalcricinfo.com/cricket/getFeed");
            p.setParam("key", "YOUR_API_KEY");
            p.setParam("type", "scorecard");
            p.setParam("matchid",obj_fmatchid);
            p.setParam("format", "json");
            p.setParam("scorecardforma","big");
            // AsyncTask runs doInBackground on a worker thread and hands its result to
            // onPostExecute on the main thread.
            task = new MyTask().execute(p);


        } else {
            // Offline, no task starts, so the dialog must be closed here.
            progressDialog.dismiss();
            Toast.makeText(getActivity(), "Please check Network Connection", Toast.LENGTH_SHORT).show();
        }
    }


    /** The fetch of a view that is gone stops, so no result reaches a detached fragment. */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // cancel(true) may interrupt the worker, and a cancelled AsyncTask skips onPostExecute, so
        // displayData never touches a dead view.
        if (task != null) {
            task.cancel(true);
        }
        progressDialog.dismiss();
    }

    /**
     * Async Task to fetch the scorecard data
     */
    private class MyTask extends AsyncTask<RequestPackage, String, String> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(RequestPackage... params) {
            // Only the first request package is used.
            return HttpManager.getData(params[0]);

        }

        @Override
        protected void onPostExecute(String result) {
            // A null response just closes the dialog and leaves the views as they were.
            if (result == null) {
                progressDialog.dismiss();
            } else {

                displayData(result);


            }

        }

    }

	/**
	 * Any missing key or wrong type throws JSONException, which stops parsing at that point,
	 * leaves the remaining views unchanged and still reaches the dismiss at the end.
	 */
	private void displayData(String result){

        JSONObject obj_score = null,obj_score2 = null;
        try {
            obj_score = new JSONObject(result);
            obj_score2 = obj_score.getJSONObject("scorecard");
            JSONArray tab2_teams = obj_score2.getJSONArray("teams");
            // The team at index 1 is the one shown; a teams array with fewer than two entries
            // throws JSONException.
            JSONObject post4 = tab2_teams.getJSONObject(1);

            // Batsmen of the team at index 1
            JSONArray tab2_batsman = post4.getJSONArray("batsman");
            // Bowlers listed for the team at index 1
            JSONArray tab2_bowler = post4.getJSONArray("bowler");

            // Read before any view is filled, so a missing fallofwks key aborts the whole display.
            JSONArray obj2_fallwckt = post4.getJSONArray("fallofwks");


            Resources res = getResources();

            // With no batsmen, the score, extras, run rate and yet-to-bat texts keep their old
            // values.
            if (tab2_batsman.length() != 0) {

                // A team with name T, score 150, wickets 4 and overs 30.2 gives "T 150/4 ( 30.2
                // )".
                String tab2teamDetails = tab2_teams.getJSONObject(1).getString("name") + " " + tab2_teams.getJSONObject(1).getString("score")
                        + "/" + tab2_teams.getJSONObject(1).getString("wickets") + " ( " + tab2_teams.getJSONObject(1).getString("overs")
                        +" )";
                tab2_teamone.setText(tab2teamDetails);

                String obj2_extras = "Extras :b - " + tab2_teams.getJSONObject(1).getString("byes") + ", w - " + tab2_teams.getJSONObject(1).getString("wides")
                        + ", nb - " + tab2_teams.getJSONObject(1).getString("noballs") + ", lb - " + tab2_teams.getJSONObject(1).getString("lbyes");
                String obj2_score = "Total: " + tab2_teams.getJSONObject(1).getString("score") +"/"+ tab2_teams.getJSONObject(1).getString("wickets");
                String obj2_runrate = "RR: " + tab2_teams.getJSONObject(1).getString("runrate");

                tab2_extras.setText(obj2_extras);
                tab2_score.setText(obj2_score);
                tab2_runrate.setText(obj2_runrate);

                ArrayList<String> yetbatlistlen_tab2 = new ArrayList<>();
                StringBuilder obj2_builder = new StringBuilder();

                for (int i = 0; i < tab2_batsman.length(); i++) {


                    JSONObject post5 = tab2_batsman.getJSONObject(i);

                    // An out value of exactly "*" is treated as not yet batted, so that batsman
                    // goes to the yet-to-bat text instead of the list.
                    if (post5.getString("out").equals("*")) {

                        yetbatlistlen_tab2.add(post5.getString("name"));
                        // Names are separated by commas, e.g. "A,B".
                        obj2_builder.append(obj2_builder.length() > 0 ? "," : "").append(post5.getString("name"));
                        Log.e("out", post5.getString("name") + "," + post5.getString("out"));

                    } else {

                        BatsmansumModel sched = new BatsmansumModel();
                        sched.setBatsman(post5.getString("name"));
                        sched.setRuns(post5.getString("runs"));
                        sched.setBalls(post5.getString("balls"));
                        sched.setFours(post5.getString("fours"));
                        sched.setSix(post5.getString("sixes"));
                        sched.setDescout(post5.getString("out"));

                        tab2_CustomListViewValuesArr.add(sched);

                    }

                }
                // A new adapter over the same shared list is built on each display.
                tab2_adapter = new BatsmansumAdapter(getActivity(), tab2_CustomListViewValuesArr, res);
                tab2_listview.setAdapter(tab2_adapter);
                ListHelper.getListViewSize(tab2_listview);



                // The name list is used only for its size; the builder holds the joined text.
                if (yetbatlistlen_tab2.size() != 0) {
                    tab2_yettobat.setText("Yet to bat : " + obj2_builder.toString());

                } else {
                    tab2_yettobat.setText("");

                }


            } else {
                progressDialog.dismiss();
            }

            // With no bowlers, the bowling team name and list are left unchanged.
            if (tab2_bowler.length() != 0) {

                // Every bowler carries the bowling team's name; the first is always there.
                String team1name = tab2_bowler.getJSONObject(0).getString("tname");
                tab2_teamtwo.setText(team1name);

                for (int i = 0; i < tab2_bowler.length(); i++) {


                    JSONObject post5 = tab2_bowler.getJSONObject(i);

                    BowlersumModel bowlsched = new BowlersumModel();
                    bowlsched.setBowlername(post5.getString("name"));
                    bowlsched.setOvers(post5.getString("overs"));
                    // Maidens are read under the key "madin".
                    bowlsched.setMaidenover(post5.getString("madin"));

                    bowlsched.setRuns(post5.getString("runs"));
                    bowlsched.setWickets(post5.getString("wickets"));
                    bowlsched.setEco(post5.getString("eco"));

                    tab2_BowlCustomListViewValuesArr.add(bowlsched);

                }

                tab2_bowladapter = new BowlersumAdapter(getActivity(), tab2_BowlCustomListViewValuesArr, res);
                tab2_bowllistview.setAdapter(tab2_bowladapter);
                ListHelper.getListViewSize(tab2_bowllistview);

            } else {
                progressDialog.dismiss();
            }

            // Each outer entry holds a tfallofwks array whose strings are appended with no
            // separator, so ["a","b"] and ["c"] give "abc".
            if (obj2_fallwckt.length() != 0) {

                StringBuilder fallofwcktsbuilder = new StringBuilder();

                for (int i = 0; i < obj2_fallwckt.length(); i++) {
                    JSONObject objt2_fltwckt = obj2_fallwckt.getJSONObject(i);
                    JSONArray tfallofwckt = objt2_fltwckt.getJSONArray("tfallofwks");

                    for (int j = 0; j< tfallofwckt.length(); j++) {
                        fallofwcktsbuilder.append(tfallofwckt.getString(j));
                    }
                }

                tab2_fallofwckt.setText(fallofwcktsbuilder.toString());

            } else {
                progressDialog.dismiss();
            }

            // Posted rather than called directly, so the scroll runs after the layout changes
            // queued by filling the lists.
            scrollview_tab2.post(new ScrollToTop());


        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached on success and after a JSONException; closing a dialog that an else branch
        // already dismissed does nothing.
        progressDialog.dismiss();
	}



    /**
     * Scrolls the page back to its top edge once the main thread runs the posted task.
     */
    class ScrollToTop implements Runnable {
        public void run() {
            scrollview_tab2.scrollTo(0, 0);
        }
    }
}
