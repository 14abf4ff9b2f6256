/*
 * Shows one match's scorecard as tabs, one per entry in the feed's team list. onCreate reads the
 * match id from the launching intent and sets up the toolbar. It then calls checknetwork, which
 * either starts a background GET through MyTask or offers a retry dialog. When the task returns,
 * displayData parses the body, shows the result line, stores the match id in shared preferences
 * and collects team names. setupViewPager then builds one to four fragment pages. The loading
 * dialog is closed whether the fetch or parse succeeds or fails, and pages live in the
 * activity-level mFragmentList that ViewPagerAdapter reads.
 */
package mega.CricketWorldCup2016;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecentMatchFullScoreBoard extends AppCompatActivity {
	/**
	 * Key under which displayData saves the match id, inside the private preferences file named by
	 * preFname.
	 */
	public static final String match_ID = "matchID_pref";
	public static final String preFname = "scorepref";
	ProgressDialog progressDialog;
	private AsyncTask<RequestPackage, String, String> myTask;
	String match_type, matchid;
	String matchid_shpref;
	private TabLayout tabLayout;
	private ViewPager viewPager;
	ArrayList<String> teamnames;
	private Toolbar toolbar;
	String firstteam, secondteam;
	public Boolean isInternet_available = false;
	CheckNetwork checkNetwork = new CheckNetwork();
	final Context context = this;
	ViewPagerAdapter adapter;
	boolean isLoaded = false;
	private ProgressBar progressBar;
	private TextView matchResult;
	/**
	 * Number of entries in the last parsed team array; setupViewPager picks the number of tabs
	 * from it.
	 */
	int objlength;
	/**
	 * The page list is owned by the activity, not by an adapter: ViewPagerAdapter appends to it in
	 * addFragment and reads it in getItem and getCount.
	 */
	private List<Fragment> mFragmentList = new ArrayList<Fragment>();
	int count = 0;
	private Fragment myFragmentContainer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recentmatchfullscore);

		// The launching intent must carry extras with the match id; without extras getExtras
		// returns null and the getString calls throw.
		Bundle b = getIntent().getExtras();
		match_type = b.getString("match_type");
		matchid = b.getString("matchid");
		toolbar = (Toolbar) findViewById(R.id.app_bar);
		setSupportActionBar(toolbar);
		matchResult = (TextView) findViewById(R.id.recent_score);
		tabLayout = (TabLayout) findViewById(R.id.recent_tabs);
		teamnames = new ArrayList<String>();
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		getSupportActionBar().setDisplayHomeAsUpEnabled(false);

		adapter = new ViewPagerAdapter(getSupportFragmentManager());
		//Add Icon to Tool Bar
		toolbar.setLogo(R.drawable.inner_logo);
		//Get the view that shows the logo in the Toolbar
		View logoImageView = getToolbarLogoView(toolbar);
		//Add a tap listener to the logo
		logoImageView.setOnClickListener(new LogoClickListener());

		// Runs last so the views and toolbar the response fills already exist.
		checknetwork();

	}



	public void checknetwork() {

		// Shown before the connectivity check, so each retry through RetryClickListener shows it
		// again; the offline branch dismisses it at once, otherwise the response handling does.
		progressDialog = ProgressDialog.show(RecentMatchFullScoreBoard.this,
				"", "Loading...");
		isInternet_available = checkNetwork
				.isOnline(getApplicationContext());

		if (isInternet_available) {

			requestData();
		} else {
			progressDialog.dismiss();
			// Not cancelable, so the user must choose Yes to rerun the check or No to return to
			// MainActivity.
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
					context);
			// set title
			alertDialogBuilder.setTitle("No Internet");

// set dialog message
			alertDialogBuilder
					.setMessage("Do you want to try again?")
					.setCancelable(false)
					.setPositiveButton("Yes", new RetryClickListener() )
					.setNegativeButton("No", new MainActivityClickListener());

			AlertDialog alertDialog = alertDialogBuilder.create();

			// show it
			alertDialog.show();
		}
	}

	class RetryClickListener implements DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialog, int id) {
			checknetwork();
		}
	}

	class MainActivityClickListener implements DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialog, int id) {
			// CLEAR_TOP clears activities above an existing MainActivity, and finish also closes
			// this screen.
			Intent intent = new Intent(RecentMatchFullScoreBoard.this, MainActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
		}
	}

	private void requestData() {
		// The match id from the intent is the only request value taken from state; the body comes
		// back to MyTask.onPostExecute on the main thread.
		RequestPackage requestPackage = new RequestPackage();
		requestPackage.setMethod("GET");
		requestPackage.setUri("http://www.totalcricinfo.com/cricket/getFeed");
		requestPackage.setParam("key", "YOUR_API_KEY");
		requestPackage.setParam("type", "scorecard");
		requestPackage.setParam("matchid", matchid);
		requestPackage.setParam("format", "json");
		requestPackage.setParam("scorecardforma", "big");
		myTask = new MyTask();
		myTask.execute(requestPackage);
	}

	//This method returns the ImageView reference of the logo in the Toolbar or null if the Toolbar doesn't have a logo
	public static View getToolbarLogoView(Toolbar toolbar)
	{
		//Check whether the logo has no content description yet
		boolean hadContentDescription = TextUtils.isEmpty(toolbar.getLogoDescription());
		// When the logo has no description, a temporary one is set so findViewsWithText can locate
		// the logo view by that text, then cleared again. The caller sets a listener on the
		// result, so the logo must be set before this runs.
		String contentDescription = String.valueOf(!hadContentDescription ? toolbar.getLogoDescription() : "logoContentDescription");
		toolbar.setLogoDescription(contentDescription);
		ArrayList<View> potentialViews = new ArrayList<View>();
		//Find the ImageView that holds the logo
		toolbar.findViewsWithText(potentialViews,contentDescription, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
		//Return the ImageView if it is found
		View logoIcon = null;
		// No view carries that description when the list is empty, and null is returned.
		if(potentialViews.size() > 0)
		{
			logoIcon = potentialViews.get(0);
		}
		//Clear the temporary content description if the logo had none
		if(hadContentDescription)
			toolbar.setLogoDescription(null);
		return logoIcon;
	}



	/**
	 * Any missing key or malformed JSON raises JSONException. Its stack trace is printed, no tabs
	 * are set up and the dialog is closed.
	 */
	private void displayData(String responseData) {

		// Looked up on each response and handed to setupViewPager.
		viewPager = (ViewPager) findViewById(R.id.recent_viewpager);

		try {

			JSONObject bjsonObject = new JSONObject(responseData);
			JSONObject cjsonobject = bjsonObject.getJSONObject("scorecard");

			JSONArray teams = cjsonobject.getJSONArray("teams");

			JSONObject matchobj = cjsonobject.getJSONObject("match");

			// The match object's result text is shown above the tabs.
			matchResult.setText(matchobj.getString("result"));

			SharedPreferences pref = getSharedPreferences(preFname, Context.MODE_PRIVATE);
			SharedPreferences.Editor scoreeditor = pref.edit();
			scoreeditor.putString(match_ID, matchobj.getString("id"));
			// commit writes synchronously, so the id is saved before the tabs are built.
			scoreeditor.commit();

			// Names are appended in feed order; tab i is titled teamnames.get(i).
			for (int i = 0; i < teams.length(); i++) {

				JSONObject teamobj = teams.getJSONObject(i);
				teamnames.add(teamobj.getString("name"));
			}

			// For example, a three-entry array gives objlength 3, and setupViewPager adds One, Two
			// and ThirdTab fragments titled with those three names.
			objlength = teams.length();

			setupViewPager(viewPager);



		} catch (JSONException e) {

			e.printStackTrace();
			progressDialog.dismiss();

		}
	}

	private void setupViewPager(ViewPager viewPager) {
		ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
		// Only counts 1 to 4 add pages; zero or more than four leave the pager without an adapter,
		// though the dialog still closes below.
		if (objlength == 1) {
			adapter.addFragment(new OneFragment(), teamnames.get(0));
			// The offscreen limit equals the page count, so every page stays alive; four pages
			// give a limit of 4.
			viewPager.setOffscreenPageLimit(adapter.getCount());

			viewPager.setAdapter(adapter);
			tabLayout.setupWithViewPager(viewPager);
		}
		else if (objlength == 2){
			adapter.addFragment(new OneFragment(), teamnames.get(0));
			adapter.addFragment(new TwoFragment(), teamnames.get(1));

			viewPager.setOffscreenPageLimit(adapter.getCount());

			viewPager.setAdapter(adapter);
			tabLayout.setupWithViewPager(viewPager);
		}else if(objlength == 3){
			adapter.addFragment(new OneFragment(), teamnames.get(0));
			adapter.addFragment(new TwoFragment(), teamnames.get(1));
			adapter.addFragment(new ThirdTabFragment(), teamnames.get(2));

			viewPager.setOffscreenPageLimit(adapter.getCount());

			viewPager.setAdapter(adapter);
			tabLayout.setupWithViewPager(viewPager);
		}else if(objlength == 4){

			adapter.addFragment(new OneFragment(), teamnames.get(0));
			adapter.addFragment(new TwoFragment(), teamnames.get(1));
			adapter.addFragment(new ThirdTabFragment(), teamnames.get(2));
			adapter.addFragment(new FourthTabFragment(), teamnames.get(3));
			viewPager.setOffscreenPageLimit(adapter.getCount());

			viewPager.setAdapter(adapter);
			tabLayout.setupWithViewPager(viewPager);

		}

		progressDialog.dismiss();
	}

	/**
	 * Titles are kept here, but pages go to the activity's mFragmentList; addFragment appends to
	 * both, so position i maps to the same page and title.
	 */
	class ViewPagerAdapter extends FragmentPagerAdapter {
		private final List<String> mFragmentTitleList = new ArrayList<>();

		public ViewPagerAdapter(FragmentManager manager) {
			super(manager);

		}

		@Override
		public Fragment getItem(int position) {
			// position must be below getCount; the pager only asks for positions in that range.
			return mFragmentList.get(position);
		}

		@Override
		public int getCount() {
			return mFragmentList.size();
		}

		public void addFragment(Fragment fragment, String title) {
			mFragmentList.add(fragment);
			mFragmentTitleList.add(title);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return mFragmentTitleList.get(position);
		}
	}

	/** The fetch stops with the screen, and its dialog closes before the window goes. */
	@Override
	protected void onDestroy() {
		// Stays null when the device was offline and no request started.
		if (myTask != null) {
			myTask.cancel(true);
		}
		progressDialog.dismiss();
		super.onDestroy();
	}

	private class MyTask extends AsyncTask<RequestPackage, String, String> {
		@Override
		protected void onPreExecute() {
		}

		@Override
		protected String doInBackground(RequestPackage... params) {
			// Runs on a background thread; a null return is treated as failure in onPostExecute.
			return HttpManager.getData(params[0]);
		}

		// onPostExecute displays the results of the AsyncTask.
		@Override
		protected void onPostExecute(String result) {
			// A null body only closes the dialog: no tabs are shown and no retry is offered.
			if (result == null) {
				progressDialog.dismiss();
			} else {

				displayData(result);

			}
		}

	}


	/**
	 * A tap on the logo does nothing.
	 */
	class LogoClickListener implements View.OnClickListener
	{
		@Override
		public void onClick(View view)
		{
		}
	}

}
