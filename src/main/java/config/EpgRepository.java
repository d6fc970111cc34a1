/*
 * Turns a channel's parade answer from ParadeRepository into the guide beans the screens show,
 * with one ItemsBean per date holding its programmes, and hands the list to an EpgListener.
 * fetchEpg picks the lookup name and starts the load, and toItems does the conversion.
 * getEndTimestamp reads a programme's end from those beans. For a day's last programme it reads
 * MyApp.pendingEpgItems, which must already hold the converted dates.
 */
package config;

import com.android.live.MyApp;
import com.android.live.bean.EpgDataBean.DataBean.ItemsBeanX.ItemsBean;
import com.android.live.bean.EpgDataBean.DataBean.ItemsBeanX.ItemsBean.ParadeDataBean;
import com.android.live.bean.ParadeBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import account.ParadeRepository;

/**
 * The programme guide of a channel, from the server's parade list, as one ItemsBean per date
 * (dates and programmes in the server's order).
 */
public final class EpgRepository {
    public interface EpgListener {
        void onEpgLoaded(List<ItemsBean> items);
    }

    private EpgRepository() {
    }

    /**
     * Loads the guide by the channel's EPG name, or by its name when it has none; a refused
     * answer gives an empty list.
     */
    public static void fetchEpg(String channelName, String epgName, EpgListener listener) {
        // A null or empty EPG name falls back to the channel name, so ("News", "") looks up
        // "News".
        String name = epgName == null || epgName.isEmpty() ? channelName : epgName;
        new ParadeRepository().loadParadeAsync(name, data -> listener.onEpgLoaded(toItems(data)));
    }

    static List<ItemsBean> toItems(ParadeBean bean) {
        List<ItemsBean> items = new ArrayList<>();
        // Any error other than "success", or a missing map, gives an empty list rather than null,
        // so listeners can always iterate the result.
        if (!"success".equals(bean.error) || bean.getDataMap() == null) return items;
        for (Map.Entry<String, List<ParadeBean.Parade>> day : bean.getDataMap().entrySet()) {
            List<ParadeDataBean> programmes = new ArrayList<>();
            for (ParadeBean.Parade parade : day.getValue()) {
                ParadeDataBean programme = new ParadeDataBean();
                programme.setParade_name(parade.getParadeName());
                programme.setParade_time(parade.getParadeTime());
                // The timestamp is kept as text, and getEndTimestamp parses it back with
                // Long.parseLong.
                programme.setParade_timestamp(String.valueOf(parade.getParadeTimestamp()));
                programme.setDesc(parade.getParadeDescription());
                programmes.add(programme);
            }
            ItemsBean item = new ItemsBean();
            item.setParade_date(day.getKey());
            item.setParade_data(programmes);
            items.add(item);
        }
        return items;
    }

    /**
     * When programme position of the date item ends (epoch s): the next programme's start, for
     * the day's last one the first of the next date in MyApp.pendingEpgItems; 0 if unknown.
     */
    public static long getEndTimestamp(ItemsBean item, int position) {
        List<ParadeDataBean> programmes = item.getParade_data();
        if (position + 1 < programmes.size()) {
            return Long.parseLong(programmes.get(position + 1).getParade_timestamp());
        }
        List<ItemsBean> dates = MyApp.getInstance().pendingEpgItems;
        // indexOf gives -1 when the item is not in pendingEpgItems, which makes next 0; the check
        // below rejects that, so the method returns 0. With three dates and the item second, next
        // is 2, and the first start of the third date becomes the end.
        int next = dates.indexOf(item) + 1;
        if (next > 0 && next < dates.size() && !dates.get(next).getParade_data().isEmpty()) {
            return Long.parseLong(dates.get(next).getParade_data().get(0).getParade_timestamp());
        }
        return 0;
    }
}
