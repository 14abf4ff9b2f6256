/*
 * Builds a navigation drawer whose list shows the labels from a string array resource; a tapped
 * row's view and position go to the registered listener, and then the drawer closes. The host must
 * call setDrawerListener and setUp once the activity layout exists. setUp stores the drawer layout
 * and the container view that the click handler later uses, and wires an ActionBarDrawerToggle to
 * the toolbar. Whether the user has ever opened the drawer is kept as the text "true" or "false"
 * in a private SharedPreferences file. onCreate reads that flag, and the drawer's first opening
 * writes it.
 */
package mega.CricketWorldCup2016;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

public class FragmentDrawer extends Fragment
{
    /**
     * Name of the private SharedPreferences file that both saveToPreferences and
     * readFromPreferences open.
     */
    public static final String PREF_FILE_NAME="pref_string";
	public static final String KEY_USER_DRAWER="user_drawer";
    private ActionBarDrawerToggle mdrawerToggle;
    /**
     * True once the user has opened the drawer on any run; a "true" stored earlier stops setUp
     * from opening the drawer by itself.
     */
    private boolean mUserDrawer;
    private DrawerLayout mdrawerLayyout;
    private View containerView;
    /**
     * Set when the fragment is recreated from saved state, for example after rotation, so setUp
     * does not force the drawer open a second time.
     */
    private boolean mFromSavedInstanceState;
    private FragmentDrawerListener drawerListener;

	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
        // A missing key yields the default "false". Boolean.valueOf returns true only for "true"
        // in any letter case, so any other stored text reads as false.
        mUserDrawer=Boolean.valueOf(readFromPreferences(getActivity(), KEY_USER_DRAWER ,"false"));
        if(savedInstanceState!=null) {
            mFromSavedInstanceState=true;
        }
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		View layout =inflater.inflate(R.layout.fragment_navigation_drawer,container,false);
		ListView navList = (ListView) layout.findViewById(R.id.nav_list);
		navList.setAdapter(new ArrayAdapter<String>(getActivity(), R.layout.nav_drawer_row, R.id.nav_title,
				getResources().getStringArray(R.array.nav_drawer_labels)));
		navList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// drawerListener and mdrawerLayyout are assigned by setDrawerListener and setUp,
				// so both must have run before the first tap reaches this handler.
				drawerListener.onDrawerItemSelected(view, position);
				mdrawerLayyout.closeDrawer(containerView);
			}
		});
		return layout;
	}
	
	public void setDrawerListener(FragmentDrawerListener listener)
	{
		drawerListener = listener;
	}

	public void setUp(int fragmentId, DrawerLayout drawerlayout, final Toolbar toolbar)
	{
		// The id is looked up among the activity's views, so the activity layout holding the
		// drawer must already be inflated; openDrawer and closeDrawer act on the view found here.
		containerView = getActivity().findViewById(fragmentId);
		mdrawerLayyout = drawerlayout;
		mdrawerToggle = new ActionBarDrawerToggle(getActivity(), drawerlayout, toolbar, R.string.drawer_open, R.string.drawer_close){
		
			@Override
			public void onDrawerOpened(View drawerView) 
			{
				super.onDrawerOpened(drawerView);
                // Remember that the user has opened the drawer at least once
                if(!mUserDrawer) {
                    mUserDrawer = true;
                    // Stored as text: mUserDrawer + "" gives "true", which onCreate parses back on
                    // the next start.
                    saveToPreferences(getActivity(), KEY_USER_DRAWER, mUserDrawer + "");
                }
				// Asks the activity to rebuild its options menu for the new drawer state.
				getActivity().invalidateOptionsMenu();
			}

			@Override
			public void onDrawerClosed(View drawerView)
			{
				super.onDrawerClosed(drawerView);
				getActivity().invalidateOptionsMenu();
			}
			
		};
        // Opens the drawer on its own on a fresh start until the user has opened it once.
        if(!mUserDrawer && !mFromSavedInstanceState)
        {
            mdrawerLayyout.openDrawer(containerView);
        }
		// Registering the toggle is what makes its open and close callbacks above fire and lets
		// the toolbar icon follow the drawer slide.
		mdrawerLayyout.setDrawerListener(mdrawerToggle);
		// syncState is posted so it runs after the pending layout pass; the icon then matches the
		// drawer's real state, including an openDrawer call made just above.
		mdrawerLayyout.post(new Runnable() {
			@Override
			public void run() {
				mdrawerToggle.syncState();
			}
		});
	}

    public static void saveToPreferences(Context context, String preferenceName, String preferenceValue){
        SharedPreferences sharedPreferences=context.getSharedPreferences(PREF_FILE_NAME,Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=sharedPreferences.edit();
        editor.putString(preferenceName, preferenceValue);
        // apply commits in memory at once and writes to disk asynchronously, so this returns
        // without waiting for the write.
        editor.apply();
    }

    public static String readFromPreferences(Context context, String preferenceName, String defaultValue){
        SharedPreferences sharedPreferences=context.getSharedPreferences(PREF_FILE_NAME,Context.MODE_PRIVATE);
        return sharedPreferences.getString(preferenceName,defaultValue);
    }

    public interface FragmentDrawerListener {
        void onDrawerItemSelected(View view, int position);
    }
}
