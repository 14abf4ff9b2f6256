/*
 * Lists ongoing series in a RecyclerView, one OnGoingModel per row: an icon loaded by Universal
 * Image Loader from the model's icon value, plus the series name, start date and end date. Tapping
 * a row opens OngoingSerDetails and passes that row's id and series name as extras. The click
 * handler indexes the same data list by adapter position, so the list must still match the
 * displayed rows when a tap happens.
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

public class OngoingAdapter extends RecyclerView.Adapter<OngoingAdapter.MyViewHolder>{

    CmmingMatchesModel info;
    /**
     * Replaced by the constructor argument; both binding and the click handler index into it.
     */
    List<OnGoingModel> data=Collections.emptyList();
    private LayoutInflater inflater;
    private Context context;

    public OngoingAdapter(Context context,List<OnGoingModel> data){
    this.context=context;
        inflater= LayoutInflater.from(context);
        this.data=data;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view=inflater.inflate(R.layout.ongoing_row,parent,false);
        MyViewHolder holder=new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        OnGoingModel current=data.get(position);
        // The icon string is handed to the shared ImageLoader, which must already be initialised
        // with a configuration because displayImage throws on an uninitialised loader; the image
        // then loads asynchronously into the view.
        ImageLoader.getInstance().displayImage(current.getIcon(), holder.ongseries_image);

        holder.ongSeries_name.setText(current.getSeries_name());
        holder.ongseries_startdate.setText(current.getStart_date());
        holder.ongseries_enddate.setText(current.getEnd_date());
    }

    @Override
    public int getItemCount() {
        return data.size();
    }


    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        public ImageView ongseries_image;
        public TextView ongSeries_name,ongseries_startdate,ongseries_enddate;
        public MyViewHolder(View itemView) {
            super(itemView);

            ongseries_image = (ImageView) itemView.findViewById(R.id.ongoing_icon);
            ongSeries_name=(TextView) itemView.findViewById(R.id.ongoing_seriesname);
            ongseries_startdate=(TextView) itemView.findViewById(R.id.ongoing_startdate);
            ongseries_enddate=(TextView) itemView.findViewById(R.id.ongoing_enddate);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            Intent fullScore = new Intent(context, OngoingSerDetails.class);
            // getAdapterPosition maps the tapped holder back to its current index in data, and
            // both extras come from that same element.
            fullScore.putExtra("ong_seriesId" , data.get(getAdapterPosition()).getOng_matchID());
            fullScore.putExtra("ser_name",data.get(getAdapterPosition()).getSeries_name());
            // NEW_TASK is needed because context need not be an Activity, and Android requires
            // this flag when startActivity is called from a non-Activity context.
            fullScore.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(fullScore);
        }
    }
}
