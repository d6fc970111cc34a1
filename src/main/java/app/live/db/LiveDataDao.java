/*
 * Every operation is scoped to one account string. A channel is found either by its channel string
 * or by category and channel ids together, and replaceAll accepts any LiveDataBean subtype.
 */
package app.live.db;

import com.android.live.bean.LiveDataBean;

import java.util.List;

/** The channels of the live_data table, per account (user). */
public interface LiveDataDao {
    void replaceAll(List<? extends LiveDataBean> list);

    void deleteByUser(String user);

    LiveDataBean findChannel(String user, String channel);

    List<LiveDataBean> getByUser(String user);

    int countByUser(String user);

    LiveDataBean getByUserCategoryChannel(String user, int categoryId, int channelId);
}
