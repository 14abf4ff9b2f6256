/*
 * Sets up the home screen and routes drawer taps to other screens by position. onCreate wires the
 * toolbar and the FragmentDrawer and registers itself as the drawer's listener. When online, it
 * starts AppListTask, which fetches Glob.more_apps off the main thread. onPostExecute parses the
 * reply, and fill copies each JSON row into a string map in the static lists List_Data and
 * List_Exit, so they outlive this activity. Back opens the Exit screen instead of closing.
 */
package mega.CricketWorldCup2016;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Home: the toolbar and the navigation drawer. It also loads the publisher's app list that the
 * Exit prompt shows.
 */
public class MainActivity extends AppCompatActivity implements FragmentDrawer.FragmentDrawerListener {
    /**
     * Key names matching the JSON fields that fill copies into the list maps.
     */
    public static final String TAG_NAME = "name";
    public static final String TAG_LINK = "link";
    public static final String TAG_IMAGES = "images";
    public static final String TAG_STAR = "star";
    public static final String TAG_INSTALL = "install";
    public static final String TAG_ACCOUNT_LINK = "account_link";
    /**
     * Static and shared, so each successful fetch refills them in place, and otherwise they keep
     * the rows from the last fetch, even one made by an earlier instance.
     */
    public static ArrayList<HashMap<String, String>> List_Data = new ArrayList<HashMap<String, String>>();
    public static ArrayList<HashMap<String, String>> List_Exit = new ArrayList<HashMap<String, String>>();
    CheckNetwork checkNetwork = new CheckNetwork();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = (Toolbar) findViewById(R.id.app_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.app_name);
        FragmentDrawer drawerFragment = (FragmentDrawer) getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);
        drawerFragment.setUp(R.id.fragment_navigation_drawer, (DrawerLayout) findViewById(R.id.drawer_layout), toolbar);
        drawerFragment.setDrawerListener(this);
        // Offline, no fetch is made and both lists keep whatever they already held.
        if (checkNetwork.isOnline(getApplicationContext())) {
            RequestPackage p = new RequestPackage();
            p.setMethod("GET");
            p.setUri(Glob.more_apps);
            new AppListTask().execute(p);
        }
    }

    @Override
    public void onDrawerItemSelected(View view, int position) {
        // Position 0 and any position past 5 open nothing. For example, a tap on position 1, the
        // second row, opens LiveMatches.
        switch (position) {
            case 1:
                startActivity(new Intent(MainActivity.this, LiveMatches.class));
                break;
            case 2:
                startActivity(new Intent(MainActivity.this, RecentMatches.class));
                break;
            case 3:
                startActivity(new Intent(MainActivity.this, CommingMatches.class));
                break;
            case 4:
                startActivity(new Intent(MainActivity.this, SeriesFixtures.class));
                break;
            case 5:
                startActivity(new Intent(MainActivity.this, IccRatings.class));
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so this activity stays open beneath the Exit screen.
        startActivity(new Intent(MainActivity.this, Exit.class));
    }

    /**
     * Expects {"data":[{account_link}],"apps":[{name, link, images, star, install}]}.
     */
    private class AppListTask extends AsyncTask<RequestPackage, String, String> {
        @Override
        protected String doInBackground(RequestPackage... params) {
            return HttpManager.getData(params[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            // A null result means the fetch failed, and both lists are left as they were.
            if (result == null) {
                return;
            }
            try {
                JSONObject obj = new JSONObject(result);
                // Both arrays are required. If "data" is missing nothing changes; if only "apps"
                // is missing, List_Data is already refilled while List_Exit keeps its old rows.
                fill(List_Data, obj.getJSONArray("data"));
                fill(List_Exit, obj.getJSONArray("apps"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Clears the list first so a refill never stacks on earlier rows. A row that fails to read
     * throws midway and leaves only the rows before it.
     */
    private static void fill(ArrayList<HashMap<String, String>> list, JSONArray rows) throws JSONException {
        list.clear();
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.getJSONObject(i);
            HashMap<String, String> map = new HashMap<String, String>();
            for (Iterator<String> keys = row.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, row.getString(key));
            }
            list.add(map);
        }
    }
}
