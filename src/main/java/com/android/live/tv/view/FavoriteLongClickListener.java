/*
 * Handles a long press on a search-result row by handing a FavoriteToggleTask to the shared thread
 * pool, so the favorite change runs off the UI thread. The list view is kept so the result can
 * recolor the pressed row later.
 */
package com.android.live.tv.view;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import app.util2.ThreadPool;

public class FavoriteLongClickListener implements AdapterView.OnItemLongClickListener {
    public final SearchPanel searchPanel;
    public final ListView listView;

    public FavoriteLongClickListener(SearchPanel searchPanel, ListView listView) {
        this.searchPanel = searchPanel;
        this.listView = listView;
    }

    //在后台线程中切换收藏状态
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        ThreadPool.getInstance().execute(new FavoriteToggleTask(this, parent, position));
        return true;
    }


}
