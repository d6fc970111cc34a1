/*
 * Receives the fetched EPG as one entry per date and replaces the app-wide pendingEpgItems with
 * it. It collects the date strings and records which entry is today, then posts
 * DateAdapterRunnable to the date list so the view changes happen on the UI thread.
 */
package com.android.live.tv.view;

import com.android.live.MyApp;
import com.android.live.bean.EpgDataBean;

import config.EpgRepository;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class EpgDataCallback implements EpgRepository.EpgListener {
    public final EpgPanel panel;

    public EpgDataCallback(EpgPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onEpgLoaded(List<EpgDataBean.DataBean.ItemsBeanX.ItemsBean> itemsBeans) {
        List<String> dates = new ArrayList<>();

        // A new list on each load, so entries from an earlier channel never mix with this one.
        MyApp.getInstance().pendingEpgItems = new ArrayList<>();

        // Stays -1 when no entry matches today's date; if the same date appears twice, the last
        // match wins.
        panel.todayIndex = -1;
        // Formatted with the same yyyy-MM-dd pattern so it can be compared as text with
        // getParade_date.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(Long.valueOf(System.currentTimeMillis()));

        for (int i = 0; i < itemsBeans.size(); i++) {
            MyApp.getInstance().pendingEpgItems.add(itemsBeans.get(i));

            dates.add(itemsBeans.get(i).getParade_date());

            if (today.equals(itemsBeans.get(i).getParade_date())) {
                panel.todayIndex = i; // 更新todayIndex为找到的今天的日期索引
            }
        }

        panel.dateList.post(new DateAdapterRunnable(this, dates));
    }

}
