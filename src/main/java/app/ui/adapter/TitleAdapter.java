/*
 * Lists title strings and marks the row at selectedIndex as activated, so the layout's state-aware
 * styling can highlight it. setSelectedIndex moves the mark and redraws all rows. The titles list
 * is set at construction and never replaced.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.live.R;

import java.util.List;

public class TitleAdapter extends BaseAdapter {
    public final Context context;
    public final List<String> titles;
    /**
     * Default 0 activates the first title; an index outside the list activates none.
     */
    public int selectedIndex = 0;

    public TitleAdapter(Context context, List<String> titles) {
        this.context = context;
        this.titles = titles;
    }


    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public Object getItem(int position) {
        return titles.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        TitleViewHolder titleViewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.title_listitem_hbo, null);
            titleViewHolder = new TitleViewHolder();
            titleViewHolder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
            convertView.setTag(titleViewHolder);
        } else {
            titleViewHolder = (TitleViewHolder) convertView.getTag();
        }
        titleViewHolder.titleView.setText(titles.get(position));
        // Activation is set true or false on every bind, so a recycled view never keeps another
        // row's highlight.
        titleViewHolder.titleView.setActivated(selectedIndex == position);
        return convertView;
    }

    public class TitleViewHolder {
        public TextView titleView;
    }
}
