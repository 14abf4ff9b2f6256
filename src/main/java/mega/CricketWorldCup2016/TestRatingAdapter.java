/*
 * Supplies a list view with one testrating_list row per TestRatingModel, showing rank, country,
 * points, rating and team icon. The list view calls getCount, then getView for each position.
 * getView reuses recycled rows and keeps their child views in a ViewHolder set as the row's tag,
 * so the lookups happen once per row view.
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

public class TestRatingAdapter extends BaseAdapter {

    private Activity activity;
    private ArrayList testdata;
    /**
     * Static and shared by all instances, so the latest constructor call decides which activity's
     * inflater every adapter uses.
     */
    private static LayoutInflater inflater = null;
    public Resources res;
    TestRatingModel tempValues=null;
    int i = 0;
    ArrayList<TestRatingModel> list;
    public static class ViewHolder {
        public TextView test_rank;
        public TextView test_country;
        public TextView test_points;
        public TextView test_rating;
        public ImageView testicon;
    }

    /*************  TestRatingAdapter Constructor *****************/

    public TestRatingAdapter(Activity activity, ArrayList d, Resources resLocal) {

        /********** Take passed values **********/
        this.testdata = d;
        res = resLocal;

        /***********  Layout inflator to call external xml layout () **********/
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }
    /***** What is the size of Passed Arraylist Size ************/
    public int getCount() {

        // Reports one row even for empty data, so the list shows a single unfilled row instead of
        // nothing.
        if (testdata.size() <= 0)
            return 1;
       else
            return testdata.size();

    }

    public Object getItem(int position) {
        // Gives back the position, not the model at that position.
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    /****** Depends upon data size called for each row , Create each ListView row *****/
    public View getView(int position, View convertView, ViewGroup parent) {

        View vi = convertView;
        ViewHolder holder;

        // A null convertView means there is no row to recycle, so a new one is inflated and its
        // views are looked up.
        if (convertView == null) {
            vi = inflater.inflate(R.layout.testrating_list, null);
            holder = new ViewHolder();
            holder.test_rank = (TextView) vi.findViewById(R.id.rank_test);
            holder.test_country = (TextView) vi.findViewById(R.id.country_test);
            holder.test_points = (TextView) vi.findViewById(R.id.points_test);
            holder.test_rating = (TextView) vi.findViewById(R.id.rating_test);
            holder.testicon = (ImageView)vi.findViewById(R.id.testicon);

            vi.setTag(holder);
        } else {
            holder = (ViewHolder) vi.getTag();
        }



        // Skips filling on empty data, the case where getCount still returned 1 and get(position)
        // would throw.
        if (testdata.size() > 0) {
            tempValues = null;
            tempValues = (TestRatingModel) testdata.get(position);

            holder.test_rank.setText(tempValues.getRank());
            holder.test_country.setText(tempValues.getCountry());
            holder.test_points.setText(tempValues.getPoints());
            holder.test_rating.setText(tempValues.getRating());
            holder.testicon.setImageResource(tempValues.getTestteamicon());
        }
        return vi;
    }
}
