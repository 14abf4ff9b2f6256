/*
 * Binds a list of batsman score rows into a list widget. The constructor keeps the list and
 * obtains a layout inflater, getCount tells the widget how many rows to ask for, and getView
 * inflates or reuses a row and copies one model's six text values into it. The ViewHolder stored
 * as the row's tag lets reused rows skip the view lookups. When the list is empty, the adapter
 * still reports one row, which getView leaves unfilled.
 */
package mega.CricketWorldCup2016;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class BatsmansumAdapter extends BaseAdapter {
    private Activity activity;
    private ArrayList data;
    /**
     * Static, so it is shared by every instance of this adapter, and each constructor call
     * replaces it with the inflater from the given Activity.
     */
    private static LayoutInflater inflater = null;
    public Resources res;
    ArrayList<BatsmansumModel> list;
    BatsmansumModel tempValues = null;
    int index = 0;

    public BatsmansumAdapter(Activity a, ArrayList d, Resources resLocal) {
        data = d;
        res = resLocal;
        inflater = (LayoutInflater) a.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        // Show one empty row when there is no data
        if (data.size() <= 0)
            return 1;
        return data.size();
    }

    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        ViewHolder holder;
        if (convertView == null) {
            vi = inflater.inflate(R.layout.batsman_list, null);
            holder = new ViewHolder();
            holder.batsman_holder = (TextView) vi.findViewById(R.id.batsmenName);
            holder.runs_holder = (TextView) vi.findViewById(R.id.runs);
            holder.balls_holder = (TextView) vi.findViewById(R.id.balls);
            holder.fours_holder = (TextView) vi.findViewById(R.id.fours);
            holder.six_holder = (TextView) vi.findViewById(R.id.six);
            holder.outdesc = (TextView) vi.findViewById(R.id.desc_out);
            vi.setTag(holder);
        } else {
            holder = (ViewHolder) vi.getTag();
        }
        // This guards the empty case that getCount reports as one row: with no data, position 0
        // has no element and data.get(0) would throw IndexOutOfBoundsException, so the row keeps
        // whatever text its layout or an earlier use gave it.
        if (data.size() > 0) {
            tempValues = null;
            tempValues = (BatsmansumModel) data.get(position);
            holder.batsman_holder.setText(tempValues.getBatsman());
            holder.runs_holder.setText(tempValues.getRuns());
            holder.balls_holder.setText(tempValues.getBalls());
            holder.fours_holder.setText(tempValues.getFours());
            holder.six_holder.setText(tempValues.getSix());
            holder.outdesc.setText(tempValues.getDescout());
        }

        return vi;
    }

    public static class ViewHolder {
        public TextView batsman_holder;
        public TextView runs_holder;
        public TextView balls_holder;
        public TextView fours_holder;
        public TextView six_holder;
        public TextView outdesc;
    }

}
