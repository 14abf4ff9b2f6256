/*
 * Supplies a list view with one t20rating_list row per T20RatingModel, showing rank, country,
 * points, rating and team icon. The list view calls getCount for the row count and getView for
 * each position. getView reuses recycled rows through a ViewHolder kept as the row's tag.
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

public class T20RatingAdapter extends BaseAdapter {

    private Activity activity;
    private ArrayList t20data;
    /**
     * Static, so every instance shares it, and each constructor replaces it with its own
     * activity's inflater.
     */
    private static LayoutInflater inflater = null;
    public Resources t20res;
    T20RatingModel t20tempValues = null;
    int i = 0;
    ArrayList<TestRatingModel> list;
    public static class ViewHolder {
        public TextView t20_rank;
        public TextView t20_country;
        public TextView t20_points;
        public TextView t20_rating;
        public ImageView t20_teamicon;
    }

    public T20RatingAdapter(Activity activity, ArrayList d, Resources resLocal) {
        this.t20data = d;
        t20res = resLocal;

        inflater = (LayoutInflater) activity.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }
    @Override
    public int getCount() {
        // An empty list still counts as one row, which getView inflates but leaves unfilled.
        if (t20data.size() <= 0)
            return 1;

        else
            return t20data.size();

    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View vi = convertView;
        ViewHolder holder;

        // No recycled row is available, so one is inflated and its views are looked up once. They
        // are kept in the tag so later reuse skips findViewById.
        if (convertView == null) {
            vi = inflater.inflate(R.layout.t20rating_list, null);
            holder = new ViewHolder();
            holder.t20_rank = (TextView) vi.findViewById(R.id.rank_t20);
            holder.t20_country = (TextView) vi.findViewById(R.id.country_t20);
            holder.t20_points = (TextView) vi.findViewById(R.id.points_t20);
            holder.t20_rating = (TextView) vi.findViewById(R.id.rating_t20);
            holder.t20_teamicon = (ImageView)vi.findViewById(R.id.t20icon);

            vi.setTag(holder);
        } else {
            holder = (ViewHolder) vi.getTag();
        }

        // Needed because getCount reports one row for an empty list, and get(0) on that list would
        // throw.
        if (t20data.size() > 0) {
            t20tempValues = null;
            // The raw list is cast per row, so each element must be a T20RatingModel.
            t20tempValues = (T20RatingModel) t20data.get(position);

            holder.t20_rank.setText(t20tempValues.getT20Rank());
            holder.t20_country.setText(t20tempValues.getT20Country());
            holder.t20_points.setText(t20tempValues.getT20Points());
            holder.t20_rating.setText(t20tempValues.getT20Rating());
            holder.t20_teamicon.setImageResource(t20tempValues.getT20teamicon());
        }
        return vi;
    }
}
