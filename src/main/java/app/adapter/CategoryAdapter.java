/*
 * Supplies a list view with one row per category name, reusing the row layout and the view holder
 * type from ChannelCategoryAdapter, so a row's views are looked up once and then rebound. Height,
 * padding and text size are all scaled by the app's widthScale. The row whose index equals
 * selectedPosition gets a highlight background, and every other row gets the transparent colour.
 * Both notify methods drop calls made off the main thread, so data or selection changes must be
 * announced from the UI thread or the list stays stale.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.android.live.MyApp;
import com.android.live.R;

import config.FavoriteStore;

import java.util.List;

import app.channel.ChannelController;
import app.util2.AppUtils;

public class CategoryAdapter extends BaseAdapter {

    public List<String> categories;
    public ChannelController channelManager;
    public List<String> lockedChannels;
    public int selectedPosition = -1;
    public Context context;

    public CategoryAdapter(Context c, List<String> category) {
        this.categories = category;
        // The controller is fetched with a null argument. getView checks it for null again before
        // setting the text colour.
        channelManager = ChannelController.getInstance(null);
        lockedChannels = FavoriteStore.getLockedCategories();
        this.context = c;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows. getItem and getView still index categories directly, so
        // they rely on being called only for positions below the count.
        if (categories == null) return 0;
        return categories.size();
    }

    @Override
    public Object getItem(int position) {
        return categories.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View viewItem;
        ChannelCategoryAdapter.CategoryViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ChannelCategoryAdapter.CategoryViewHolder();
            viewItem = LayoutInflater.from(context).inflate(R.layout.element_tvlist_leftitem, parent, false);
            viewHolder.nameView = viewItem.findViewById(R.id.ListViewLeft_tv);
            // Example: with widthScale 1.5 the row is 82 px tall (55 × 1.5 = 82.5, truncated), the
            // left padding is 36 px and the text is 39 px.
            viewHolder.nameView.getLayoutParams().height= (int) (55 * MyApp.getInstance().widthScale);

            int leftPadding = (int) (24 * MyApp.getInstance().widthScale);
            viewHolder.nameView.setPadding(leftPadding,0,0,0);
            viewHolder.nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX , 26 * MyApp.getInstance().widthScale);
            viewItem.setTag(viewHolder);
        } else {
            viewItem = convertView;
            viewHolder = (ChannelCategoryAdapter.CategoryViewHolder) viewItem.getTag();
        }

        // The start value -1 matches no position, so no row is highlighted until selectedPosition
        // is set and a main-thread notify redraws the list.
        if (selectedPosition == position) {
            viewHolder.nameView.setBackgroundColor(Color.parseColor("#55ffc300"));
        }else {
            viewHolder.nameView.setBackgroundColor(context.getResources().getColor(R.color.transparence));
        }

        if (ChannelController.getInstance(null) != null) {
            viewHolder.nameView.setTextColor(MyApp.getInstance().getResources().getColor(R.color.white));
        }
        viewHolder.nameView.setText(categories.get(position));
        return viewItem;
    }


    @Override
    public void notifyDataSetChanged() {
        // Off the main thread the call is ignored rather than posted, so nothing is redrawn.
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
