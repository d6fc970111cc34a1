/*
 * Offers only reading all of one account's records and inserting single records; nothing here
 * deletes or updates them.
 */
package app.live.db;

import com.android.live.bean.LiveRecordBean;

import java.util.List;

/** The channel records of the live_record table (favourites: flag 1), per account (user). */
public interface LiveRecordDao {
    List<LiveRecordBean> getByUser(String user);

    void insert(LiveRecordBean record);
}
