/*
 * RecyclerView adapter that shows recent matches as rows. Each row is built from the
 * recentmatch_row layout. MyViewHolder finds the row's views once, and onBindViewHolder fills them
 * from the model at that position: texts plus two drawable resource ids for the team icons. A tap
 * on a row reads that row's model from the same list and sends its match type, team names and
 * match id to RecentMatchFullScoreBoard.
 */
package mega.CricketWorldCup2016;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Collections;
import java.util.List;

/**
 * Binds CmmingMatchesModel items to recentmatch_row rows. Tapping a row opens
 * RecentMatchFullScoreBoard with that match's type, team names and id.
 */
public class RecentMatchAdapter extends RecyclerView.Adapter<RecentMatchAdapter .MyViewHolder> {

    private LayoutInflater inflater;
    private Context context;

    /**
     * Empty by default so getItemCount returns 0 before the constructor assigns the caller's list,
     * which is kept by reference.
     */
    List<CmmingMatchesModel> data = Collections.emptyList();
    CmmingMatchesModel info;



    public RecentMatchAdapter(Context context, List<CmmingMatchesModel> data) {
        this.context = context;
        // The inflater comes from the given context, so rows get that context's theme and
        // resources.
        inflater = LayoutInflater.from(context);
        this.data = data;
    }




    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View v = inflater.inflate(R.layout.recentmatch_row, parent, false);
        MyViewHolder holder = new MyViewHolder(v);
        return holder;
    }

    //called with every row
    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        CmmingMatchesModel current=data.get(position);
        holder.tournamentName.setText(current.getTournamentName());
        holder.firstteamname.setText(current.getFirstteamname());
        holder.secondteamname.setText(current.getSecondteamname());
        holder.totalscore.setText(current.getTotalscore());
        holder.overs.setText(current.getOvers());
        holder.result.setText(current.getResult());
        holder.match.setText(current.getMatch());
        // setImageResource expects resource ids, so the model must hold drawable ids, not images.
        holder.firstteamicon.setImageResource(current.getFirstteamicon());
        holder.secondteamicon.setImageResource(current.getSecondteamicon());


    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        TextView tournamentName,tournamenttype,firstteamname,secondteamname,totalscore,overs,result,match;
        ImageView firstteamicon,secondteamicon;

        public MyViewHolder(View itemView) {
            super(itemView);
            tournamentName = (TextView) itemView.findViewById(R.id.recent_tournamentname);
            tournamenttype = (TextView) itemView.findViewById(R.id.recent_tournamenttype);
            firstteamname = (TextView) itemView.findViewById(R.id.recent_firstteamname);
            secondteamname = (TextView) itemView.findViewById(R.id.recent_secondteamname);
            totalscore = (TextView) itemView.findViewById(R.id.recent_totalsoce);
            overs = (TextView) itemView.findViewById(R.id.recent_overs);
            result = (TextView) itemView.findViewById(R.id.recent_result);
            match= (TextView) itemView.findViewById(R.id.recent_match);



            firstteamicon = (ImageView) itemView.findViewById(R.id.recent_firstteamicon);
            secondteamicon = (ImageView) itemView.findViewById(R.id.recent_secondteamicon);



            // Makes the entire row a tap target handled by onClick below.
            itemView.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {

            // Taps are ignored while the list is empty.
            if (data.size() != 0) {
                Intent fullscore = new Intent(context, RecentMatchFullScoreBoard.class);
                // The extra keys match_type, firstteam, secondteam and matchid are what the score
                // board screen reads. All four values come from the model at the row's current
                // adapter position.
                fullscore.putExtra("match_type", data.get(getAdapterPosition()).getTor_type());
                fullscore.putExtra("firstteam", data.get(getAdapterPosition()).getFirstteamname());
                fullscore.putExtra("secondteam", data.get(getAdapterPosition()).getSecondteamname());
                fullscore.putExtra("matchid", data.get(getAdapterPosition()).getMatchId());
                // Required when the context is not an Activity, for example an application
                // context; otherwise startActivity throws.
                fullscore.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(fullscore);
            }

        }

    }
}
