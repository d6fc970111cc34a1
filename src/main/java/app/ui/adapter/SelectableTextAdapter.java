/*
 * Shows a list of strings, each with a check icon that appears only on the row at
 * selectedPosition. Rows reuse a holder stored as the view's tag, and setSelectedPosition moves
 * the check and redraws. The resource id 0 passed to ArrayAdapter goes unused, because getView
 * inflates its own layout.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.live.R;

import java.util.List;

import me.jessyan.autosize.utils.AutoSizeUtils;

public class SelectableTextAdapter extends ArrayAdapter<String> {
    public Context context;
    public List<String> items;
    /**
     * Starts at 0, so the first row is checked until another position is set; a value outside the
     * list checks no row.
     */
    public int selectedPosition;

    public SelectableTextAdapter(Context context, List<String> items) {
        super(context, 0, items);
        this.context = context;
        this.items = items;
    }

    @Override
    public String getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SelectableViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.element_vodsifting_item, null);
            holder = new SelectableViewHolder();
            holder.checkIcon = (ImageView) convertView.findViewById(R.id.iv_choose);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            // Padding of 10 pt horizontally and 12 pt vertically, converted to pixels for the
            // screen, is applied once per inflated row.
            holder.nameView.setPadding(AutoSizeUtils.pt2px(context, 10), AutoSizeUtils.pt2px(context, 12),
                    AutoSizeUtils.pt2px(context, 10), AutoSizeUtils.pt2px(context, 12));
            convertView.setTag(holder);
        } else {
            holder = (SelectableViewHolder) convertView.getTag();
        }
        holder.nameView.setText(items.get(position));
        if (position == selectedPosition) {
            holder.checkIcon.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the icon's space, so names stay aligned whether a row is checked or
            // not.
            holder.checkIcon.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        notifyDataSetChanged();
    }

    public static class SelectableViewHolder {
        public TextView nameView;
        public ImageView checkIcon;
    }
}
