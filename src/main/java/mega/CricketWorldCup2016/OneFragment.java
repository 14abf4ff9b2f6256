/*
 * Shows the scorecard of the first team in a match: its score line, extras, total, run rate,
 * batsmen, players still to bat, the opposing bowlers and the fall of wickets. onActivityCreated
 * clears the two model lists and calls requestData. requestData reads the match id from
 * preferences, checks connectivity and starts MyTask with a GET request; with no connection it
 * offers a retry dialog or a return to MainActivity. MyTask fetches off the main thread and hands
 * the text to displayData, which parses the JSON, fills the adapters and text views and dismisses
 * the progress dialog that requestData showed.
 */
package mega.CricketWorldCup2016;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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

public class OneFragment extends Fragment
{
    private ScrollView scrollview;
    private TextView teamone, teamtwo;
    String matchID;
    /**
     * Preferences file and key under which the match id must already be stored; requestData reads
     * it with a null default.
     */
    public static final String preFname="scorepref";
    public static final String match_ID ="matchID_pref";
    /**
     * The view from an earlier creation can still be attached to a parent; it is removed from
     * that parent before a new view is inflated.
     */
    private View rootView;
    ProgressDialog progressDialog;
    /**
     * Kept so onDestroyView can cancel a fetch that is still running.
     */
    private AsyncTask<RequestPackage, String, String> task;
    BatsmansumAdapter adapter;
    BowlersumAdapter bowladapter;
    private ListView listview,bowllistview;
    private TextView tab1_extras,tab1_score,tab1_runrate,tab1_yettobat,tab1_fallofwckt;
    private boolean isViewShown = false;
    public Boolean isInternet_available=false;
    /**
     * Backing list for the batsman adapter; it belongs to the fragment rather than the view, so it
     * outlives view recreation and is cleared before each refetch.
     */
    public ArrayList<BatsmansumModel> CustomListViewValuesArr = new ArrayList<>();
    public ArrayList<BowlersumModel> BowlCustomListViewValuesArr = new ArrayList<>();

