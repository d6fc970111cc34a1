/*
 * Builds a letter-keyboard search panel over the channel list and runs the search behind it. Key
 * buttons feed appendKey, which edits the query text and debounces a search message. performSearch
 * scans the controller's channel groups on a pool thread and sends the matches back to the
 * main-thread handler, which fills the adapter. New results, idle scrolls and selection changes go
 * through scheduleRefresh, which resumes paused logo loads once the list settles. createView must
 * run before the other methods, since it sets the views, adapter and callback they use.
 */
package com.android.live.tv.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.live.MyApp;
import com.android.live.R;
import com.android.live.bean.LiveDataBean;

import storage.KeyValueStore;

import java.util.ArrayList;
import java.util.List;

import app.adapter.ChannelListAdapter;
import app.imageloader.RequestManagerProvider;

import app.channel.ChannelController;

import app.util2.AppUtils2;
import app.util2.ThreadPool;

import logging.Logger;

public class SearchPanel implements View.OnClickListener, View.OnKeyListener {
    /**
     * Message codes for the handler below: a debounced search request, a finished search carrying
     * its result list, and a delayed logo-load resume.
     */
    public final int MSG_SEARCH = 392961;
    public final int MSG_SEARCH_RESULT = 392962;
    public final int MSG_REFRESH = 392963;

    public TextView contentView, sizeView;
    public ProgressBar progressBar;
    public ChannelListAdapter adapter;
    /**
     * Set by createView and used by onKey to report left-edge presses; item clicks use the
     * createView parameter directly.
     */
    public SearchCallback listener;

    public interface SearchCallback {
        void onLeftEdge();

        void onChannelSelected(LiveDataBean channel);
    }

    /**
     * Bound to the main looper so every message, including results sent from the search thread, is
     * handled on the UI thread where views may be touched.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SEARCH:
                    performSearch();
                    break;
                case MSG_SEARCH_RESULT:
                    // A null list shows the prompt; otherwise the count is shown, so an empty
                    // result reads "Search: 0".
                    sizeView.setText(msg.obj == null ? "Enter search content" : "Search: " + ((List<LiveDataBean>) msg.obj).size());
                    progressBar.setVisibility(View.GONE);
                    if (adapter != null) {
                        // After the list is replaced, scheduleRefresh lets logo loads resume once
                        // it redraws.
                        adapter.setChannels((List<LiveDataBean>) msg.obj, -1);
                        scheduleRefresh();
                    }
                    break;
                case MSG_REFRESH:
                    // Logo loads resume once the list has settled.
                    if (RequestManagerProvider.getRequestManager(MyApp.getInstance()).isPaused()) {
                        RequestManagerProvider.getRequestManager(MyApp.getInstance()).resumeRequests();
                    }
                    break;
            }
        }
    };

    /**
     * Static accessor used by FavoriteToggleTask and the search thread to reach the main-thread
     * handler.
     */
    public static Handler getHandler(SearchPanel panel) {
        return panel.handler;
    }

    /**
     * Removing the pending message first coalesces bursts: calls at 0, 100 and 200 ms yield a
     * single refresh at 550 ms.
     */
    public final void scheduleRefresh() {
        handler.removeMessages(MSG_REFRESH);
        handler.sendEmptyMessageDelayed(MSG_REFRESH, 350);
    }

