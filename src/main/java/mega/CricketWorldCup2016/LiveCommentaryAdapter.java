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

/**
 * Binds LiveCommentary rows to livecommentary_row views. The list passed in is held by reference,
 * so later changes to it show after the next refresh.
 */
public class LiveCommentaryAdapter extends BaseAdapter {
    private ArrayList data;
    private static LayoutInflater inflater = null;
    public Resources res;
    LiveCommentary tempValues = null;

    public LiveCommentaryAdapter(Activity a, ArrayList d, Resources resLocal) {
        data = d;
        res = resLocal;
        // The inflater is static, so each new adapter replaces the one every instance uses.
        inflater = (LayoutInflater) a.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        // Show one empty row when there is no data
        if (data.size() <= 0)
            return 1;
        return data.size();
    }

    /**
     * Returns the position itself, not the model at that position.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        LiveCommentaryAdapter.ViewHolder holder;
        if (convertView == null) {
            vi = inflater.inflate(R.layout.livecommentary_row, null);
            holder = new LiveCommentaryAdapter.ViewHolder();
            holder.commentary_holder = (TextView) vi.findViewById(R.id.commentary);
            vi.setTag(holder);
        } else {
            holder = (LiveCommentaryAdapter.ViewHolder) vi.getTag();
        }
        if (data.size() > 0) {
            // Every element of data must be a LiveCommentary, or this cast throws.
            tempValues = (LiveCommentary) data.get(position);
            holder.commentary_holder.setText(tempValues.getCommentary());
        }

        return vi;
    }

    public static class ViewHolder {
        public TextView commentary_holder;
    }

}
