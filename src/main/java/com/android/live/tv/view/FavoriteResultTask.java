/*
 * Runnable that reports the outcome of a favorite change. Result 1 shows the add toast, 0 shows
 * the remove toast, and any other value shows no toast. Then, only while the channel list is on
 * screen, it shows the row's isFavorite icon for 1 and hides it for any other value.
 */
package com.android.live.tv.view;

import android.view.View;
import android.widget.ImageView;

import com.android.live.R;

import app.util2.ToastUtils;

public class FavoriteResultTask implements Runnable {
    public final int result;
    public final ChannelFavoriteTask loadTask;
    
    public FavoriteResultTask(ChannelFavoriteTask task, int i) {
        this.loadTask = task;
        this.result = i;
    }
    
    @Override
    public void run() {
        if (result != 0) {
            if (result == 1) {
                ToastUtils.show(R.string.add_favorite_success);
            }
        } else {
            ToastUtils.show(R.string.remove_favorite_success);
        }
        if (loadTask.okList.channelList != null && loadTask.okList.channelList.isShown()) {
            ImageView imageView = loadTask.itemView.findViewById(R.id.isFavorite);
            if (imageView != null) {
                imageView.setVisibility(result == 1 ? View.VISIBLE : View.INVISIBLE);
            }
        }
    }
}
