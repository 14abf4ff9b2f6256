/*
 * Binds the upcoming-match models to list rows and opens a detail screen when a row is tapped.
 * Each row's views are looked up once in MyViewHolder. onBindViewHolder copies the text and icon
 * fields of the model at that position into them. A tap reads the model at the holder's current
 * position and passes its fields to CommingMatchesFull as intent extras.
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

public class CommingMatchesAdapter extends RecyclerView.Adapter<CommingMatchesAdapter.MyViewHolder> {

    /**
     * Empty until the constructor replaces it with the list it is given; that list is kept as
     * given, not copied.
     */
    List<CmmingMatchesModel> data = Collections.emptyList();
    private LayoutInflater inflater;
    private Context context;
    CmmingMatchesModel info;

    public CommingMatchesAdapter(Context context, List<CmmingMatchesModel> data){
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.data = data;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = inflater.inflate(R.layout.commingmatches_row, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        CmmingMatchesModel current = data.get(position);
        holder.tournamentName.setText(current.getTournamentName());
        holder.firstteamname.setText(current.getFirstteamname());
        holder.secondteamname.setText(current.getSecondteamname());
        holder.totalscore.setText(current.getTotalscore());
        holder.overs.setText(current.getOvers());
        holder.result.setText(current.getResult());
        holder.match.setText(current.getMatch());

        // Icons are drawable resource ids that displayData has already chosen from the team ids.
        holder.firstteamicon.setImageResource(current.getFirstteamicon());
        holder.secondteamicon.setImageResource(current.getSecondteamicon());
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        TextView tournamentName,tournamenttype, firstteamname, secondteamname,totalscore,overs,result,match;
        ImageView firstteamicon, secondteamicon;

        public MyViewHolder(View itemView) {
            super(itemView);
            tournamentName = (TextView) itemView.findViewById(R.id.cmming_tournamentname);
            tournamenttype = (TextView) itemView.findViewById(R.id.cmming_tournamenttype);
            firstteamname = (TextView) itemView.findViewById(R.id.cmming_firstteamname);
            secondteamname = (TextView) itemView.findViewById(R.id.cmming_secondteamname);
            totalscore = (TextView) itemView.findViewById(R.id.cmming_totalsoce);
            overs = (TextView) itemView.findViewById(R.id.cmming_overs);
            result = (TextView) itemView.findViewById(R.id.cmming_result);
            match = (TextView) itemView.findViewById(R.id.cmming_match);

            firstteamicon = (ImageView) itemView.findViewById(R.id.cmming_firstteamicon);
            secondteamicon = (ImageView) itemView.findViewById(R.id.cmming_secondteamicon);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // An empty list means there is no model to read, so the tap is ignored.
            if(data.size()!=0)
            {
                Intent fullScore = new Intent(context, CommingMatchesFull.class);
                fullScore.putExtra("tournmentname", data.get(this.getAdapterPosition()).getTournamentName());
                // Under the tournmentype key this passes the feed description held in totalscore.
                fullScore.putExtra("tournmentype", data.get(this.getAdapterPosition()).getTotalscore());
                fullScore.putExtra("matchId", data.get(this.getAdapterPosition()).getMatchId());
                fullScore.putExtra("matchDate", data.get(this.getAdapterPosition()).getMatchDate());
                fullScore.putExtra("matchLocalTime", data.get(this.getAdapterPosition()).getMatchLocalTime());
                fullScore.putExtra("matchISTTime", data.get(this.getAdapterPosition()).getMatchISTTime());
                fullScore.putExtra("matchGMTTime", data.get(this.getAdapterPosition()).getMatchGMTTime());
                fullScore.putExtra("matchLocation", data.get(this.getAdapterPosition()).getMatch());

                // Needed because the context may be an application context, as when the activity
                // builds the adapter; starting an activity from a non-activity context requires
                // NEW_TASK.
                fullScore.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(fullScore);
            }
        }
    }

}