    Activity activity = getActivity();
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflate the layout for this fragment
        if (rootView != null)
        {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null)
                parent.removeView(rootView);
        }
        try
        {
            rootView = inflater.inflate(R.layout.fragment_one, container, false);
            scrollview =(ScrollView)rootView.findViewById(R.id.fragmentone_scroll);
            teamone =(TextView)rootView.findViewById(R.id.tab1_team1sore);
            teamtwo=(TextView)rootView.findViewById(R.id.tab1_team2sore);
            tab1_extras =(TextView)rootView.findViewById(R.id.tab1_extras);
            tab1_score =(TextView)rootView.findViewById(R.id.tab1_totalscore);
            tab1_runrate =(TextView)rootView.findViewById(R.id.tab1_runrate);
            tab1_yettobat =(TextView)rootView.findViewById(R.id.tab1_yettobat);
            tab1_fallofwckt =(TextView)rootView.findViewById(R.id.tab1_fallofwckt);
            listview =(ListView) rootView.findViewById(R.id.tab1_listbatsmandetails);
            bowllistview =(ListView) rootView.findViewById(R.id.tab1_listbowlerdetails);
        }
        catch (InflateException e)
        {e.printStackTrace();}
        // If inflation throws InflateException, the previous view, or null, is returned
        // instead.
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // Both branches call requestData; the second first clears rows from an earlier load,
        // because displayData only appends and a refetch would otherwise duplicate every batsman
        // and bowler.
        if((CustomListViewValuesArr.isEmpty()) &&(BowlCustomListViewValuesArr.isEmpty()))
        {
            requestData();
        }
        else
        {
            CustomListViewValuesArr.clear();
            BowlCustomListViewValuesArr.clear();
            requestData();
        }
    }

    private void requestData()
    {
        // Shown before the connectivity check; it is dismissed on the offline branch below, on a
        // null result in onPostExecute and at the end of displayData.
        progressDialog = ProgressDialog.show(getActivity(), "", "Loading...");
        isInternet_available = new CheckNetwork().isOnline(getActivity());
        // A missing key gives null, which is passed unchanged as the matchid parameter.
        String matchid = getActivity().getSharedPreferences(preFname, Context.MODE_PRIVATE).getString(match_ID, null);
        if(isInternet_available)
        {
            RequestPackage requestPackage = new RequestPackage();
            requestPackage.setMethod("GET");
            requestPackage.setUri("http://www.totalcricinfo.com/cricket/getFeed");
            requestPackage.setParam("key", "YOUR_API_KEY");
            requestPackage.setParam("type", "scorecard");
            requestPackage.setParam("matchid", matchid);
            requestPackage.setParam("format", "json");
            requestPackage.setParam("scorecardforma", "big");
            // Runs the request on a background thread; MyTask.onPostExecute handles the result on
            // the main thread.
            task = new MyTask().execute(requestPackage);
        }
        else
        {
            progressDialog.dismiss();
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
            alertDialogBuilder.setTitle("No Internet");
            alertDialogBuilder
                    .setMessage("Do you want to try again?")
                    .setCancelable(false)
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int id)
                        {
                            // Retrying re-enters this method, which shows a fresh progress dialog
                            // and checks the network again.
                            requestData();
                        }
                    })
                    .setNegativeButton("No", new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog,int id)
                        {
                            Intent intent = new Intent(getActivity(), MainActivity.class);
                            // With CLEAR_TOP, if MainActivity is already in the task, the
                            // activities above it are finished instead of a new copy being
                            // stacked.
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        }
                    });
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
        // Closes the loading dialog along with the view; once the task is cancelled, onPostExecute
        // and displayData no longer run to dismiss it.
        progressDialog.dismiss();
    }

    private class MyTask extends AsyncTask<RequestPackage, String, String>
    {
        @Override
        protected void onPreExecute()
        {
        }

        @Override
        protected String doInBackground(RequestPackage... params) {

            // Only the first request package is used; a null return is treated by onPostExecute as
            // a failed fetch.
            return HttpManager.getData(params[0]);
        }

        @Override
        protected void onPostExecute(String result)
        {
            // A null result only dismisses the dialog, so the views keep whatever they showed
            // before.
            if (result == null)
            {
                progressDialog.dismiss();
            }
            else
                displayData(result);
        }
    }

    private void displayData(String responseData) {
        try {
            JSONObject jsonData= new JSONObject(responseData);
            JSONObject jsonScoredata = jsonData.getJSONObject("scorecard");
            JSONArray jsonTeams=jsonScoredata.getJSONArray("teams");
            // Only the first entry of teams is shown: its batting figures and the bowlers listed
            // under it.
            JSONObject post = jsonTeams.getJSONObject(0);
            JSONArray tab1_batsman=post.getJSONArray("batsman");
            JSONArray tab1_bowler=post.getJSONArray("bowler");
            JSONArray obj1_fallwckts=post.getJSONArray("fallofwks");

            Resources res = getResources();
            // The length is compared as text, and "0" means no batsmen, which skips every batting
            // view below.
            String count = String.valueOf(tab1_batsman.length());

            if (!count.equals("0"))
            {
                String score;
                // For name India, score 150, wickets 3 and overs 20.0 this builds "India 150/3 (
                // 20.0 )", with a space inside each parenthesis.
                score = jsonTeams.getJSONObject(0).getString("name")+ " " + jsonTeams.getJSONObject(0).getString("score") + "/" + jsonTeams.getJSONObject(0).getString("wickets") + " " + "(" + " " + jsonTeams.getJSONObject(0).getString("overs") + " " + ")";
                teamone.setText(score);
                String obj1_extras,obj1_score,obj1_runrate;
                // Byes 1, wides 4, noballs 0 and lbyes 2 give "Extras :b - 1, w - 4, nb - 0, lb -
                // 2".
                obj1_extras="Extras :"+"b - "+ jsonTeams.getJSONObject(0).getString("byes")+", "+"w - "+ jsonTeams.getJSONObject(0).getString("wides")+", "+"nb - "+ jsonTeams.getJSONObject(0).getString("noballs")+", "+"lb - "+ jsonTeams.getJSONObject(0).getString("lbyes");
                obj1_score ="Total: "+ jsonTeams.getJSONObject(0).getString("score")+ "/"+ jsonTeams.getJSONObject(0).getString("wickets");
                obj1_runrate =   "RR: " + jsonTeams.getJSONObject(0).getString("runrate");
                tab1_extras.setText(obj1_extras);
                tab1_score.setText(obj1_score);
                tab1_runrate.setText(obj1_runrate);
                StringBuilder builder = new StringBuilder();
                ArrayList<String> yetbatlistlen=new ArrayList<>();
                for (int i = 0; i < tab1_batsman.length(); i++)
                {
                    JSONObject batsmanpost = tab1_batsman.getJSONObject(i);
                  // An out value of "*" marks a player still to bat: that name goes only into the
                  // yet-to-bat text and gets no row in the batsman list.
                  if(batsmanpost.getString("out").equals("*"))
                    {
                        yetbatlistlen.add(batsmanpost.getString("name"));
                        // Names are separated by commas, so two names give "A,B".
                        builder.append(builder.length() > 0 ? "," : "").append(batsmanpost.getString("name"));
                        Log.e("out",batsmanpost.getString("name")+","+batsmanpost.getString("out"));
                    } else
                    {
                        BatsmansumModel sched = new BatsmansumModel();
                        sched.setBatsman(batsmanpost.getString("name"));
                        sched.setRuns(batsmanpost.getString("runs"));
                        sched.setBalls(batsmanpost.getString("balls"));
                        sched.setFours(batsmanpost.getString("fours"));
                        sched.setSix(batsmanpost.getString("sixes"));
                        sched.setDescout(batsmanpost.getString("out"));
                        CustomListViewValuesArr.add(sched);
                    }
                }
                adapter = new BatsmansumAdapter(getActivity(), CustomListViewValuesArr, res);
                listview.setAdapter(adapter);
                // Called after setAdapter so ListHelper works with the newly filled rows.
                ListHelper.getListViewSize(listview);
                String yettobatcount = String.valueOf(yetbatlistlen.size());
                // Non-empty only when at least one player was marked "*"; otherwise the label is
                // blanked, which clears text left from an earlier load.
                if(!yettobatcount.equals("0"))
                {
                    tab1_yettobat.setText("Yet to bat : " + builder.toString());
                }
                else
                    tab1_yettobat.setText("");
            }
            else
                progressDialog.dismiss();
            String bowerlen = String.valueOf(tab1_bowler.length());
            if (!bowerlen.equals("0"))
            {
                // The first bowler's tname field supplies the opposing team's name.
                teamtwo.setText(tab1_bowler.getJSONObject(0).getString("tname"));
                for (int i = 0; i < tab1_bowler.length(); i++)
                {
                    JSONObject bowlerpost = tab1_bowler.getJSONObject(i);
                    BowlersumModel bowlsched = new BowlersumModel();
                    bowlsched.setBowlername(bowlerpost.getString("name"));
                    bowlsched.setOvers(bowlerpost.getString("overs"));
                    // getString throws JSONException when a key is absent, which jumps to the
                    // catch below and leaves the rest of the scorecard unparsed, so each key must
                    // match the feed exactly.
                    bowlsched.setMaidenover(bowlerpost.getString("madin"));
                    bowlsched.setRuns(bowlerpost.getString("runs"));
                    bowlsched.setWickets(bowlerpost.getString("wickets"));
                    bowlsched.setEco(bowlerpost.getString("eco"));
                    BowlCustomListViewValuesArr.add(bowlsched);
                }
                bowladapter = new BowlersumAdapter(getActivity(), BowlCustomListViewValuesArr, res);
                bowllistview.setAdapter(bowladapter);
                ListHelper.getListViewSize(bowllistview);
            }
            else
                progressDialog.dismiss();

            String fallwcktlen=String.valueOf(obj1_fallwckts.length());
            if(!fallwcktlen.equals("0"))
            {
                StringBuilder fallofwcktsbuilder = new StringBuilder();
                // Each fall-of-wickets entry holds a tfallofwks array, and all its strings are
                // joined with no separator; "1-10" and "2-25" become "1-102-25".
                for(int i=0;i<obj1_fallwckts.length();i++)
                {
                    progressDialog.dismiss();
                    JSONArray tfallofwks = obj1_fallwckts.getJSONObject(i).getJSONArray("tfallofwks");
                    for(int j=0;j<tfallofwks.length();j++)
                        fallofwcktsbuilder.append(tfallofwks.getString(j));
                }
                tab1_fallofwckt.setText(fallofwcktsbuilder.toString());
            }
            else
                progressDialog.dismiss();
            // Posted so the scroll to the top runs after the lists have laid out with their new
            // adapters.
            scrollview.post(new Runnable() {

                @Override
                public void run() {
                    scrollview.scrollTo(0, 0);

                }
            });

        } catch (JSONException e) {
            // Parsing stops where the exception occurred: views set earlier show the new data,
            // while later views keep their old text.
            e.printStackTrace();
        }
        // Reached both after success and after a JSONException, so the dialog closes even on a
        // malformed response.
        progressDialog.dismiss();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}
