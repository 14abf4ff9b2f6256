/*
 * Fills a ListView with one odirating_list row per ODIRatingModel, showing rank, country, points,
 * rating and a team icon. The constructor keeps the raw list and takes a LayoutInflater from the
 * activity. getView inflates a row only when none is recycled, keeps its child views in a
 * ViewHolder stored in the row's tag, and fills them from the model at the same position.
 */
package mega.CricketWorldCup2016;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class ODIRatingAdapter extends BaseAdapter {

    private Activity activity;

    ArrayList<ODIRatingModel> list;
    /**
     * Raw list; each element is cast to ODIRatingModel when its row is bound.
     */
    private ArrayList oditdata;
    public Resources odires;
    ODIRatingModel oditempValues=null;
    int i=0;
    /**
     * Static, so every instance shares the inflater set by whichever adapter was constructed last.
     */
    private static LayoutInflater inflater = null;

    public ODIRatingAdapter(Activity activity, ArrayList arraylist, Resources resLocal) {
        oditdata = arraylist;
        odires = resLocal;
        inflater= (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    public int getCount() {
        // An empty list still reports one row (size 0 gives a count of 1), and getView leaves that
        // row unfilled.
        return (oditdata.size()<=0)? 1 : oditdata.size();
    }

    public Object getItem(int position) {
        // Returns the position itself rather than the model, so code that needs the model must
        // index the list.
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Caches a row's child views so a recycled row is refilled without repeating findViewById.
     */
    public static class ViewHolder
    {
        public TextView test_rank;
        public TextView test_country;
        public TextView test_points;
        public TextView test_rating;
        public ImageView odiicon;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        ViewHolder holder;
        if(convertView==null){
            // With a null parent, the root's layout_ attributes in the XML have no parent to be
            // applied against.
            vi = inflater.inflate(R.layout.odirating_list, null);

            holder = new ViewHolder();
            holder.test_rank = (TextView) vi.findViewById(R.id.rank_odi);
            holder.test_country = (TextView) vi.findViewById(R.id.country_odi);
            holder.test_points = (TextView) vi.findViewById(R.id.points_odi);
            holder.test_rating = (TextView) vi.findViewById(R.id.rating_odi);
            holder.odiicon=(ImageView)vi.findViewById(R.id.odiicon);
            vi.setTag(holder);
        }
        else
            holder=(ViewHolder)vi.getTag();

        // On empty data the single placeholder row from getCount stays as inflated, with no text
        // or image set.
        if(oditdata.size()<=0)
        {

        }

        else
        {
            oditempValues=null;
            // Each element must be an ODIRatingModel, or this cast throws ClassCastException.
            oditempValues = ( ODIRatingModel ) oditdata.get( position );

            holder.test_rank.setText( oditempValues.getOdiRank()  );
            holder.test_country.setText(oditempValues.getOdiCountry());
            holder.test_points.setText(oditempValues.getOdiPoints());
            holder.test_rating.setText(oditempValues.getOdiRating());
            holder.odiicon.setImageResource(oditempValues.getOditeamicon());

        }
        return vi;
    }



}
