/*
 * RecyclerView adapter that shows league entries as a name with an optional logo and forwards
 * clicks and focus gains to a LeagueItemListener. Each bind installs new listeners that capture
 * the bound position, so the listener receives the index into items. Logos load through Glide with
 * the application instance as context.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import com.android.live.MyApp;
import com.android.live.R;
import com.android.live.bean.HomeBannerBean.DataBean.ListBean;

import java.util.List;

public final class LeagueBannerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final Context context;
    public final List<ListBean> items;

    public final LeagueItemListener listener;

    /**
     * The context comes from the application instance, not from the caller; the list is kept by
     * reference.
     */
    public LeagueBannerAdapter(List<ListBean> items, LeagueItemListener listener) {
        context = MyApp.getInstance();
        this.items = items;
        this.listener = listener;
    }

    /**
     * Implemented by the host. onItemClick fires on every click and onItemFocus only when the row
     * gains focus, both with the row view and the bound position.
     */
    public interface LeagueItemListener {

        public void onItemClick(View v, int position);

        public void onItemFocus(View v, int position);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ListBean listBean = items.get(position);
        LeagueViewHolder leagueViewHolder = (LeagueViewHolder) holder;
        leagueViewHolder.nameView.setText(listBean.getName());
        // The first entry is text only, and its logo is GONE so the name takes the space. Other
        // rows set the logo VISIBLE again because holders are recycled.
        if (position == 0) {
            leagueViewHolder.logoView.setVisibility(View.GONE);
        } else {
            leagueViewHolder.logoView.setVisibility(View.VISIBLE);
            com.bumptech.glide.Glide.with(MyApp.getInstance()).load(listBean.getImage())
                    .diskCacheStrategy(DiskCacheStrategy.ALL).into(leagueViewHolder.logoView);
        }
        // The position is captured at bind time, so after items move the listener sees the new
        // index only once the row is rebound.
        leagueViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                listener.onItemClick(v, position);
            }
        });
        leagueViewHolder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(final View v, boolean hasFocus) {
                if (hasFocus) {
                    listener.onItemFocus(v, position);
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the parent's context and not attached; RecyclerView adds the view itself.
        View view =
                LayoutInflater.from(parent.getContext()).inflate(R.layout.item_league, parent, false);
        return new LeagueViewHolder(view);
    }

    public class LeagueViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public ImageView logoView;

        public LeagueViewHolder(final View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.league_tv_name);
            logoView = itemView.findViewById(R.id.league_iv_logo);
        }
    }
}
