/*
 * Runs one favourite toggle for a clicked channel row and then refreshes the screen. The
 * controller's state is read and changed inside run, the three-valued result goes to
 * FavoriteResultTask, and the channel or category lists are rebuilt from the new state. The
 * category adapter field is replaced during run, but a later posted runnable is what sets it on
 * the list.
 */
package com.android.live.tv.view;

import android.view.View;
import android.widget.AdapterView;

import app.adapter.ChannelCategoryAdapter;
import app.channel.ChannelController;

import com.android.live.MyApp;
import com.android.live.bean.LiveDataBean;

import config.FavoriteStore;

import java.util.List;

/**
 * Toggles the favourite state of the item at position and rebuilds the lists. Every view change is
 * posted, either to the channel list or to OkList's handler, rather than made directly in run.
 */
public class ChannelFavoriteTask implements Runnable {
    /**
     * Captured from the click that created this task; position indexes both the adapter item and
     * the controller's toggle.
     */
    public final AdapterView adapterView;
    public final int position;
    public final View itemView;
    public final OkList okList;
    
    public ChannelFavoriteTask(OkList okList, AdapterView adapterView, int i, View view) {
        this.okList = okList;
        this.adapterView = adapterView;
        this.position = i;
        this.itemView = view;
    }
    
    private void showList(List list) {
        // The list is shown at the controller's saved index, not at the clicked position.
        okList.setChannelList(list, ChannelController.getInstance(null).getSavedChannelIndex());
    }
    
    /**
     * Reads okList.categoryAdapter when it runs, not when it is posted, so it sets whichever
     * adapter run assigned last.
     */
    private void applyAdapter() {
        okList.categoryList.setAdapter(okList.categoryAdapter);
    }
    
    private void restoreAdapter() {
        okList.categoryList.setAdapter(okList.categoryAdapter);
    }
    
    @Override
    public void run() {
        // Read before the toggle, so a change to the favourites setting can be detected at the end
        // and the categories rebuilt.
        boolean enabled = ChannelController.getInstance(null).isFavoritesEnabled();
        if (MyApp.getInstance().isFavoritesShown()) {
            // Points groupIndex at the last channel group. With no groups this becomes -1.
            ChannelController.getInstance(null).groupIndex = ChannelController.channelGroups.size() - 1;
        }
        // 1 means added and 0 means removed. -1 means the item is not a LiveDataBean and nothing
        // was toggled. FavoriteResultTask relies on these three values.
        int isFavorite = (adapterView.getAdapter().getItem(position) instanceof LiveDataBean) ? (ChannelController.getInstance(null).toggleFavorite(position) ? 1 : 0) : -1;
        // Posted before any list rebuild and carries this task together with the toggle result.
        okList.channelList.post(new FavoriteResultTask(this, isFavorite));
        if (MyApp.getInstance().isFavoritesShown()) {
            // Loaded after the toggle, so the list already includes or lacks the clicked item.
            List favoriteList = FavoriteStore.loadFavorites();
            // A non-empty favourite list is shown at the saved channel index. An empty one reloads
            // the groups and rebuilds the category adapter instead.
            if (favoriteList.size() > 0) {
                OkList.getMessageHandler(okList).post(() -> showList(favoriteList));
            } else {
                ChannelController.getInstance(null).loadChannelGroups();
                okList.categoryAdapter = new ChannelCategoryAdapter(OkList.contextOf(okList), ChannelController.getInstance(null).getGroups());
                OkList.getMessageHandler(okList).post(this::applyAdapter);
            }
        }
        // When the favourites page is shown and has become empty and the setting has also changed,
        // both blocks reload the groups and replace the adapter.
        if (enabled != ChannelController.getInstance(null).isFavoritesEnabled()) {
            ChannelController.getInstance(null).loadChannelGroups();
            okList.categoryAdapter = new ChannelCategoryAdapter(OkList.contextOf(okList), ChannelController.getInstance(null).getGroups());
            OkList.getMessageHandler(okList).post(this::restoreAdapter);
        }
    }
}
