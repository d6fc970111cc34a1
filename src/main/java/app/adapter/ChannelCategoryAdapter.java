/*
 * Derives display names from grouped channel data and shows them as rows. Locked categories get a
 * lock icon at the right edge, and the selected index gets a colour state list. The constructor
 * builds categoryNames once: index 0 is labelled "All Channel", index 1 may be labelled
 * "Favorite", and the other groups take the category of their first channel. Selection changes go
 * through setSelectedIndex, which redraws through the main-thread-only notify methods.
 * resetSelectedView works on a separately held TextView reference, and CategoryViewHolder is
 * shared with CategoryAdapter.
 */
package app.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.live.MyApp;
import com.android.live.R;
import com.android.live.bean.LiveDataBean;

import config.FavoriteStore;

import java.util.ArrayList;
import java.util.List;

import me.jessyan.autosize.utils.AutoSizeUtils;

import app.channel.ChannelController;
import compat.ColorCompat;
import app.util2.AppUtils;

public class ChannelCategoryAdapter extends BaseAdapter {

    public List<String> categoryNames = new ArrayList<>();
    public List<String> lockedNames;
    public int selectedIndex = -1;
    public Context context;
    public TextView selectedView;

    /**
     * Any exception while building names, such as reading the first element of an empty group, is
     * printed and ends the loop. The names gathered so far are kept.
     */
    public ChannelCategoryAdapter(Context c, List<List<LiveDataBean>> categories) {
        lockedNames = FavoriteStore.getLockedCategories();
        try {
            for (int i = 0; i < categories.size(); i++) {
                // When the controller reports favourites enabled, the last group gets no name.
                // Example: 5 groups yield 4 names.
                if (i == categories.size() - 1 && ChannelController.getInstance(null).isFavoritesEnabled()) break;
                if (i == 0) categoryNames.add("All Channel");
                else if (i == 1 && categories.get(i).size() == FavoriteStore.loadFavorites().size()) {
                    categoryNames.add("Favorite");
                } else categoryNames.add(categories.get(i).get(0).getCategory());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.context = c;
    }

    /**
     * Sets yellow text on selectedView and forgets it; a null reference makes this a no-op.
     * Nothing in this class assigns selectedView, so a caller must set it.
     */
    public void resetSelectedView() {
        if (selectedView != null) {
            selectedView.setTextColor(MyApp.getInstance().getResources().getColor(R.color.yellow));
            selectedView = null;
        }
    }

    /**
     * The redraw happens only when called on the main thread, because notifyDataSetChanged below
     * drops other calls.
     */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        notifyDataSetChanged();
    }

    public static class CategoryViewHolder {
        public TextView nameView;
    }

    @Override
    public int getCount() {
        if (categoryNames == null) return 0;
        return categoryNames.size();
    }

    @Override
    public Object getItem(int position) {
        return categoryNames.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View viewItem;
        CategoryViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new CategoryViewHolder();
            viewItem = LayoutInflater.from(context).inflate(R.layout.element_tvlist_leftitem, parent, false);
            viewHolder.nameView = viewItem.findViewById(R.id.ListViewLeft_tv);
            // At widthScale 1.0 a row is 300 by 55 px, with 40 px left padding and 20 px text.
            viewHolder.nameView.getLayoutParams().width = (int) (300 * MyApp.getInstance().widthScale);
            viewHolder.nameView.getLayoutParams().height = (int) (55 * MyApp.getInstance().widthScale);

            int leftPadding = (int) (40 * MyApp.getInstance().widthScale);
            viewHolder.nameView.setPadding(leftPadding,0,0,0);
            viewHolder.nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX , 20 * MyApp.getInstance().widthScale);
            viewHolder.nameView.setBackground(ColorCompat.getDrawable(context,R.drawable.selector_transparent_corners0_orange));
            viewItem.setTag(viewHolder);
        } else {
            viewItem = convertView;
            viewHolder = (CategoryViewHolder) viewItem.getTag();
        }

        if (ChannelController.getInstance(null) != null) {
            // The text colour is set only when the controller exists. Otherwise a recycled row
            // keeps whatever colour it had last.
            if (position == selectedIndex){
                viewHolder.nameView.setTextColor(ColorCompat.getColorStateList(context ,R.color.selector_color_yellow_to_white));
            }else
            viewHolder.nameView.setTextColor(MyApp.getInstance().getResources().getColor(R.color.white));
        }
        // Lock matching compares exact names, so the labels "All Channel" and "Favorite" count as
        // locked only if those exact strings are stored.
        if (lockedNames.contains(categoryNames.get(position))) {
            Drawable lockImg =ColorCompat.getDrawable(context, R.drawable.ic_channel_lock);
            if (lockImg != null){
                // The icon is a 50 pt square converted to pixels. Bounds must be set because
                // setCompoundDrawables uses the drawable's bounds as given.
                int lockSize = AutoSizeUtils.pt2px(context ,50);
                lockImg.setBounds(0,0,lockSize,lockSize);
                viewHolder.nameView.setCompoundDrawables(null,null,lockImg,null);
                viewHolder.nameView.setCompoundDrawablePadding(AutoSizeUtils.pt2px(context ,15));
            }
        } else {
            // Clearing is needed because a recycled row may still carry the lock from a previously
            // bound locked category.
            viewHolder.nameView.setCompoundDrawables(null,null,null,null);
        }
        viewHolder.nameView.setText(categoryNames.get(position));
        return viewItem;
    }

    @Override
    public void notifyDataSetChanged() {
        if(!AppUtils.isMainThread()) {
            return;
        }
        super.notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetInvalidated() {
        if(!AppUtils.isMainThread()) {
            return;
        }
        super.notifyDataSetInvalidated();
    }
}
