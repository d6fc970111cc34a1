/*
 * Runs on the main thread, posted by FavoriteToggleTask through the search panel's handler, and
 * turns the toggle result into a toast plus a row update.
 */
package com.android.live.tv.view;

import com.android.live.R;

import app.util2.ToastUtils;

public class FavoriteToggleResult implements Runnable {
    public final FavoriteToggleTask toggleTask;
    public final int result;

    public FavoriteToggleResult(FavoriteToggleTask favoriteToggleTask, int result) {
        this.toggleTask = favoriteToggleTask;
        this.result = result;
    }

    @Override
    public void run() {
        // A result of 1 recolors the long-pressed row orange and 0 recolors it white through
        // highlightItem, while -1 only redraws the whole list.
        switch (result) {
            case -1:
                ToastUtils.show("Favorite Data Error!");
                toggleTask.longClickListener.searchPanel.adapter.notifyDataSetChanged();
                break;
            case 0:
                ToastUtils.show(R.string.remove_favorite_success);
                toggleTask.longClickListener.searchPanel.highlightItem(toggleTask.longClickListener.listView, toggleTask.position, this.result);
                break;
            case 1:
                ToastUtils.show(R.string.add_favorite_success);
                toggleTask.longClickListener.searchPanel.highlightItem(toggleTask.longClickListener.listView, toggleTask.position, this.result);
                break;
        }
    }
}
