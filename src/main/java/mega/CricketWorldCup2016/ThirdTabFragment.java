/*
 * Shows one innings of a match scorecard, read from a JSON feed for the match id saved in shared
 * preferences. The header texts, a batsman list and a bowler list are filled from that feed.
 * onCreateView inflates the layout, empties both model lists and calls requestData. requestData
 * either starts MyTask or, when offline, offers a retry dialog. MyTask fetches over HTTP off the
 * main thread and hands the response to displayData on the main thread. displayData parses it,
 * builds new adapters over the shared lists and closes the progress dialog that requestData
 * opened.
 */
package mega.CricketWorldCup2016;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ThirdTabFragment extends Fragment {

    private TextView tab3_teamone;
    private TextView tab3_teamtwo;
    private TextView tab3_score;
    private TextView tab3_runrate;
    private TextView tab3_yettobat;
    private TextView tab3_fallofwckt;
    private TextView tab3_extras;
    private ScrollView tab3_scrollview;

    ProgressDialog progressDialog;
    private AsyncTask<RequestPackage, String, String> task;
    String tab3_matchID;
    private ListView tab3_bowllistview;
    BatsmansumAdapter tab3_adapter;
    BowlersumAdapter tab3_bowladapter;

    public Boolean tab3_isInternet_available = false;

    /**
     * Name of the preferences file, and the key under which requestData looks up the match id.
     */
    public static final String preFname = "scorepref";
    public static final String match_ID = "matchID_pref";
    private boolean tab3_isViewShown = false;

    /**
     * The view of this fragment. onCreateView detaches any earlier one before inflating again.
     */
    private View tab3_rootView;

    private ListView tab3_listview;
    /**
     * Filled by displayData and read by the adapters it creates. onCreateView empties both lists
     * before each new request, so rows are not appended twice.
     */
    public ArrayList<BatsmansumModel> tab3_CustomListViewValuesArr = new ArrayList<>();
    public ArrayList<BowlersumModel> tab3_BowlCustomListViewValuesArr = new ArrayList<BowlersumModel>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (tab3_rootView != null) {
            ViewGroup parent = (ViewGroup) tab3_rootView.getParent();
            if (parent != null)
                parent.removeView(tab3_rootView);
        }
        try {
            tab3_rootView = inflater.inflate(R.layout.fragment_thirdtab, container, false);

            tab3_teamone = (TextView)tab3_rootView.findViewById(R.id.tab3_team1sore);
            tab3_teamtwo = (TextView)tab3_rootView.findViewById(R.id.tab3_team2sore);
            tab3_extras = (TextView)tab3_rootView.findViewById(R.id.tab3_extras);
            tab3_score = (TextView)tab3_rootView.findViewById(R.id.tab3_totalscore);
            tab3_runrate = (TextView)tab3_rootView.findViewById(R.id.tab3_runrate);
            tab3_yettobat = (TextView)tab3_rootView.findViewById(R.id.tab3_yettobat);
            tab3_fallofwckt = (TextView)tab3_rootView.findViewById(R.id.tab3_fallofwckt);

            tab3_scrollview = (ScrollView) tab3_rootView.findViewById(R.id.scrollview_tab3);
            tab3_listview = (ListView) tab3_rootView.findViewById(R.id.tab3_listbatsmandetails);
            tab3_bowllistview = (ListView) tab3_rootView.findViewById(R.id.tab3_listbowlerdetails);

            // Both branches end in requestData with empty lists. The clearing matters on a
            // recreated view, since displayData only appends to these lists.
            if(tab3_CustomListViewValuesArr.isEmpty() && tab3_BowlCustomListViewValuesArr.isEmpty()) {
                requestData();
            }
            else {
                tab3_CustomListViewValuesArr.clear();
                tab3_BowlCustomListViewValuesArr.clear();
                requestData();
            }

        } catch (InflateException e) {
            e.printStackTrace();
            // On an inflate failure no view is returned, so the fragment shows nothing and makes
            // no request.
            return null;
        }
        return tab3_rootView;
    }

    private void requestData() {
        // show is a static method of ProgressDialog, so this call works while the field is still
        // null. The returned dialog is kept so later steps can dismiss it.
        progressDialog = progressDialog.show(getActivity(), "", "Loading...");
        tab3_isInternet_available = new CheckNetwork().isOnline(getActivity());
        SharedPreferences tab3_shardpref = getActivity().getSharedPreferences(preFname, Context.MODE_PRIVATE);
        // getString returns null when no match id was saved, and that value is passed on as the
        // matchid parameter unchecked.
        String matchid = tab3_shardpref.getString(match_ID,null);

        if (tab3_isInternet_available) {
            RequestPackage p = new RequestPackage();
            p.setMethod("GET");
            p.setUri("http://www.totalcricinfo.com/cricket/getFeed");
            p.setParam("key", "YOUR_API_KEY");
            p.setParam("type", "scorecard");
            p.setParam("matchid",matchid);
            p.setParam("format", "json");
            p.setParam("scorecardforma", "big");
            // The task is kept in a field so onDestroyView can cancel it.
            task = new MyTask();
            task.execute(p);
        }
        else {
            progressDialog.dismiss();
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
            alertDialogBuilder.setTitle("No Internet");

            // The dialog can't be cancelled, so the user must choose. Yes runs requestData again,
            // including a new network check, and No returns to MainActivity.
            alertDialogBuilder
                    .setMessage("Do you want to try again?")
                    .setCancelable(false)
                    .setPositiveButton("Yes", new RetryClickListener())
                    .setNegativeButton("No", new ExitClickListener());

            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();
        }
    }
    /** The fetch of a view that is gone stops, so no result reaches a detached fragment. */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (task != null) {
            task.cancel(true);
        }
        progressDialog.dismiss();
    }

    private class MyTask extends AsyncTask<RequestPackage, String, String> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(RequestPackage... param) {

            // Runs off the main thread. onPostExecute treats a null result from
            // HttpManager.getData as a failed fetch.
            return HttpManager.getData(param[0]);

        }

        @Override
        protected void onPostExecute(String result) {

            // On a failed fetch only the dialog closes. The views keep their inflated text, and no
            // retry is offered.
            if(result == null){
                progressDialog.dismiss();
            }
            else {
                displayData(result);
            }

        }
    }
    private void displayData(String result) {

        try {
            // Any missing key or short array throws JSONException, which skips the rest of the
            // parsing and jumps to the final dismiss.
            JSONObject root2 = new JSONObject(result);
            JSONObject obj2 = root2.getJSONObject("scorecard");
            JSONArray obj2batsman_array = obj2.getJSONArray("teams");
            // Only the team entry at index 2 of the teams array is shown, and a feed with fewer
            // than three entries throws here.
            JSONObject obj3 = obj2batsman_array.getJSONObject(2);
            JSONArray obj3_batsman = obj3.getJSONArray("batsman");
            JSONArray obj3_bowler = obj3.getJSONArray("bowler");
            JSONArray obj3_fallwckts = obj3.getJSONArray("fallofwks");
            Resources tab3_res = getResources();
            String str = "";
            String str2 = "";

            // Same as length() == 0. With no batsmen, the header, totals and batsman list stay
            // unchanged, but bowlers and fall of wickets are still processed.
            if(String.valueOf(obj3_batsman.length()).equals("0")){
                progressDialog.dismiss();
            }
            else {
                // Header reads name score/wickets ( overs ). For example, name X, score 150,
                // wickets 4 and overs 20.0 give "X 150/4 ( 20.0 )".
                str = obj2batsman_array.getJSONObject(2).getString("name") + " " + obj2batsman_array.getJSONObject(2).getString("score") + "/" + obj2batsman_array.getJSONObject(2).getString("wickets") + " ( " + obj2batsman_array.getJSONObject(2).getString("overs") + " )";
                tab3_teamone.setText(str);
                String obj3_extras = "Extras :b - " + obj2batsman_array.getJSONObject(2).getString("byes") + ", w - " + obj2batsman_array.getJSONObject(2).getString("wides") + ", nb - " + obj2batsman_array.getJSONObject(2).getString("noballs") + ", lb - " + obj2batsman_array.getJSONObject(2).getString("lbyes");
                String obj3_score = "Total: " + obj2batsman_array.getJSONObject(2).getString("score") + "/" + obj2batsman_array.getJSONObject(2).getString("wickets");
                String obj3_runrate = "RR: " + obj2batsman_array.getJSONObject(2).getString("runrate");
                tab3_extras.setText(obj3_extras);
                tab3_score.setText(obj3_score);
                tab3_runrate.setText(obj3_runrate);
                ArrayList yetbatlistlen_tab3 = new ArrayList();
                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < obj3_batsman.length(); i++) {
                    JSONObject obj3batsmannames = obj3_batsman.getJSONObject(i);
                    // A batsman whose "out" is "*" goes to the yet to bat text, not the list. Each
                    // name follows a comma after the first, e.g. "Yet to bat : A,B".
                    if (obj3batsmannames.getString("out").equals("*")) {
                        yetbatlistlen_tab3.add(obj3batsmannames.getString("name"));
                        builder.append(builder.length() > 0 ? "," : "").append(obj3batsmannames.getString("name"));
                        Log.e("out", obj3batsmannames.getString("name") + "," + obj3batsmannames.getString("out"));
                    }
                    else {
                        BatsmansumModel sched = new BatsmansumModel();
                        sched.setBatsman(obj3batsmannames.getString("name"));
                        sched.setRuns(obj3batsmannames.getString("runs"));
                        sched.setBalls(obj3batsmannames.getString("balls"));
                        sched.setFours(obj3batsmannames.getString("fours"));
                        sched.setSix(obj3batsmannames.getString("sixes"));
                        sched.setDescout(obj3batsmannames.getString("out"));

                        tab3_CustomListViewValuesArr.add(sched);
                    }
                }

                // A new adapter is built on each call over the shared list. That list holds only
                // this response's rows, because onCreateView cleared it.
                tab3_adapter = new BatsmansumAdapter(getActivity(), tab3_CustomListViewValuesArr, tab3_res);
                tab3_listview.setAdapter(tab3_adapter);
                ListHelper.getListViewSize(tab3_listview);

                // An empty yet-to-bat list clears the text instead of showing the bare prefix.
                if (String.valueOf(yetbatlistlen_tab3.size()).equals("0")) {
                    tab3_yettobat.setText("");
                } else {
                    str2 = "Yet to bat : " + builder.toString();
                    tab3_yettobat.setText(str2);
                }
            }


            if(String.valueOf(obj3_bowler.length()).equals("0")){
                progressDialog.dismiss();
            }
            else {
                // The bowling team name comes from the first bowler entry, as every entry holds it.
                tab3_teamtwo.setText(obj3_bowler.getJSONObject(0).getString("tname"));
                // Every bowler entry becomes one row, in feed order.
                for (int i = 0; i < obj3_bowler.length(); i++) {
                    JSONObject schedule = obj3_bowler.getJSONObject(i);
                    BowlersumModel bowlsched = new BowlersumModel();
                    bowlsched.setBowlername(schedule.getString("name"));
                    bowlsched.setOvers(schedule.getString("overs"));
                    bowlsched.setMaidenover(schedule.getString("madin"));
                    bowlsched.setRuns(schedule.getString("runs"));
                    bowlsched.setWickets(schedule.getString("wickets"));
                    bowlsched.setEco(schedule.getString("eco"));

                    tab3_BowlCustomListViewValuesArr.add(bowlsched);

                }
                tab3_bowladapter = new BowlersumAdapter(getActivity(), tab3_BowlCustomListViewValuesArr, tab3_res);
                tab3_bowllistview.setAdapter(tab3_bowladapter);
                ListHelper.getListViewSize(tab3_bowllistview);
            }

            // With no fall-of-wickets entries, the text view keeps its inflated text.
            if(String.valueOf(obj3_fallwckts.length()).equals("0")){
            }
            else {
                StringBuilder fallofwcktsbuilder = new StringBuilder();
                for (int i = 0; i < obj3_fallwckts.length(); i++) {
                    progressDialog.dismiss();
                    JSONObject obj1fallofwks = obj3_fallwckts.getJSONObject(i);
                    JSONArray obj1_t1fallofwcks = obj1fallofwks.getJSONArray("tfallofwks");
                    for (int j = 0; j < obj1_t1fallofwcks.length(); j++) {
                        // Strings from all entries are joined with no separator, so "1-10 " and
                        // "2-25 " give "1-10 2-25 ". Any spacing must come from the feed.
                        fallofwcktsbuilder.append(obj1_t1fallofwcks.getString(j));
                    }
                }
                String fallofwckts = fallofwcktsbuilder.toString();
                tab3_fallofwckt.setText(fallofwckts);
            }

            // Posting delays the scroll until after the pending layout of the newly filled lists,
            // so the screen starts at the top.
            tab3_scrollview.post(new Runnable() {
                @Override
                public void run() {
                    tab3_scrollview.scrollTo(0, 0);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs after success and after a caught JSONException alike, so a malformed response still
        // closes the dialog.
        progressDialog.dismiss();
    }

    class RetryClickListener implements DialogInterface.OnClickListener{

        @Override
        public void onClick(DialogInterface dialog, int id) {
            // Starts over from the beginning, with a new progress dialog and a new network check.
            requestData();
        }
    }
    class ExitClickListener implements DialogInterface.OnClickListener{

        @Override
        public void onClick(DialogInterface dialog, int id) {
            Intent intent = new Intent (getActivity(), MainActivity.class);
            // With CLEAR_TOP, if MainActivity is already in the task, the activities above it are
            // finished and it is brought forward.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }
}
