/*
 * Fills rows of a bowling summary list. The constructor keeps the backing list and a layout
 * inflater, getCount sizes the list, and getView turns one bowler model into a row showing name,
 * overs, maidens, runs, wickets and economy. A new row is inflated only when the widget offers
 * none to recycle, and its six TextViews are looked up once and cached in a ViewHolder tag. An
 * empty list is still reported as one row, left without bound data.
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

public class BowlersumAdapter extends BaseAdapter {
    private Activity activity;
    private ArrayList data;
    private static LayoutInflater inflater = null;
    public Resources res;
    ArrayList<BowlersumModel> list;
    BowlersumModel tempValues = null;
    int index = 0;

    public BowlersumAdapter(Activity a, ArrayList d, Resources resLocal) {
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
            vi = inflater.inflate(R.layout.bowlers_list, null);
            holder = new ViewHolder();
            holder.bowlername_holder = (TextView) vi.findViewById(R.id.bowl_Name);
            holder.overs_holder = (TextView) vi.findViewById(R.id.bowl_overs);
            holder.maidenover_holder = (TextView) vi.findViewById(R.id.bowl_maiden);
            holder.runs_holder = (TextView) vi.findViewById(R.id.bowl_runs);
            holder.wickets_holder = (TextView) vi.findViewById(R.id.bowl_wickets);
            holder.eco_holder = (TextView) vi.findViewById(R.id.bowl_economy);
            vi.setTag(holder);
        } else {
            // A recycled row carries the ViewHolder set as its tag when it was first inflated
            // above, so this cast holds only while every row comes from this method.
            holder = (ViewHolder) vi.getTag();
        }
        // Without this check, an empty list, which getCount reports as one row, would make
        // data.get(0) throw; otherwise position ranges from 0 to data.size() minus 1.
        if (data.size() > 0) {
            tempValues = null;
            tempValues = (BowlersumModel) data.get(position);
            holder.bowlername_holder.setText(tempValues.getBowlername());
            holder.overs_holder.setText(tempValues.getOvers());
            holder.maidenover_holder.setText(tempValues.getMaidenover());
            holder.runs_holder.setText(tempValues.getRuns());
            holder.wickets_holder.setText(tempValues.getWickets());
            holder.eco_holder.setText(tempValues.getEco());
        }

        return vi;
    }

    public static class ViewHolder {
        public TextView bowlername_holder;
        public TextView overs_holder;
        public TextView maidenover_holder;
        public TextView runs_holder;
        public TextView wickets_holder;
        public TextView eco_holder;
    }

}
