/*
 * onCreateViewHolder inflates an ongmatch_row, whose holder finds each child view once.
 * onBindViewHolder copies the model at the bound position into those views: team names and icons,
 * total score, overs, result and match text. The adapter keeps a reference to the caller's list,
 * so later changes to that list appear only after the caller notifies the adapter.
 */
package mega.CricketWorldCup2016;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Collections;
import java.util.List;

/**
 * RecyclerView adapter that binds CmmingMatchesModel items to ongmatch_row rows.
 */
public class OngoSerDetailAdptr extends RecyclerView.Adapter<OngoSerDetailAdptr.MyViewHolder> {

    CmmingMatchesModel info;
    /**
     * Starts as an immutable empty list and is replaced by the constructor argument; getItemCount
     * reads its size.
     */
    List<CmmingMatchesModel> data= Collections.emptyList();
    private LayoutInflater inflater;
    private Context context;

    public OngoSerDetailAdptr(Context context,List<CmmingMatchesModel> data){
        this.context=context;
        inflater= LayoutInflater.from(context);
        this.data=data;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent with attachToRoot false, so the row's XML layout params
        // apply while the RecyclerView attaches the view itself.
        View view=inflater.inflate(R.layout.ongmatch_row,parent,false);
        MyViewHolder holder=new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        CmmingMatchesModel current=data.get(position);
        // Blanked on every bind, so a recycled row never keeps a tournament name from an earlier
        // item.
        holder.tournamentName.setText("");
        holder.firstteamname.setText(current.getFirstteamname());
        holder.secondteamname.setText(current.getSecondteamname());
        holder.totalscore.setText(current.getTotalscore());
        holder.overs.setText(current.getOvers());
        holder.result.setText(current.getResult());
        holder.match.setText(current.getMatch());
        // The model's icon getters supply drawable resource ids, which setImageResource loads
        // synchronously on the main thread.
        holder.firstteamicon.setImageResource(current.getFirstteamicon());
        holder.secondteamicon.setImageResource(current.getSecondteamicon());
    }

    @Override
    public int getItemCount() {
        return data.size();
    }


    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        TextView tournamentName,tournamenttype,firstteamname,secondteamname,totalscore,overs,result,match;
        ImageView firstteamicon,secondteamicon;
        /**
         * Finds every child view once per inflated row, so each later bind only sets values.
         */
        public MyViewHolder(View itemView) {
            super(itemView);
            tournamentName = (TextView) itemView.findViewById(R.id.recent_tournamentname);
            tournamenttype = (TextView) itemView.findViewById(R.id.recent_tournamenttype);
            firstteamname=(TextView) itemView.findViewById(R.id.recent_firstteamname);
            secondteamname=(TextView) itemView.findViewById(R.id.recent_secondteamname);
            totalscore=(TextView) itemView.findViewById(R.id.recent_totalsoce);
            overs=(TextView) itemView.findViewById(R.id.recent_overs);
            result=(TextView) itemView.findViewById(R.id.recent_result);
            match=(TextView) itemView.findViewById(R.id.recent_match);
            firstteamicon=(ImageView)itemView.findViewById(R.id.recent_firstteamicon);
            secondteamicon=(ImageView)itemView.findViewById(R.id.recent_secondteamicon);
           itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

        }
    }
}
