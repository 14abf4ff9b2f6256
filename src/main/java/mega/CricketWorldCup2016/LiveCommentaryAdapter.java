/*
 * Serves commentary text from a raw list. getCount never drops below one, and getView fills text
 * only when the list has entries. An empty list therefore yields one inflated row that keeps the
 * layout's default text.
 */
package mega.CricketWorldCup2016;

import android.app.Activity;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Binds LiveCommentary rows to livecommentary_row views. Like the scorecard adapters, it shows one
 * empty row when there is no commentary.
 */
public class LiveCommentaryAdapter extends BaseAdapter {
    private ArrayList data;
    private LayoutInflater inflater;

    public LiveCommentaryAdapter(Activity a, ArrayList d, Resources resLocal) {
        data = d;
        inflater = a.getLayoutInflater();
    }

    public int getCount() {
        return Math.max(1, data.size());
    }

    public Object getItem(int position) {
        // Returns the position itself, not the commentary object.
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused as it is, and its text is overwritten only when data is
        // non-empty.
        View vi = convertView != null ? convertView : inflater.inflate(R.layout.livecommentary_row, parent, false);
        if (data.size() > 0) {
            ((TextView) vi.findViewById(R.id.commentary)).setText(((LiveCommentary) data.get(position)).getCommentary());
        }
        return vi;
    }
}
