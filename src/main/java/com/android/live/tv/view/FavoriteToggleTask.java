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


    /**
     * Runs on a ThreadPool thread and must not touch views. The UI update is handed back through
     * the panel's handler.
     */
    @Override
    public void run() {
        LiveDataBean channel = (LiveDataBean) parent.getAdapter().getItem(position);

        //返回假时结果为1（已添加收藏，高亮）；返回真时结果为0（已移除收藏，不高亮）。
        int result = !ChannelController.getInstance(null).toggleFavorite(position) ? 1 : 0;

        SearchPanel searchPanel = longClickListener.searchPanel;
        // The panel's handler is on the main looper, so the posted result can safely change views.
        Handler handler = SearchPanel.getHandler(searchPanel);

        //通知主线程执行操作
        handler.post(new FavoriteToggleResult(this, result));
    }


}
