/*
 * Shows the details of one upcoming match, taken from the launching Intent's extras, with a live
 * countdown to its GMT start time. onCreate reads the extras, binds the views and sets up the
 * navigation drawer, then calls checknetwork. When the device is online, checknetwork fills the
 * text views and starts a one-second CountDownTimer whose onFinish starts the next one, so
 * countdownTime keeps running until onDestroy cancels the current timer. When offline, a
 * non-cancelable dialog either retries the check or returns to MainActivity.
 */
package mega.CricketWorldCup2016;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class CommingMatchesFull extends AppCompatActivity implements FragmentDrawer.FragmentDrawerListener {
    public Boolean isInternet_available = false;
    final Context context = this;
    private Toolbar toolbar;
    CheckNetwork checkNetwork = new CheckNetwork();
    String matchId,matchdateandtime,dateStop;
    TextView match_title,match_type,matchDate,matchLocalTime,matchISTTime,matchLocation;
    TextView timer_days,timer_hrs,timer_mints,timer_sec;
    public CountDownTimer cmming_timer;
    private ProgressBar progressBar;
    private FragmentDrawer cmmdrawerFragment;
    String str_matchDate,str_matchGMTTime,str_matchtitle,str_matchtype,str_matchLocalTime,str_matchISTTime,str_matchLocation;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.commingmatches_full);
        toolbar=(Toolbar)findViewById(R.id.cmmingapp_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle("Coming Match Details");

        // The launching Intent must carry all of these keys as String extras; they are read once
        // here and only displayed or parsed later.
        Bundle extras=getIntent().getExtras();
        matchId=extras.getString("matchId");
        str_matchDate=extras.getString("matchDate");
        str_matchGMTTime=extras.getString("matchGMTTime");
        str_matchtitle=extras.getString("tournmentname");
        str_matchtype=extras.getString("tournmentype");
        str_matchLocalTime=extras.getString("matchLocalTime");
        str_matchISTTime=extras.getString("matchISTTime");
        str_matchLocation=extras.getString("matchLocation");

        // countdownTime parses this with the pattern "dd-MM-yy HH:mm:ss", so the date extra must
        // be dd-MM-yy and the GMT time HH:mm:ss; otherwise every parse fails and the timer fields
        // keep their layout values.
        matchdateandtime=str_matchDate+" "+str_matchGMTTime;
        dateStop=matchdateandtime;

        match_title=(TextView)findViewById(R.id.match_title);
        match_type=(TextView)findViewById(R.id.match_type);

        matchDate=(TextView)findViewById(R.id.cmminmatch_date);
        matchLocalTime=(TextView)findViewById(R.id.cmminmatch_localtime);
        matchISTTime=(TextView)findViewById(R.id.cmminmatch_isttime);
        matchLocation=(TextView)findViewById(R.id.cmminmatch_location);

        timer_days=(TextView)findViewById(R.id.timer_days);
        timer_hrs=(TextView)findViewById(R.id.timer_hrs);
        timer_mints=(TextView)findViewById(R.id.timer_mints);
        timer_sec=(TextView)findViewById(R.id.timer_sec);

        progressBar=(ProgressBar)findViewById(R.id.cmmingfull_progressBar);
        progressBar.setVisibility(View.VISIBLE);
        cmmdrawerFragment=(FragmentDrawer)getSupportFragmentManager().findFragmentById(R.id.cmmfragment_navigation_drawer);
        cmmdrawerFragment.setUp(R.id.cmmfragment_navigation_drawer,(DrawerLayout)findViewById(R.id.cmmingdrawer_layout),toolbar);
        // Drawer taps come back through onDrawerItemSelected.
        cmmdrawerFragment.setDrawerListener(this);
        checknetwork();
    }

    /**
     * Checks connectivity once; if online, shows the match and starts the countdown, otherwise
     * asks whether to retry.
     */
    public void checknetwork(){
        isInternet_available = checkNetwork.isOnline(getApplicationContext());
        if (isInternet_available == true) {
            match_title.setText(str_matchtitle);
            match_type.setText(str_matchtype);
            matchDate.setText(str_matchDate);
            matchLocalTime.setText(str_matchLocalTime + "/" + str_matchGMTTime);
            matchISTTime.setText(str_matchISTTime);
            matchLocation.setText(str_matchLocation);

            progressBar.setVisibility(View.GONE);
            // Fills the countdown straight away; refreshtimer then keeps it updated.
            countdownTime();
            refreshtimer();
        }

        else{
            progressBar.setVisibility(View.GONE);
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                    context);
            alertDialogBuilder.setTitle("No Internet");
            alertDialogBuilder.setMessage("Do you want to try again?");
            alertDialogBuilder
                    .setCancelable(false)
                    .setPositiveButton("Yes",
                            new DialogInterface.OnClickListener() {
                                public void onClick(final DialogInterface dialog,
                                                    final int id) {
                                    // Retrying runs the whole check again, so a fresh dialog
                                    // appears if the device is still offline.
                                    checknetwork();
                                }
                            })
                    .setNegativeButton("No",
                            new DialogInterface.OnClickListener() {
                                public void onClick(final DialogInterface dialog,
                                                    final int id) {
                                    progressBar.setVisibility(View.GONE);
                                    Intent i = new Intent(CommingMatchesFull.this, MainActivity.class);
                                    // CLEAR_TOP removes any activities above an existing
                                    // MainActivity, and finish() also removes this screen, so the
                                    // user does not come back to it.
                                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(i);
                                    finish();
                                }
                            });
            final AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();
        }

    }
    /**
     * Each one-second timer starts a new one from onFinish, which gives a repeating refresh.
     * cmming_timer always holds the newest timer, so onDestroy cancels the one that is running.
     * While offline, each tick shows a toast and the digits stay as they were.
     */
    public void refreshtimer() {
        cmming_timer = new CountDownTimer(1000, 1000) {
            public void onTick(final long millisUntilFinished) {
                CheckNetwork checkNetwork = new CheckNetwork();
                isInternet_available = checkNetwork.isOnline(getApplicationContext());
                if (isInternet_available == true) {
                    countdownTime();

                } else {
                    Toast.makeText(getApplicationContext(),
                            "Please check Network Connection", Toast.LENGTH_SHORT)
                            .show();
                }
            }

            public void onFinish() {
                refreshtimer();
            }
        }.start();

    }
    public void countdownTime(){
        {
            // The current time is formatted as GMT, then parsed back with a default-zone
            // formatter, the same one used for dateStop. Both dates therefore shift by the same
            // offset, and their difference equals the GMT difference. Formatting to whole seconds
            // also drops the milliseconds.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yy HH:mm:ss");
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
            String dateStart=simpleDateFormat.format(new Date());
            SimpleDateFormat format = new SimpleDateFormat("dd-MM-yy HH:mm:ss");
            try {
                Date d1 = format.parse(dateStart);
                Date d2 = format.parse(dateStop);
                if (d1.before(d2)) {
                    // Example: diff 93,784,000 ms gives 1 day, 7,384,000 ms left, which is 2
                    // hours, 3 minutes and 4 seconds.
                    long diff = d2.getTime() - d1.getTime();
                    long seconds = diff / 1000 % 60;
                    long minutes = diff / (60 * 1000) % 60;
                    long hours = diff / (60 * 60 * 1000) % 24;
                    long days = diff / (24 * 60 * 60 * 1000);

                    // Values are written without zero padding (4, not 04), unlike the "00" shown
                    // once the match has started.
                    timer_days.setText(String.valueOf(days));
                    timer_hrs.setText(String.valueOf(hours));
                    timer_mints.setText(String.valueOf(minutes));
                    timer_sec.setText(String.valueOf(seconds));
                }else {
                    timer_days.setText("00");
                    timer_hrs.setText("00");
                    timer_mints.setText("00");
                    timer_sec.setText("00");
                }
            } catch (Exception e) {
                // A parse failure only prints the trace, so the fields keep their previous values.
                e.printStackTrace();
            }
        }
    }
    @Override
    public void onDrawerItemSelected(View view, int position) {
        displayView(position);
    }
    /**
     * Maps drawer positions 0 to 5 to screens and ignores other positions; this activity stays in
     * the back stack below the new one.
     */
    private void displayView(int position) {
        switch (position) {
            case 0:
                startActivity(new Intent(CommingMatchesFull.this,MainActivity.class));
                break;
            case 1:
                startActivity(new Intent(CommingMatchesFull.this,LiveMatches.class));
                break;
            case 2:
                startActivity(new Intent(CommingMatchesFull.this,RecentMatches.class));
                break;
            case 3:
                startActivity(new Intent(CommingMatchesFull.this, CommingMatches.class));
                break;
            case 4:
                startActivity(new Intent(CommingMatchesFull.this, SeriesFixtures.class));
                break;
            case 5:
                startActivity(new Intent(CommingMatchesFull.this,IccRatings.class));
                break;
            default:
                break;
        }

    }
    @Override
    protected void onDestroy() {
        if (cmming_timer != null) {
            // Cancelling stops the pending onFinish, so no new timer is started after the activity
            // is gone.
            cmming_timer.cancel();
        }
        super.onDestroy();
    }

}
