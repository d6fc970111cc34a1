/*
 * Declares signatures only. Reads and deletes are scoped by an account string, and replaceAll
 * accepts lists of any LiveCategoryBean subtype.
 */
package app.live.db;

import com.android.live.bean.LiveCategoryBean;

import java.util.List;

/** The categories of the live_category table, per account (user); flag 1 marks a locked one. */
public interface LiveCategoryDao {
    void replaceAll(List<? extends LiveCategoryBean> list);

    void deleteByUser(String user);

    List<LiveCategoryBean> getByUser(String user);

    void setFlagOn(String user, String categoryName);
}