    /**
     * Inflates the panel, wires every key button to onClick, and attaches click, scroll,
     * selection, key and long-press handlers to the channel list, which is backed by a fresh empty
     * adapter.
     */
    public LinearLayout createView(Context ctx, ViewGroup parent, SearchCallback callback) {
        listener = callback;

        LinearLayout view = (LinearLayout) View.inflate(ctx, R.layout.search_oklist_ly, null);
        Button Search_btn_key_a = view.findViewById(R.id.search_btn_key_a);
        Button Search_btn_key_b = view.findViewById(R.id.search_btn_key_b);
        Button Search_btn_key_c = view.findViewById(R.id.search_btn_key_c);
        Button Search_btn_key_d = view.findViewById(R.id.search_btn_key_d);
        Button Search_btn_key_e = view.findViewById(R.id.search_btn_key_e);
        Button Search_btn_key_f = view.findViewById(R.id.search_btn_key_f);
        Button Search_btn_key_g = view.findViewById(R.id.search_btn_key_g);
        Button Search_btn_key_h = view.findViewById(R.id.search_btn_key_h);
        Button Search_btn_key_i = view.findViewById(R.id.search_btn_key_i);
        Button Search_btn_key_j = view.findViewById(R.id.search_btn_key_j);
        Button Search_btn_key_k = view.findViewById(R.id.search_btn_key_k);
        Button Search_btn_key_l = view.findViewById(R.id.search_btn_key_l);
        Button Search_btn_key_m = view.findViewById(R.id.search_btn_key_m);
        Button Search_btn_key_n = view.findViewById(R.id.search_btn_key_n);
        Button Search_btn_key_o = view.findViewById(R.id.search_btn_key_o);
        Button Search_btn_key_p = view.findViewById(R.id.search_btn_key_p);
        Button Search_btn_key_q = view.findViewById(R.id.search_btn_key_q);
        Button Search_btn_key_r = view.findViewById(R.id.search_btn_key_r);
        Button Search_btn_key_s = view.findViewById(R.id.search_btn_key_s);
        Button Search_btn_key_t = view.findViewById(R.id.search_btn_key_t);
        Button Search_btn_key_u = view.findViewById(R.id.search_btn_key_u);
        Button Search_btn_key_v = view.findViewById(R.id.search_btn_key_v);
        Button Search_btn_key_w = view.findViewById(R.id.search_btn_key_w);
        Button Search_btn_key_x = view.findViewById(R.id.search_btn_key_x);
        Button Search_btn_key_y = view.findViewById(R.id.search_btn_key_y);
        Button Search_btn_key_z = view.findViewById(R.id.search_btn_key_z);
        Button cleanBtn = view.findViewById(R.id.clean_Btn);
        ImageButton BackspaceBtn = view.findViewById(R.id.Backspace_Btn);

        contentView = view.findViewById(R.id.content_tv);
        sizeView = view.findViewById(R.id.size_tv);
        progressBar = view.findViewById(R.id.play_pb);
        ListView listView = view.findViewById(R.id.LiveList);

        // Starts empty; each search replaces its channels through the MSG_SEARCH_RESULT branch.
        adapter = new ChannelListAdapter(ctx, new ArrayList<LiveDataBean>());
        listView.setAdapter(adapter);

        Search_btn_key_a.setOnClickListener(this);
        Search_btn_key_b.setOnClickListener(this);
        Search_btn_key_c.setOnClickListener(this);
        Search_btn_key_d.setOnClickListener(this);
        Search_btn_key_e.setOnClickListener(this);
        Search_btn_key_f.setOnClickListener(this);
        Search_btn_key_g.setOnClickListener(this);
        Search_btn_key_h.setOnClickListener(this);
        Search_btn_key_i.setOnClickListener(this);
        Search_btn_key_j.setOnClickListener(this);
        Search_btn_key_k.setOnClickListener(this);
        Search_btn_key_l.setOnClickListener(this);
        Search_btn_key_m.setOnClickListener(this);
        Search_btn_key_n.setOnClickListener(this);
        Search_btn_key_o.setOnClickListener(this);
        Search_btn_key_p.setOnClickListener(this);
        Search_btn_key_q.setOnClickListener(this);
        Search_btn_key_r.setOnClickListener(this);
        Search_btn_key_s.setOnClickListener(this);
        Search_btn_key_t.setOnClickListener(this);
        Search_btn_key_u.setOnClickListener(this);
        Search_btn_key_v.setOnClickListener(this);
        Search_btn_key_w.setOnClickListener(this);
        Search_btn_key_x.setOnClickListener(this);
        Search_btn_key_y.setOnClickListener(this);
        Search_btn_key_z.setOnClickListener(this);
        cleanBtn.setOnClickListener(this);
        BackspaceBtn.setOnClickListener(this);

        // Only these five buttons get the key listener, so a left press reports onLeftEdge from
        // just them.
        Search_btn_key_a.setOnKeyListener(this);
        Search_btn_key_g.setOnKeyListener(this);
        Search_btn_key_m.setOnKeyListener(this);
        Search_btn_key_s.setOnKeyListener(this);
        BackspaceBtn.setOnKeyListener(this);

        if (AppUtils2.isAmlogicDevice(ctx))
            listView.setSelector(ctx.getDrawable(R.drawable.selector_transparent_corners0_orange_tv));

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                ChannelListAdapter adapter = (ChannelListAdapter) adapterView.getAdapter();
                LiveDataBean channel = (LiveDataBean) adapter.getItem(position);
                // Nothing happens without a callback or an item; otherwise the channel's category
                // and channel ids are saved to the key-value store before the callback, so they
                // are already stored when it runs.
                if (callback == null || channel == null) return;
                KeyValueStore.put(MyApp.getInstance().getSeriesCategoryKey(), channel.getCategoryId());
                KeyValueStore.put(MyApp.getInstance().getVodCategoryKey(), channel.getChannelId());
                callback.onChannelSelected(channel);
                // The clicked position becomes the adapter's playing index and the list redraws to
                // show it.
                SearchPanel.this.adapter.setPlayingIndex(position);
                SearchPanel.this.adapter.notifyDataSetChanged();
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                // Only an idle scroll schedules the refresh, so logo loads are not resumed while
                // the list is still moving.
                if (scrollState == SCROLL_STATE_IDLE) {
                    Logger.log("zzz -- SCROLL_STATE_IDLE");
                    scheduleRefresh();
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {
            }
        });
        listView.setOnItemSelectedListener(new AbsListView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                scheduleRefresh();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        listView.setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        int selectPosition = listView.getSelectedItemPosition();
                        // An up press on the first row is consumed, keeping focus inside the list
                        // instead of letting it move out.
                        if (selectPosition == 0 && keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                            return true;
                        }
                        return false;
                    }
                }
        );
        // Long presses toggle the pressed channel's favorite state on a pool thread through
        // FavoriteToggleTask.
        listView.setOnItemLongClickListener(new FavoriteLongClickListener(this, listView));

        return view;
    }

    /**
     * Edits the query text, then debounces: each call cancels the pending search and posts a new
     * one 500 ms later, so typing A then B within that time searches once for "AB".
     */
    public final void appendKey(String key) {
        Logger.log("ChangeContent -- " + key);
        handler.removeMessages(MSG_SEARCH);
        String content = contentView.getText().toString();
        // "-1" is backspace (ignored on empty text) and "-0" clears the query; any other key is
        // appended as-is.
        if ("-1".equals(key)) {
            if (content.length() > 0) contentView.setText(content.substring(0, content.length() - 1));
        } else if ("-0".equals(key)) {
            contentView.setText("");
        } else {
            content += key;
            contentView.setText(content);
        }
        handler.sendEmptyMessageDelayed(MSG_SEARCH, 500);
    }

    /**
     * Shows the spinner, snapshots the query on the main thread and scans the channels on a pool
     * thread; the spinner is hidden when the MSG_SEARCH_RESULT message arrives.
     */
    public final void performSearch() {
        progressBar.setVisibility(View.VISIBLE);
        final String keycode = contentView.getText().toString();
        Logger.log("ChangeContent - Search - " + keycode);
        ThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                List<LiveDataBean> searchResult = new ArrayList<>();
                List<List<LiveDataBean>> list = ChannelController.getInstance(null).getGroups();
                // Searching starts at group 1, or at group 2 when favorites are enabled, so the
                // leading groups are not searched; FavoriteToggleTask adds the same offset to
                // category ids.
                int beforeFavorite = 1;
                if (ChannelController.getInstance(null).isFavoritesEnabled()) {
                    beforeFavorite = 2;
                }

                int count1 = 0;
                // A null group list still sends an empty result, which the handler shows as a zero
                // count.
                if (list != null) {
                    for (int i = beforeFavorite; i < list.size(); i++) {
                        // Channel names are upper-cased and the keys only add upper-case letters,
                        // so matching ignores case: query "NEW" finds "News 24". An empty query
                        // matches every channel, since contains("") is always true.
                        for (int y = 0; y < list.get(i).size(); y++)
                            if (list.get(i).get(y).getChannel().toUpperCase().contains(keycode)) {
                                ++count1;
                                Logger.log("ChangeContent - Search - " + count1);
                                searchResult.add(list.get(i).get(y));
                            }
                    }
                }
                // The result goes back through the main-thread handler because the adapter and
                // views may only change on the UI thread.
                Message msg = getHandler(SearchPanel.this).obtainMessage();
                msg.what = MSG_SEARCH_RESULT;
                msg.obj = searchResult;
                getHandler(SearchPanel.this).sendMessage(msg);
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Maps each letter button to its letter, backspace to "-1" and clear to "-0" for
        // appendKey; other ids are ignored.
        int id = view.getId();
        if (id == R.id.search_btn_key_a) {
            appendKey("A");
        } else if (id == R.id.search_btn_key_b) {
            appendKey("B");
        } else if (id == R.id.search_btn_key_c) {
            appendKey("C");
        } else if (id == R.id.search_btn_key_d) {
            appendKey("D");
        } else if (id == R.id.search_btn_key_e) {
            appendKey("E");
        } else if (id == R.id.search_btn_key_f) {
            appendKey("F");
        } else if (id == R.id.search_btn_key_g) {
            appendKey("G");
        } else if (id == R.id.search_btn_key_h) {
            appendKey("H");
        } else if (id == R.id.search_btn_key_i) {
            appendKey("I");
        } else if (id == R.id.search_btn_key_j) {
            appendKey("J");
        } else if (id == R.id.search_btn_key_k) {
            appendKey("K");
        } else if (id == R.id.search_btn_key_l) {
            appendKey("L");
        } else if (id == R.id.search_btn_key_m) {
            appendKey("M");
        } else if (id == R.id.search_btn_key_n) {
            appendKey("N");
        } else if (id == R.id.search_btn_key_o) {
            appendKey("O");
        } else if (id == R.id.search_btn_key_p) {
            appendKey("P");
        } else if (id == R.id.search_btn_key_q) {
            appendKey("Q");
        } else if (id == R.id.search_btn_key_r) {
            appendKey("R");
        } else if (id == R.id.search_btn_key_s) {
            appendKey("S");
        } else if (id == R.id.search_btn_key_t) {
            appendKey("T");
        } else if (id == R.id.search_btn_key_u) {
            appendKey("U");
        } else if (id == R.id.search_btn_key_v) {
            appendKey("V");
        } else if (id == R.id.search_btn_key_w) {
            appendKey("W");
        } else if (id == R.id.search_btn_key_x) {
            appendKey("X");
        } else if (id == R.id.search_btn_key_y) {
            appendKey("Y");
        } else if (id == R.id.search_btn_key_z) {
            appendKey("Z");
        } else if (id == R.id.Backspace_Btn) {
            appendKey("-1");
        } else if (id == R.id.clean_Btn) {
            appendKey("-0");
        }
    }

    @Override
    public boolean onKey(View view, int i, KeyEvent keyEvent) {
        // Only the key-down of a left press counts, so a press and release call onLeftEdge once.
        if (i == KeyEvent.KEYCODE_DPAD_LEFT && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            int id = view.getId();
            if (id == R.id.search_btn_key_a
                    || id == R.id.search_btn_key_g
                    || id == R.id.search_btn_key_m
                    || id == R.id.search_btn_key_s
                    || id == R.id.Backspace_Btn
            ) {
                listener.onLeftEdge();
            }
        }
        // Returning false leaves the event unconsumed, so normal focus movement still happens.
        return false;
    }

    /**
     * Recolors the name text of a visible row: the child index is the adapter position minus the
     * first visible position, so position 12 with row 10 at the top is child 2. A playingOrFocused
     * of 1 gives orange, any other value white.
     */
    public void highlightItem(ListView listView, int position, int playingOrFocused) {
        TextView nameView = listView.getChildAt(position - listView.getFirstVisiblePosition()).findViewById(R.id.tv_name);
        if (nameView != null) {
            if (playingOrFocused == 1) {
                nameView.setTextColor(MyApp.getInstance().getResources().getColor(R.color.orange));
            } else {
                nameView.setTextColor(MyApp.getInstance().getResources().getColor(R.color.white));
            }
        }
    }
}
