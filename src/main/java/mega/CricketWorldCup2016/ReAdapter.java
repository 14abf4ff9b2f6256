/*
 * RecyclerView adapter over a list of CmmingMatchesModel. onCreateViewHolder inflates a row, and
 * MyViewHolder looks up the row's views once and keeps them. onBindViewHolder copies the model's
 * texts and icon resource ids into those views each time a row is shown. The holder is also the
 * row's click listener: it reads the match id of the tapped row from the shared list and starts
 * LiveScoreBoard.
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
 * Binds CmmingMatchesModel items to custom_row rows. Tapping a row opens LiveScoreBoard for that row's
 * match.
 */
public class ReAdapter extends RecyclerView.Adapter<ReAdapter.MyViewHolder> {

    private LayoutInflater inflater;
    private Context context;
    /**
     * Empty until the constructor assigns the caller's list; the adapter keeps that list by
     * reference rather than copying it.
     */
    List<CmmingMatchesModel> data = Collections.emptyList();
    CmmingMatchesModel info;



    public ReAdapter(Context context, List<CmmingMatchesModel> data) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.data = data;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false; RecyclerView attaches the row itself.
        View v = inflater.inflate(R.layout.custom_row, parent, false);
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
        // The icon fields hold drawable resource ids, such as those picked by a team-id switch.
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
            tournamentName = (TextView) itemView.findViewById(R.id.tournamentname);
            tournamenttype = (TextView) itemView.findViewById(R.id.tournament_type);
            firstteamname = (TextView) itemView.findViewById(R.id.firstteam_name);
            secondteamname = (TextView) itemView.findViewById(R.id.secondteam_name);
            totalscore = (TextView) itemView.findViewById(R.id.totalsoce);
            overs = (TextView) itemView.findViewById(R.id.overs);
            result = (TextView) itemView.findViewById(R.id.result);
            match= (TextView) itemView.findViewById(R.id.match);



            firstteamicon = (ImageView) itemView.findViewById(R.id.firstteam_icon);
            secondteamicon = (ImageView) itemView.findViewById(R.id.secondteam_icon);



// The whole row is clickable, with the holder acting as its own listener.
itemView.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {


                Intent fullScore = new Intent(context, LiveScoreBoard.class);
                // getAdapterPosition gives the tapped row's current index into data.
                fullScore.putExtra("matchId", data.get(getAdapterPosition()).getMatchId());
                // Needed to start an activity from a context that is not an Activity, such as an
                // application context.
                fullScore.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                context.startActivity(fullScore);




            }
    }
}
