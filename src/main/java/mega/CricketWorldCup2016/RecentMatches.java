/*
 * Lists recent tournament matches in a RecyclerView, with a navigation drawer and a banner ad.
 * onCreate sets up the toolbar, list, loading dialog and drawer. It calls checknetwork, then uses
 * a separate connectivity check to decide whether to load the banner or hide its container.
 * checknetwork clears any previous rows and starts MyTask with a schedule request. onPostExecute
 * passes the body to displayData, which builds one CmmingMatchesModel per distinct match id. That
 * step maps numeric team ids to drawable icons and hands feedsList to a new RecentMatchAdapter.
 * Drawer selections start other activities by position.
 */
package mega.CricketWorldCup2016;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecentMatches extends AppCompatActivity implements FragmentDrawer.FragmentDrawerListener {
	ProgressDialog progressDialog;
	private AsyncTask<RequestPackage, String, String> myTask;
	private Toolbar toolbar;
	/**
	 * The log tag is taken from MainActivity's class name, so entries from this screen carry that
	 * name.
	 */
	private static String TAG = MainActivity.class.getSimpleName();
	private RecyclerView recyclerView;
	private RecentMatchAdapter adapter;
	/**
	 * Filled by displayData and shown by the adapter built over it; checknetwork clears it before
	 * a refetch.
	 */
	private List<CmmingMatchesModel> feedsList;
	CmmingMatchesModel current;
	ArrayList<String> arrlist;
	private FragmentDrawer drawerFragment;
	private boolean loading = true;
	LinearLayoutManager mLayoutManager;
	int pastVisiblesItems, visibleItemCount, totalItemCount;
	public Boolean isInternet_available = false;
	final Context context = this;
	private CheckNetwork checkNetwork = new CheckNetwork();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recent_recycleview);

		toolbar = (Toolbar) findViewById(R.id.app_bar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(true);
		getSupportActionBar().setTitle("Recent Matches");

		mLayoutManager = new LinearLayoutManager(this);
		recyclerView = (RecyclerView) findViewById(R.id.recent_drawerlist);
		recyclerView.setLayoutManager(mLayoutManager);
		// Shown only here; checknetwork never shows it itself. It is dismissed by the offline
		// branch or by the response handling.
		progressDialog = ProgressDialog.show(RecentMatches.this, "",
				"Loading...");
		feedsList = new ArrayList<>();


		drawerFragment = (FragmentDrawer)
				getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);
		// setUp ties the drawer to its layout and the toolbar, and setDrawerListener routes
		// selections to onDrawerItemSelected.
		drawerFragment.setUp(R.id.fragment_navigation_drawer, (DrawerLayout) findViewById(R.id.drawer_layout), toolbar);
		drawerFragment.setDrawerListener(this);

		checknetwork();


		// This second connectivity check, through isOnline, affects only the banner, not the data
		// request.
		boolean connection = isOnline();
		if (connection) {
			//banner_ad
			//Creating the adView
			AdView adview = new AdView(this);
			// SMART_BANNER sizes the ad to the screen width; the unit id comes from Glob.Banner.
			adview.setAdSize(AdSize.SMART_BANNER);
			adview.setAdUnitId(Glob.Banner);

			//Add the AdView to the view hierarchy. The view will have no size
			//until the ad is loaded

			RelativeLayout layout = (RelativeLayout) findViewById(R.id.adView);
			layout.addView(adview);

			//Create an ad request.
			AdRequest.Builder adRequestBuilder = new AdRequest.Builder();


			//Start loading the ad in the background
			adview.loadAd(adRequestBuilder.build());

		} else {
			// When offline, the ad container is set to GONE so it takes no space in the layout.
			RelativeLayout layout2 = (RelativeLayout) findViewById(R.id.adView);
			layout2.setVisibility(View.GONE);
		}

	}

	public void checknetwork() {
		isInternet_available = checkNetwork.isOnline(getApplicationContext());
		if (isInternet_available) {
			// The list is empty on the first load; a non-empty list comes from an earlier
			// displayData run and is cleared, with the adapter notified, before refetching so old
			// rows don't remain.
			if (feedsList.isEmpty())
				requestData();
			else {

				feedsList.clear();
				adapter.notifyDataSetChanged();
				requestData();
			}
		} else {
			progressDialog.dismiss();
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
					context);
			// set title
			alertDialogBuilder.setTitle("No Internet");

// set dialog message
			alertDialogBuilder
					.setMessage("Do you want to try again?")
					.setCancelable(false)
					.setPositiveButton("Yes", new RetryClickListener())
					.setNegativeButton("No", new MainActivityClickListener());

			AlertDialog alertDialog = alertDialogBuilder.create();

			// show it
			alertDialog.show();
		}
	}

	@Override
	public void onDrawerItemSelected(View view, int position) {
		displayView(position);
	}

	private void displayView(int position) {

		// Positions 0, 1, 3, 4 and 5 start screens; position 2 and any other value fall to default
		// and open nothing.
		switch (position) {
			case 0:
				// Each choice starts a new activity while this one stays on the back stack.
				startActivity(new Intent(this, MainActivity.class));
				break;

			case 1:
				startActivity(new Intent(this, LiveMatches.class));
				break;

			case 3:
				startActivity(new Intent(this, CommingMatches.class));
				break;

			case 4:
				startActivity(new Intent(this, SeriesFixtures.class));
				break;

			case 5:
				startActivity(new Intent(this, IccRatings.class));
				break;
			default:
				break;
		}

	}

	//This method returns the ImageView reference of the logo in the Toolbar or null if the Toolbar doesn't have a logo
	public static View getToolbarLogoView(Toolbar toolbar) {
		//Check whether the logo has no content description yet
		boolean hadContentDescription = TextUtils.isEmpty(toolbar.getLogoDescription());
		// As in the scorecard screen: a temporary description is used to find the logo view, and
		// null is returned if none matches.
		String contentDescription = String.valueOf(!hadContentDescription ? toolbar.getLogoDescription() : "logoContentDescription");
		toolbar.setLogoDescription(contentDescription);
		ArrayList<View> potentialViews = new ArrayList<View>();
		//Find the ImageView that holds the logo
		toolbar.findViewsWithText(potentialViews, contentDescription, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
		//Return the ImageView if it is found
		View logoIcon = null;
		if (potentialViews.size() > 0) {
			logoIcon = potentialViews.get(0);
		}
		//Clear the temporary content description if the logo had none
		if (hadContentDescription)
			toolbar.setLogoDescription(null);
		return logoIcon;
	}

	public boolean isOnline() {
		ConnectivityManager cm =
				(ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		// No active network gives null and false; a network that is still connecting counts as
		// online.
		return netInfo != null && netInfo.isConnectedOrConnecting();
	}

	private void requestData() {
		RequestPackage requestPackage = new RequestPackage();
		requestPackage.setMethod("GET");
		requestPackage.setUri("http://www.totalcricinfo.com/cricket/getFeed");
		requestPackage.setParam("key", "YOUR_API_KEY");
		requestPackage.setParam("format", "json");
		// The request asks for the schedule of tournament matches with status recent and period
		// 100, in JSON.
		requestPackage.setParam("type", "schedule");
		requestPackage.setParam("matchtype", "tournament");
		requestPackage.setParam("period", "100");
		requestPackage.setParam("status", "recent");
		myTask = new MyTask();
		myTask.execute(requestPackage);
	}

	/**
	 * Yes reruns the connectivity check and, if online, the fetch.
	 */
	class RetryClickListener implements DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialog, int id) {
			checknetwork();
		}
	}

	class MainActivityClickListener implements DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialog, int id) {
			Intent intent = new Intent(RecentMatches.this, MainActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
		}
	}

	/** The fetch stops with the screen, and its dialog closes before the window goes. */
	@Override
	protected void onDestroy() {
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
			return HttpManager.getData(params[0]);
		}

		@Override
		protected void onPostExecute(String result) {
			// A null body closes the dialog and leaves the list as it was.
			if (result == null) {
				progressDialog.dismiss();
			} else {
				displayData(result);
			}
		}
	}

	private void displayData(String responseData) {

		try {
			JSONObject bjsonObject = new JSONObject(responseData);
			JSONObject cjsonobject = bjsonObject.getJSONObject("schedule");
			JSONArray matches = cjsonobject.getJSONArray("matches");

			// An empty matches array shows a "No Data Available" toast and leaves the adapter
			// untouched.
			if (matches.length() != 0) {

				// A new list of ids is made for each response, so only repeats within one response
				// are skipped; for ids A, B, A, two rows are built.
				arrlist = new ArrayList<>();
				for (int i = 0; i < matches.length(); i++) {
					JSONObject post = matches.getJSONObject(i);
					String matchID = post.getString("id");

					System.out.println("befor condition" + arrlist.size());
					if (arrlist.contains(matchID)) {
						Log.e("result", "contained in the list");
					} else {
						arrlist.add(matchID);
						System.out.println(arrlist.size());
						Log.e("result", "not contained in the list");

						current = new CmmingMatchesModel();

						int teamId1,teamId2;
						// The team ids arrive as strings; a non-numeric value throws
						// NumberFormatException, which the JSONException handler does not catch.
						teamId1 =Integer.parseInt(post.getString("teamId1"));
						teamId2=Integer.parseInt(post.getString("teamId2"));

						// Ids with a case get their matching drawable; any other id, such as 2 or
						// 10, gets default_icon.
						switch (teamId1) {
							case 1:
								current.setFirstteamicon(R.drawable.logo_1);
								break;
							case 3:
								current.setFirstteamicon(R.drawable.logo_3);
								break;
							case 4:
								current.setFirstteamicon(R.drawable.logo_4);
								break;
							case 5:
								current.setFirstteamicon(R.drawable.logo_5);
								break;
							case 6:
								current.setFirstteamicon(R.drawable.logo_6);
								break;
							case 7:
								current.setFirstteamicon(R.drawable.logo_7);
								break;
							case 8:
								current.setFirstteamicon(R.drawable.logo_8);
								break;
							case 9:
								current.setFirstteamicon(R.drawable.logo_9);
								break;
							case 11:
								current.setFirstteamicon(R.drawable.logo_11);
								break;
							case 12:
								current.setFirstteamicon(R.drawable.logo_12);
								break;
							case 15:
								current.setFirstteamicon(R.drawable.logo_15);
								break;
							case 16:
								current.setFirstteamicon(R.drawable.logo_16);
								break;
							case 41:
								current.setFirstteamicon(R.drawable.logo_41);
								break;
							case 42:
								current.setFirstteamicon(R.drawable.logo_42);
								break;
							case 43:
								current.setFirstteamicon(R.drawable.logo_43);
								break;
							case 44:
								current.setFirstteamicon(R.drawable.logo_44);
								break;
							case 45:
								current.setFirstteamicon(R.drawable.logo_45);
								break;
							case 47:
								current.setFirstteamicon(R.drawable.logo_47);
								break;
							case 48:
								current.setFirstteamicon(R.drawable.logo_48);
								break;
							case 50:
								current.setFirstteamicon(R.drawable.logo_50);
								break;
							case 52:
								current.setFirstteamicon(R.drawable.logo_52);
								break;
							case 54:
								current.setFirstteamicon(R.drawable.logo_54);
								break;
							case 132:
								current.setFirstteamicon(R.drawable.logo_132);
								break;
							case 133:
								current.setFirstteamicon(R.drawable.logo_133);
								break;
							case 135:
								current.setFirstteamicon(R.drawable.logo_135);
								break;
							case 154:
								current.setFirstteamicon(R.drawable.logo_154);
								break;
							case 163:
								current.setFirstteamicon(R.drawable.logo_163);
								break;
							case 164:
								current.setFirstteamicon(R.drawable.logo_164);
								break;
							case 165:
								current.setFirstteamicon(R.drawable.logo_165);
								break;
							case 166:
								current.setFirstteamicon(R.drawable.logo_166);
								break;
							case 167:
								current.setFirstteamicon(R.drawable.logo_167);
								break;
							default:
								current.setFirstteamicon(R.drawable.default_icon);
								break;
						}


						// The same id-to-drawable table is applied to the second team.
						switch (teamId2) {
							case 1:
								current.setSecondteamicon(R.drawable.logo_1);
								break;
							case 3:
								current.setSecondteamicon(R.drawable.logo_3);
								break;
							case 4:
								current.setSecondteamicon(R.drawable.logo_4);
								break;
							case 5:
								current.setSecondteamicon(R.drawable.logo_5);

								break;
							case 6:
								current.setSecondteamicon(R.drawable.logo_6);
								break;
							case 7:
								current.setSecondteamicon(R.drawable.logo_7);
								break;
							case 8:
								current.setSecondteamicon(R.drawable.logo_8);
								break;
							case 9:
								current.setSecondteamicon(R.drawable.logo_9);
								break;
							case 11:
								current.setSecondteamicon(R.drawable.logo_11);
								break;
							case 12:
								current.setSecondteamicon(R.drawable.logo_12);
								break;
							case 15:
								current.setSecondteamicon(R.drawable.logo_15);
								break;
							case 16:
								current.setSecondteamicon(R.drawable.logo_16);
								break;
							case 41:
								current.setSecondteamicon(R.drawable.logo_41);
								break;
							case 42:
								current.setSecondteamicon(R.drawable.logo_42);
								break;
							case 43:
								current.setSecondteamicon(R.drawable.logo_43);
								break;
							case 44:
								current.setSecondteamicon(R.drawable.logo_44);
								break;
							case 45:
								current.setSecondteamicon(R.drawable.logo_45);
								break;
							case 47:
								current.setSecondteamicon(R.drawable.logo_47);
								break;
							case 48:
								current.setSecondteamicon(R.drawable.logo_48);
								break;
							case 50:
								current.setSecondteamicon(R.drawable.logo_50);
								break;
							case 52:
								current.setSecondteamicon(R.drawable.logo_52);
								break;
							case 54:
								current.setSecondteamicon(R.drawable.logo_54);
								break;
							case 132:
								current.setSecondteamicon(R.drawable.logo_132);
								break;
							case 133:
								current.setSecondteamicon(R.drawable.logo_133);
								break;
							case 135:
								current.setSecondteamicon(R.drawable.logo_135);
								break;
							case 154:
								current.setSecondteamicon(R.drawable.logo_154);
								break;
							case 163:
								current.setSecondteamicon(R.drawable.logo_163);
								break;
							case 164:
								current.setSecondteamicon(R.drawable.logo_164);
								break;
							case 165:
								current.setSecondteamicon(R.drawable.logo_165);
								break;
							case 166:
								current.setSecondteamicon(R.drawable.logo_166);
								break;
							case 167:
								current.setSecondteamicon(R.drawable.logo_167);
								break;
							default:
								current.setSecondteamicon(R.drawable.default_icon);
								break;
						}



						current.setTournamentName(post.getString("tournamentName"));
						current.setTor_type(post.getString("type"));
						current.setFirstteamname(post.getString("team1"));
						current.setSecondteamname(post.getString("team2"));
						current.setMatchId(post.getString("id"));

						// The description field is stored through setTotalscore, which the adapter
						// reads for display.
						current.setTotalscore(post.getString("description"));

						// The date must have at least three hyphen-separated parts, or the index
						// reads throw; the parts are reversed, so "aaaa-bb-cc" becomes
						// "cc-bb-aaaa".
						String recmatch_split[] = post.getString("date").split("-");
						String recmatch_year = recmatch_split[0];
						String recmatch_mnth = recmatch_split[1];
						String recmatch_spdate = recmatch_split[2];
						String recdate_rev = recmatch_spdate + "-" + recmatch_mnth + "-" + recmatch_year;
						// For location "X" the stored text is "X ( cc-bb-aaaa )", passed through
						// setOvers.
						current.setOvers(post.getString("location") + " ( " + recdate_rev + " )");

						current.setResult(post.getString("result"));

						feedsList.add(current);
					}

				}

				// A new adapter is built over the same feedsList on each successful parse.
				adapter = new RecentMatchAdapter(getApplicationContext(), feedsList);
				recyclerView.setAdapter(adapter);

				progressDialog.dismiss();

			} else {
				progressDialog.dismiss();
				Toast.makeText(getApplicationContext(), "No Data Available", Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			// Rows added before a JSON error stay in feedsList, but no new adapter is set for
			// them.
			e.printStackTrace();
		}

		// This dismiss runs after both branches and after a caught JSONException, so the error
		// path also closes the dialog.
		progressDialog.dismiss();

	}

	@Override
	public boolean onKeyDown(int keycode, KeyEvent event) {

		// Back finishes the activity, and the default key handling below still runs.
		if (keycode == KeyEvent.KEYCODE_BACK) {
			finish();
		}

		return super.onKeyDown(keycode, event);

	}

}
