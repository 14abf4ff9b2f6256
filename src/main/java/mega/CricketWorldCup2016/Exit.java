/*
 * Presents an exit prompt that lists the entries of MainActivity.List_Exit, each with a name and
 * three images that Picasso loads from URLs in the entry's map. Tapping an entry opens its
 * TAG_LINK through ACTION_VIEW. Yes calls finishAffinity, No broadcasts "ACTION_CLOSE" and closes
 * this screen, and the more button opens the first List_Data entry's TAG_ACCOUNT_LINK when a
 * network is available. The back button is ignored, so the screen can only be left through these
 * controls.
 */
package mega.CricketWorldCup2016;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

public class Exit extends Activity {
    ImageView btnyes,btnno,iv1,imgmoreapp;
    ListView lv;
    lv_Adapter adapter1;
    LinearLayout ll_exit;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.exit_layout);

        btnyes = (ImageView) findViewById(R.id.btnyes);
        btnno = (ImageView) findViewById(R.id.btnno);
        iv1 = (ImageView) findViewById(R.id.iv_exit);
        imgmoreapp = (ImageView) findViewById(R.id.btnmore);
        ll_exit = (LinearLayout) findViewById(R.id.ll_exit);

        lv = (ListView) findViewById(R.id.list_exit);

        // With at least one entry, the list is shown and ll_exit is hidden; an empty list does the
        // reverse. Any exception here leaves both views as the layout sets them.
        try {
            if (MainActivity.List_Exit.size() >= 1) {
                adapter1 = new lv_Adapter(this, MainActivity.List_Exit);
                lv.setAdapter(adapter1);
            ll_exit.setVisibility(View.GONE);

            } else {
                ll_exit.setVisibility(View.VISIBLE);
                lv.setVisibility(View.GONE);
            }
        } catch (Exception e) {

        }

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try
                {
                    // The position indexes List_Exit directly, the same list the adapter draws
                    // from. Any failure, such as a missing key or no app able to open the URI, is
                    // silently ignored.
                    String st = MainActivity.List_Exit.get(position).get(MainActivity.TAG_LINK).toString();
                    Uri uri = Uri.parse(st);
                    Intent browserintent = new Intent(Intent.ACTION_VIEW,uri);
                    startActivity(browserintent);
                }
                catch (Exception e){}
            }
        });


        btnyes.setOnClickListener(new View.OnClickListener() {
            // finishAffinity was added in API level 16, hence the lint suppression; it closes this
            // activity and those below it in the task that share its affinity.
            @SuppressLint("NewApi")
            public void onClick(View v){

                try {

                    finishAffinity();

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }


        });
        btnno.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                try {
                    // Sends a broadcast with the action string "ACTION_CLOSE" to any receiver
                    // registered for it, then closes only this screen.
                    sendBroadcast(new Intent("ACTION_CLOSE"));
                    finish();

                } catch (Exception e) {
                    e.printStackTrace();
                }


            }


        });

        imgmoreapp.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (isOnline()) {
                    try
                    {
                        String st = MainActivity.List_Data.get(0).get(MainActivity.TAG_ACCOUNT_LINK).toString();
                        Uri uri = Uri.parse(st);
                        Intent browserintent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(browserintent);
                    }
                    catch (Exception e){}

                } else {
                    Toast.makeText(getApplicationContext(), "No Internet Conection Available", Toast.LENGTH_SHORT).show();
                }
            }
        });


    }
    /**
     * Returns true only when an active network exists and is connected or connecting; no active
     * network or any exception gives false.
     */
    public boolean isOnline() {
        try {
            ConnectivityManager cm =
                    (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            if (netInfo != null && netInfo.isConnectedOrConnecting()) {
                return true;
            }
            return false;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;

    }
    /**
     * getItem returns null and getItemId returns 0, so callers must work from the position, as the
     * click listener does.
     */
    public class lv_Adapter extends BaseAdapter {

        
        Context context;
        LayoutInflater inflater;
        ArrayList<HashMap<String, String>> data;
        HashMap<String, String> resultp = new HashMap<String, String>();

        public lv_Adapter(Context context,ArrayList<HashMap<String, String>> arraylist) {
            this.context=context;
            data = arraylist;

        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @SuppressLint("ViewHolder")
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // Inflates a new row on every call and does not use convertView, hence the ViewHolder
            // lint suppression.
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View itemView = inflater.inflate(R.layout.exit_listview, parent, false);


            try {

                // resultp is overwritten with the current row's map on each call; it is shared
                // across calls and holds no state of its own.
                resultp = data.get(position);
                String image = resultp.get(MainActivity.TAG_IMAGES);

                String star = resultp.get(MainActivity.TAG_STAR);
                String install = resultp.get(MainActivity.TAG_INSTALL);



                TextView tv_name = (TextView) itemView.findViewById(R.id.appname1);
                ImageView img = (ImageView) itemView
                        .findViewById(R.id.appicon1);
                ImageView img_star = (ImageView) itemView
                        .findViewById(R.id.imgStar);
                ImageView img_install = (ImageView) itemView
                        .findViewById(R.id.imgInstall);


                tv_name.setText(resultp.get(MainActivity.TAG_NAME));

                // Picasso loads each URL asynchronously into its view; if a lookup or load call
                // throws, the row is still returned, with whatever was set up to that point.
                Picasso.with(getApplicationContext()).load(image).into(img);

                Picasso.with(getApplicationContext()).load(star).into(img_star);
                Picasso.with(getApplicationContext()).load(install).into(img_install);

            } catch (Exception e) {
               
            }

            return itemView;
        }
    }

    @Override
    public void onBackPressed() {

    }
}
