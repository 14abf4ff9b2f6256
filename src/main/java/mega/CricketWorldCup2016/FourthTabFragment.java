/*
 * Shows one innings of a match scorecard by fetching the scorecard feed and filling batting,
 * bowling, extras and fall-of-wickets views. onCreateView inflates and binds the views, empties
 * both row lists and calls requestData. requestData reads the saved match id, checks connectivity,
 * then either starts MyTask or offers a retry dialog. MyTask fetches off the main thread and
 * passes the JSON text to displayData on the UI thread, which reads the fourth entry of "teams".
 * One shared progress dialog is shown at each request and dismissed on every exit path, including
 * onDestroyView.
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

public class FourthTabFragment extends Fragment {
	/**
	 * The view of this fragment; onCreateView detaches it from its old parent before inflating again.
	 */
	private View tab4_rootView;
	String tab4_matchID;
	
	private TextView tab4_teamone,tab4_teamtwo,tab4_extras,tab4_score,tab4_runrate,tab4_yettobat,tab4_fallofwckt;
	private ListView tab4_listview, tab4_bowllistview;
    private boolean tab4_isViewShown = false;
    private ScrollView tab4_scrollview;
    
    /**
     * Name of the shared preferences file that requestData reads the match id from; match_ID is
     * the key inside it.
     */
    public static final String preFname = "scorepref";
	public static final String match_ID = "matchID_pref";
    
    
    /**
     * Overwritten by every requestData call from CheckNetwork.isOnline, and decides between
     * starting the fetch and showing the retry dialog.
     */
    public Boolean tab4_isInternet_available = false;
	/**
	 * Rows for batsmen who have batted, in feed order; displayData only appends, so the list must
	 * be emptied before each refetch.
	 */
	public ArrayList<BatsmansumModel> tab4_CustomListViewValuesArr = new ArrayList<BatsmansumModel>();
    /**
     * Bowler rows in feed order, filled and cleared under the same rule as the batsman list.
     */
    public ArrayList<BowlersumModel> tab4_BowlCustomListViewValuesArr = new ArrayList<BowlersumModel>();
    
    BatsmansumAdapter tab4_adapter;
    BowlersumAdapter tab4_bowladapter;
    
   /**
    * Shared by requestData, onPostExecute, displayData and onDestroyView, each of which may
    * dismiss it.
    */
   ProgressDialog progressDialog;
   /**
    * Holds the latest started fetch so onDestroyView can cancel it; stays null until the device is
    * first found online.
    */
   private AsyncTask<RequestPackage, String, String> task;
   
   public Boolean isInternet_available = false;
   CheckNetwork checkNetwork = new CheckNetwork();
    
    
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,	Bundle savedInstanceState) {
		if(tab4_rootView!=null){
		    ViewGroup parent = (ViewGroup)tab4_rootView.getParent();
		 
		    if(parent!=null)
		        parent.removeView(tab4_rootView);
		}
		// Only inflation errors are caught; on one the method returns null and the fragment gets
		// no view.
		try{
			tab4_rootView = inflater.inflate(R.layout.fragment_fourthtab, container, false);
			tab4_teamone = (TextView)tab4_rootView.findViewById(R.id.tab4_team1sore);
			tab4_teamtwo = (TextView)tab4_rootView.findViewById(R.id.tab4_team2sore);
			tab4_extras = (TextView)tab4_rootView.findViewById(R.id.tab4_extras);
			tab4_score = (TextView)tab4_rootView.findViewById(R.id.tab4_totalscore);
			tab4_runrate = (TextView)tab4_rootView.findViewById(R.id.tab4_runrate);
			tab4_yettobat = (TextView)tab4_rootView.findViewById(R.id.tab4_yettobat);
			tab4_fallofwckt = (TextView)tab4_rootView.findViewById(R.id.tab4_fallofwckt);
			tab4_scrollview = (ScrollView)tab4_rootView.findViewById(R.id.scrollview_tab4);
			tab4_listview = (ListView)tab4_rootView.findViewById(R.id.tab4_listbatsmandetails);
	        tab4_bowllistview = (ListView)tab4_rootView.findViewById(R.id.tab4_listbowlerdetails);
	        
	       // Both branches refetch. The else branch clears first because displayData appends, so a
	       // recreated view whose earlier load held 11 batting rows would otherwise show 22.
	       if(tab4_CustomListViewValuesArr.isEmpty() && tab4_BowlCustomListViewValuesArr.isEmpty()){
	        	requestData();
	        	return tab4_rootView; 
	        }else{
	           tab4_CustomListViewValuesArr.clear();
	           tab4_BowlCustomListViewValuesArr.clear();
	           requestData();
	           return tab4_rootView;
	        }
	        
	        
		}catch(InflateException e){
			e.printStackTrace();
		}
		return null;		     	
	}
	   private void requestData() {
			
		   // Shown before the network check, so every retry from RetryClickListener shows it again
		   // too.
		   progressDialog= ProgressDialog.show(getActivity(), "", "Loading...");
			
			CheckNetwork cn = new CheckNetwork();
			tab4_isInternet_available = cn.isOnline(getActivity());
			SharedPreferences tab4prefs = getActivity().getSharedPreferences(preFname, Context.MODE_PRIVATE);
    		// Null when no match id was ever saved; the value is passed on as the matchid
    		// parameter unchanged.
    		String matchid = tab4prefs.getString(match_ID, null);
			
			if(tab4_isInternet_available){
    			RequestPackage p = new RequestPackage();
	    		p.setMethod("GET");
	    		p.setUri("http://www.totalcricinfo.com/cricket/getFeed");
	    		p.setParam("key", "YOUR_SCORECARD_API_KEY");
	    		p.setParam("type", "scorecard");
	    		p.setParam("matchid", matchid);	
	    		p.setParam("format", "json");	
	    		p.setParam("scorecardforma", "big");
	    		
	    		// doInBackground runs off the main thread; the response reaches onPostExecute on
	    		// the UI thread.
	    		task = new MyTask().execute(p);
	    }else{
	    	// The loading dialog is closed before the alert. The alert cannot be cancelled, so the
	    	// user must choose Yes to retry or No to go home.
	    	progressDialog.dismiss();
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
			alertDialogBuilder.setTitle("No Internet");
			alertDialogBuilder
				.setMessage("Do you want to try again?")
				.setCancelable(false)
				.setPositiveButton("Yes",new RetryClickListener())
				.setNegativeButton("No",new HomeClickListener());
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

		/**Let's try executing HTTP Connection in Background. Remember Never do a long running task in UI either Main Thread. In Android, this 
		 *such taks should be done in Background Thread Int Android a simple way is to do by AsyncTask <Params,Progress,Result> 
		 *		The three types used by an asynchronous task are the followings:
		 	1. Params, the type of the parameters sent to the task upon execution.
			2. Progress, the type of the progress units published during the background computation.
			3. Result, the type of the result of the background computation.
		 */
		
		private class MyTask extends AsyncTask<RequestPackage, String, String>{
			
			@Override
			protected void onPreExecute() {
			}
			
			@Override
			protected String doInBackground(RequestPackage... param) {
				// Only the first package is used, matching the single package passed to execute.
				return HttpManager.getData(param[0]);
			}
			
			@Override
			protected void onPostExecute(String result) {
				// On a null result only the dialog is closed; the views keep whatever they showed
				// before.
				if(result == null){
					progressDialog.dismiss();
					
				}else{
					    displayData(result);	
				}
				
			}
			
		}
		
		private void displayData(String responseData){
			
			try {
				// Expects a root object holding "scorecard" with a "teams" array of at least four
				// entries. A missing key or a shorter array throws JSONException, which leaves the
				// views partly filled.
				JSONObject jsonscorecard = new JSONObject(responseData);
				JSONObject scorecard = jsonscorecard.getJSONObject("scorecard");
				JSONArray tab4_teams = scorecard.getJSONArray("teams");
			
				// This tab shows the fourth innings
				JSONObject post = tab4_teams.getJSONObject(3);
				JSONArray tab4_batsman = post.getJSONArray("batsman");
				JSONArray tab4_bowler = post.getJSONArray("bowler");

				JSONArray obj4_fallwckts  = post.getJSONArray("fallofwks");
				
			   Resources res =getResources();
			   
			 // With no batsmen the batting views are left untouched, and the bowler and
			 // fall-of-wickets sections are still processed.
			 if(tab4_batsman.length() != 0){
                 // For name X, score 120, wickets 4 and overs 20.3 this builds "X 120/4 ( 20.3 )".
                 String tab4teamDetails = tab4_teams.getJSONObject(3).getString("name") + " " +tab4_teams.getJSONObject(3).getString("score") +"/"+ tab4_teams.getJSONObject(3).getString("wickets") +" ( "+ tab4_teams.getJSONObject(3).getString("overs") +" )";
			     tab4_teamone.setText(tab4teamDetails);
			     
			     
			     // With byes 1, wides 5, noballs 0 and lbyes 2 this gives "Extras :b - 1, w - 5,
			     // nb - 0, lb - 2".
			     String obj4_extras = "Extras :" + "b" + " - " +  tab4_teams.getJSONObject(3).getString("byes") + 
			    		              ", w"+ " - " +  tab4_teams.getJSONObject(3).getString("wides") + 
			    		              ", nb"+ " - " +  tab4_teams.getJSONObject(3).getString("noballs") + 
			    		              ", lb"+ " - " +  tab4_teams.getJSONObject(3).getString("lbyes");
			     
			     String obj4_score = "Total:"+ " " +  tab4_teams.getJSONObject(3).getString("score") + "/" + tab4_teams.getJSONObject(3).getString("wickets");
			     String obj4_runrate = "RR:" + " " + tab4_teams.getJSONObject(3).getString("runrate");
			     
			     tab4_extras.setText(obj4_extras);
			     tab4_score.setText(obj4_score);
			     tab4_runrate.setText(obj4_runrate);
			     
			    // Only its size is read later; the displayed names come from builder.
			    final ArrayList<String> yetbatlistlen_tab4 = new ArrayList<String>();
			    StringBuilder builder  = new StringBuilder();
			    
				for (int i = 0; i < tab4_batsman.length(); i++) {
					JSONObject batsmanpost = tab4_batsman.getJSONObject(i);
				
					// "*" marks a batsman who has not batted yet
					if(batsmanpost.getString("out").equals("*")){
						yetbatlistlen_tab4.add(batsmanpost.getString("name"));
						 // Names are separated by commas, so two names read "Yet to bat : A,B".
						 builder.append(builder.length() > 0 ? "," : "").append(batsmanpost.getString("name"));
						 Log.e("out", batsmanpost.getString("name")+","+ batsmanpost.getString("out"));
					}else{
						BatsmansumModel sched = new BatsmansumModel();
						sched.setBatsman(batsmanpost.getString("name"));
						sched.setRuns(batsmanpost.getString("runs"));
						sched.setBalls(batsmanpost.getString("balls"));
						sched.setFours(batsmanpost.getString("fours"));
						sched.setSix(batsmanpost.getString("sixes"));
						sched.setDescout(batsmanpost.getString("out"));
						tab4_CustomListViewValuesArr.add(sched); 	
					}
				
					}
				    // A new adapter is made over the shared list each time, so the list shows
				    // exactly the rows added in this pass.
				    tab4_adapter = new BatsmansumAdapter(getActivity(), tab4_CustomListViewValuesArr,res);
				    tab4_listview.setAdapter(tab4_adapter);
                    
				    // Called after setAdapter, so it runs on the filled list.
				    ListHelper.getListViewSize(tab4_listview);
				
				    // An empty text is set when no one is waiting, so names from an earlier load
				    // do not linger.
				    if(yetbatlistlen_tab4.size() != 0){
				        String yetbatlistviewtab4 = "Yet to bat : " + builder.toString();
				        tab4_yettobat.setText(yetbatlistviewtab4);
				    }else{
				    	tab4_yettobat.setText("");
				    }
			     
			 }else{
				    progressDialog.dismiss();
			       }
			
			// Handled independently of the batting section, so bowlers show even when the batsman
			// array is empty.
			if(tab4_bowler.length() != 0){
				    // The second team name comes from the first bowler's "tname", as every bowler holds it.
				    tab4_teamtwo.setText(tab4_bowler.getJSONObject(0).getString("tname"));
                    
				    
				for (int i = 0; i < tab4_bowler.length(); i++) {
					JSONObject bowlerpost = tab4_bowler.getJSONObject(i);
			
					BowlersumModel bowlsched = new BowlersumModel();
					bowlsched.setBowlername(bowlerpost.getString("name"));
					bowlsched.setOvers(bowlerpost.getString("overs"));
					// The feed key "madin" is read as it stands.
					bowlsched.setMaidenover(bowlerpost.getString("madin"));
					bowlsched.setRuns(bowlerpost.getString("runs"));
					bowlsched.setWickets(bowlerpost.getString("wickets"));
					bowlsched.setEco(bowlerpost.getString("eco"));
					tab4_BowlCustomListViewValuesArr.add(bowlsched); 						
					}
			
				    tab4_bowladapter = new BowlersumAdapter(getActivity(), tab4_BowlCustomListViewValuesArr,res);
				    tab4_bowllistview.setAdapter(tab4_bowladapter);
			
				    ListHelper.getListViewSize(tab4_bowllistview);
			}else{
				    progressDialog.dismiss();
			  }
			 
			// Each entry carries a "tfallofwks" array. All of their strings are joined in order
			// with nothing between them, so entries "a" and "b" give "ab".
			if(obj4_fallwckts.length() != 0){
				
				   final StringBuilder fallofwcktsbuilder  = new StringBuilder();
				   String fallofwcktsview = null;
			
				   
				for(int i = 0; i <obj4_fallwckts.length(); i++){
					
		        JSONArray tfallofwks = obj4_fallwckts.getJSONObject(i).getJSONArray("tfallofwks");
		        
		        
		       
		        for(int j = 0; j <tfallofwks.length(); j++){
		        	 
		        	fallofwcktsbuilder.append(tfallofwks.getString(j));
		        	
		        	
		        	
					}
		       }
		        
		       fallofwcktsview = fallofwcktsbuilder.toString();
		       tab4_fallofwckt.setText(fallofwcktsview);
			}else{
				    progressDialog.dismiss();
				  
				}
			
			    // Posted so the scroll runs after the pending layout of the resized lists;
			    // scrolling at once could be undone by that layout.
			    tab4_scrollview.post(new ScrollToTopRunnable());
			
			} catch (JSONException e) {
				e.printStackTrace();
			}
		// Runs after both a successful parse and a caught JSONException, so the dialog closes
		// either way.
		progressDialog.dismiss();		
	}
		/**
		 * Calls requestData again, which shows a new loading dialog and repeats the connectivity
		 * check, so the alert can come back while the device is still offline.
		 */
		class RetryClickListener implements DialogInterface.OnClickListener{
			@Override
			public void onClick(DialogInterface dialog, int which) {
				requestData();
			}
		}
		
		/**
		 * FLAG_ACTIVITY_CLEAR_TOP returns to an existing MainActivity and finishes any activities
		 * above it in the task.
		 */
		class HomeClickListener implements DialogInterface.OnClickListener{
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent(getActivity(), MainActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		}
		
		/**
		 * Resets the scorecard to its top after new data is shown.
		 */
		class ScrollToTopRunnable implements Runnable{
			@Override
			public void run(){
				tab4_scrollview.scrollTo(0,0);
			}
		}  
	
	
}
