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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists upcoming tournaments from the feed in a RecyclerView.
 */
public class Fragment_Future extends Fragment {
	
	private List<FutureModel> feedsList;
	private RecyclerView recyclerView;
	private FutureAdapter adapter;
	private View rootView;
	ProgressDialog progressDialog;
	private AsyncTask<RequestPackage, String, String> task;
    public Boolean isInternet_available = false;
    
    
    
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,ViewGroup container, Bundle savedInstanceState) {
		
		// The view kept from an earlier creation is detached from its old parent before a new one
		// is inflated.
		if(rootView!=null){
		    ViewGroup parent = (ViewGroup)rootView.getParent();
		 
		    if(parent!=null)
		        parent.removeView(rootView);
		}
		
		rootView = inflater.inflate(R.layout.fragment_future, container, false);
		
		// Images shown through the loader are cached in memory and on disk by default.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getActivity())
          .defaultDisplayImageOptions(new DisplayImageOptions.Builder()
          .cacheInMemory(true).cacheOnDisk(true).build()).build();
ImageLoader.getInstance().init(config);

         
          recyclerView = (RecyclerView) rootView.findViewById(R.id.future_drawerlist);
		  recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
			
		
		    
		     // The dialog is shown only here, not in requestData, so a retry from the alert runs
		     // without a loading dialog.
		     progressDialog= ProgressDialog.show(getActivity(), "", "Loading...");
		     requestData();

	       return rootView;
	}
	
	private void requestData() {
		
		CheckNetwork cn = new CheckNetwork();
		isInternet_available = cn.isOnline(getActivity());
	    if(isInternet_available){
			RequestPackage p = new RequestPackage();
    		p.setMethod("GET");
    		p.setUri("http://www.totalcricinfo.com/cricket/getFeed");
    		p.setParam("key", "YOUR_TOURNAMENT_API_KEY");
    		p.setParam("format", "json");	
    		p.setParam("type", "tournamentlist");	
    		p.setParam("status", "upcoming");
    		task = new MyTask().execute(p);
    }else{
    	
    	// Dismissed before the alert so the two are never on screen together.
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
			return HttpManager.getData(param[0]);
			
		}
		
		@Override
		protected void onPostExecute(String result) {
			
			if(result == null){
				progressDialog.dismiss();
			}else{
				    displayData(result);
				}
		}
		
	}
	
	private void displayData(String responseData) {
		
		
		
		try {
			
			JSONObject jsonfuturelist = new JSONObject(responseData);
			JSONArray tournamentlist = jsonfuturelist.getJSONArray("tournamentlist");
			
			// An empty list leaves the adapter unset, so the view keeps whatever it showed before.
			if(tournamentlist.length()!=0){
				feedsList =  new ArrayList<FutureModel>();
				 for(int i=0; i<tournamentlist.length(); i++){
							JSONObject post = tournamentlist.getJSONObject(i);
			
							FutureModel current = new FutureModel();
							// The feed gives the logo as a path, which is appended to the site
							// host.
							current.setIcon("http://www.totalcricinfo.com"+post.getString("logo"));
							current.setSeries_name(post.getString("name"));

							// Dates arrive as yyyy-mm-dd and are shown as dd-mm-yyyy
							String[] fongstartdate_split = post.getString("startdate").split("-");
		
							// For example "2016-03-08" splits into year, month and day; a date
							// with fewer than three parts throws ArrayIndexOutOfBoundsException,
							// which the JSONException catch does not handle.
							String fongyear = fongstartdate_split[0];
							String fongmnth = fongstartdate_split[1];
							String fongdate = fongstartdate_split[2];
						
							String fongstartdate_rev = fongdate+"-"+fongmnth+"-"+fongyear;
		
							current.setStart_date("Starts From :"+fongstartdate_rev);
		
		
		                        String[] fend_split = post.getString("enddate").split("-");
		
		                        String fend_year = fend_split[0];
		                        String fend_mnth = fend_split[1];
		                        String fend_date = fend_split[2];
	
		                        String fenddate_rev = fend_date+"-"+fend_mnth+"-"+fend_year;
	
		                        current.setEnd_date("Ends On :"+fenddate_rev);
		                        current.setSer_matchID(post.getString("id"));
	
		                        feedsList.add(current);  
	
		   }
				
				adapter = new FutureAdapter(getActivity(), feedsList);
		        recyclerView.setAdapter(adapter);
			}
		
		      } catch (JSONException e) {
				e.printStackTrace();
			}
		
		// Runs after a successful parse and after a JSON error alike.
		progressDialog.dismiss();
	}
	class RetryClickListener implements DialogInterface.OnClickListener{
		@Override
		public void onClick(DialogInterface dialog, int which) {
			requestData();
		}
	}
	
	class HomeClickListener implements DialogInterface.OnClickListener{
		@Override
		public void onClick(DialogInterface dialog, int which) {
			Intent intent = new Intent(getActivity(), MainActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}
	}
	
 }
