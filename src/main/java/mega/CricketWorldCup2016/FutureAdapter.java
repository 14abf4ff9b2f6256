/*
 * Binds a list of FutureModel entries to rows of the future_row layout, each showing an icon, a
 * series name and start and end dates. onCreateViewHolder inflates a row, and MyViewHolder looks
 * up its four views once. onBindViewHolder then fills them from the list entry at that position. A
 * tap on a row reads the same list at the holder's current position and opens FutureSerDetails
 * with that entry's match id and series name as extras.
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

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Collections;
import java.util.List;

public class FutureAdapter extends RecyclerView.Adapter<FutureAdapter.MyViewHolder> {

    CmmingMatchesModel info;
    /**
     * The constructor replaces this with the caller's list; the adapter keeps that list itself,
     * not a copy, and getItemCount reports its size.
     */
    List<FutureModel> data= Collections.emptyList();
    private LayoutInflater inflater;
    private Context context;

    public FutureAdapter(Context context, List<FutureModel> data) {

        this.context=context;
        inflater= LayoutInflater.from(context);
        this.data=data;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view=inflater.inflate(R.layout.future_row,parent,false);
        MyViewHolder holder=new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        FutureModel current=data.get(position);
        // The icon string is handed to the Universal Image Loader singleton, which loads it into
        // this row's ImageView; holders are recycled, so every bind sets all four views anew.
        ImageLoader.getInstance().displayImage(current.getIcon(), holder.futureseries_image);
        holder.futureSeries_name.setText(current.getSeries_name());
        holder.futureseries_startdate.setText(current.getStart_date());
        holder.futureseries_enddate.setText(current.getEnd_date());
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        public ImageView futureseries_image;
        public TextView futureSeries_name;
        public TextView futureseries_startdate;
        public TextView futureseries_enddate;


        public MyViewHolder(View itemView) {
            super(itemView);

          futureseries_image=(ImageView)itemView.findViewById(R.id.future_icon);
            futureSeries_name=(TextView)itemView.findViewById(R.id.future_seriesname);
            futureseries_startdate=(TextView)itemView.findViewById(R.id.future_startdate);
            futureseries_enddate=(TextView)itemView.findViewById(R.id.future_enddate);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // open the series details for the clicked row
            Intent fullScore = new Intent(context,FutureSerDetails.class);
            fullScore.putExtra("matchId", data.get(getAdapterPosition()).getSer_matchID());
            fullScore.putExtra("ser_name", data.get(getAdapterPosition()).getSeries_name());
            // The adapter's context may not be an Activity, and starting an activity from a
            // non-Activity context without a new-task flag throws.
            fullScore.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(fullScore);
        }
    }
}
