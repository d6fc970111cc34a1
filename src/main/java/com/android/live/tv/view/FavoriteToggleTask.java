/*
 * Background half of the favorite toggle: it reads the long-pressed channel from the adapter,
 * switches the channel controller to that channel's group and flips its favorite state, then posts
 * a FavoriteToggleResult to the search panel's main-thread handler. The task keeps the listener
 * and position so the result can find the list row again.
 */
package com.android.live.tv.view;

import android.os.Handler;
import android.widget.AdapterView;

import com.android.live.bean.LiveDataBean;

import app.channel.ChannelController;

/**
 * 收藏夹搜索 adapter 点击事件
 */
public class FavoriteToggleTask implements Runnable {

    public final FavoriteLongClickListener longClickListener;
    public final AdapterView parent;
    public final int position;


    public FavoriteToggleTask(FavoriteLongClickListener favoriteLongClickListener, AdapterView<?> parent, int position) {
        this.longClickListener = favoriteLongClickListener;
        this.parent = parent;
        this.position = position;
    }


    @Override
    public void run() {
        LiveDataBean channel = (LiveDataBean) parent.getAdapter().getItem(position);

        // The channel is toggled in its own category group. A true return is 1 (added,
        // highlighted); false is 0 (removed).
        ChannelController controller = ChannelController.getInstance(null);
        // The offset is 2 when favorites are enabled and 1 otherwise, the same index performSearch
        // starts scanning from; category 3 with favorites on selects group 5.
        controller.setGroupIndex(channel.getCategoryId() + (controller.isFavoritesEnabled() ? 2 : 1));
        int result = controller.toggleFavorite(channel.getChannelId()) ? 1 : 0;

        SearchPanel searchPanel = longClickListener.searchPanel;
        Handler handler = SearchPanel.getHandler(searchPanel);

        //通知主线程执行操作
        handler.post(new FavoriteToggleResult(this, result));
    }


}
