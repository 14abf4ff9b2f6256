/*
 * Lists the matches of one series in ongmatch_row rows from a list of CmmingMatchesModel, showing
 * team names, team icons and the text fields each model holds. Tapping a row opens
 * RecentMatchFullScoreBoard with that row's match id under the key matchid.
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

public class PastSerDetailAdptr extends RecyclerView.Adapter<PastSerDetailAdptr.MyViewHolder> {
    /**
     * Replaced by the constructor's list reference; getItemCount reads its size on each call.
     */
    List<CmmingMatchesModel> data = Collections.emptyList();
    CmmingMatchesModel info;
    private LayoutInflater inflater;
    private Context context;
    public PastSerDetailAdptr(Context context, List<CmmingMatchesModel> data){
        this.context = context;
        inflater= LayoutInflater.from(context);
        this.data=data;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view=inflater.inflate(R.layout.ongmatch_row,parent,false);
        MyViewHolder holder=new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        CmmingMatchesModel current=data.get(position);
        // Rows are recycled, so the tournament name is blanked on every bind instead of keeping
        // text from an earlier row.
        holder.tournamentName.setText("");
        holder.firstteamname.setText(current.getFirstteamname());
        holder.secondteamname.setText(current.getSecondteamname());
        // OngoingSerDetails.matchList stores the match description in totalscore and the
        // day-month-year date in overs, so models built that way show those values here.
        holder.totalscore.setText(current.getTotalscore());
        holder.overs.setText(current.getOvers());
        holder.result.setText(current.getResult());
        holder.match.setText(current.getMatch());
        // Icons are drawable resource ids; matchList always sets both, falling back to
        // default_icon.
        holder.firstteamicon.setImageResource(current.getFirstteamicon());
        holder.secondteamicon.setImageResource(current.getSecondteamicon());

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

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
            match = (TextView) itemView.findViewById(R.id.recent_match);
            firstteamicon = (ImageView) itemView.findViewById(R.id.recent_firstteamicon);
            secondteamicon = (ImageView) itemView.findViewById(R.id.recent_secondteamicon);

            // The holder itself is the listener; its onClick reads the current adapter position,
            // so the id matches the row as it is bound now.
            itemView.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            Intent fullscore = new Intent(context, RecentMatchFullScoreBoard.class);
            fullscore.putExtra("matchid",data.get(getAdapterPosition()).getMatchId());
            // NEW_TASK is needed when context is not an Activity, such as an application context.
            fullscore.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(fullscore);
        }
    }
}
