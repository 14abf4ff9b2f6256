/*
 * Shows past series as past_row rows, each with an icon loaded by Universal Image Loader from the
 * model's icon string, the series name and its start and end dates. Tapping a row opens
 * PastSerDetails, passing the row's getOng_matchID value as ong_seriesId and its name as ser_name,
 * the same keys OngoingSerDetails reads.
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

public class PastAdapter extends RecyclerView.Adapter<PastAdapter.MyViewHolder> {
    /**
     * Replaced by the constructor's list; the adapter keeps that reference, so changes to it need
     * a notifyDataSetChanged call to appear.
     */
    List<PastModel> data= Collections.emptyList();
    CmmingMatchesModel info;
    private LayoutInflater inflater;
    private Context context;
    public PastAdapter(Context context, List<PastModel> data){
        this.context = context;
        inflater= LayoutInflater.from(context);
        this.data=data;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view=inflater.inflate(R.layout.past_row,parent,false);
        MyViewHolder holder=new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        PastModel current=data.get(position);
        // ImageLoader must be configured through init before the first bind; displayImage loads
        // asynchronously and sets the image when ready.
        ImageLoader.getInstance().displayImage(current.getIcon(), holder.pastseries_image);
        holder.pastSeries_name.setText(current.getSeries_name());
        holder.pastseries_startdate.setText(current.getStart_date());

        holder.pastseries_enddate.setText(current.getEnd_date());
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView pastseries_image;
        public TextView pastSeries_name;
        public TextView pastseries_startdate;
        public TextView pastseries_enddate;
        public MyViewHolder(View itemView) {
            super(itemView);
            pastseries_image = (ImageView) itemView.findViewById(R.id.past_icon);
            pastSeries_name = (TextView) itemView.findViewById(R.id.past_seriesname);
            pastseries_startdate = (TextView) itemView.findViewById(R.id.past_startdate);
            pastseries_enddate = (TextView) itemView.findViewById(R.id.past_enddate);
            itemView.setOnClickListener(this);
        }
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(context, PastSerDetails.class);
            intent.putExtra("ong_seriesId",data.get(getAdapterPosition()).getOng_matchID());
            intent.putExtra("ser_name",data.get(getAdapterPosition()).getSeries_name());
            // NEW_TASK lets the start succeed when context is not an Activity, such as an
            // application context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
