/*
 * Keeps the user accounts in memory and in the key-value store as a JSON array. The static list is
 * loaded once, when the class is initialized. If parsing yields null, a list holding one default
 * UserBean is used instead. addUser formats the expiry, drops the account if it duplicates an
 * existing one, puts it first in the list and writes the whole list back as JSON.
 * addUserInBackground runs the same steps on the thread pool.
 */
package app.live.db;

import android.text.TextUtils;

import com.android.live.bean.UserBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import storage.KeyValueStore;
import app.util2.ThreadPool;

public final class UserStore {
    public static final ArrayList<UserBean> users = loadUsers();

    public static ArrayList<UserBean> loadUsers() {
        ArrayList<UserBean> ret = new Gson().fromJson(KeyValueStore.getString("VlZORlVsOU1TVk5V", ""), new TypeToken<ArrayList<UserBean>>() {
        }.getType());
        // When parsing yields null, the fallback list starts with one UserBean built with the
        // value 2.
        if (ret == null) {
            ret = new ArrayList<>();
            ret.add(new UserBean(2));
        }
        return ret;
    }

    /**
     * Takes its arguments in a different order from addUser. The Runnable passes anyName, type and
     * expiry first.
     */
    public static void addUserInBackground(int type, String anyName, String userName, String password, String url, String mac, String expiry, String status, String isActive) {
        ThreadPool.getInstance().execute(new Runnable() {
            @Override
            public final void run() {
                addUser(anyName, type, expiry, userName, password, url, mac, status, isActive);
            }
        });
    }

    public static void addUser(String anyName, int type, String expiry, String userName, String password, String url, String mac, String status, String isActive) {
        String timeStr;
        // A null or empty display name adds nothing and writes nothing.
        if (TextUtils.isEmpty(anyName)) {
            return;
        }
        // Only type 0 has its expiry converted, and any other type keeps the string as given. For
        // type 0, an empty value or the text "null" becomes "Never", and "90" becomes 90000
        // milliseconds, formatted in the device's default locale.
        if (type != 0) {
            timeStr = expiry;
        } else if (TextUtils.isEmpty(expiry) || "null".equals(expiry)) {
            timeStr = "Never";
        } else {
            // expiry is given in seconds
            long timestamp = Long.parseLong(expiry) * 1000;
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(timestamp);
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss dd/MM/yyyy", Locale.getDefault());
            timeStr = sdf.format(calendar.getTime());
        }
        UserBean user = new UserBean(type, anyName, userName, password, url, mac, timeStr, status, isActive);
        Gson gson = new Gson();
        // An account counts as a duplicate when both its user name and URL match an existing one,
        // or when its display name alone matches. A duplicate is dropped without saving.
        for (UserBean existing : users) {
            if ((user.getUserName().equals(existing.getUserName()) && user.getUrl().equals(existing.getUrl())) || user.getAnyName().equals(existing.getAnyName())) {
                return;
            }
        }
        ArrayList<UserBean> arrayList = users;
        // Inserted at index 0 so the newest account comes first, and the whole list is written
        // back to the store on every add.
        arrayList.add(0, user);
        KeyValueStore.putString("VlZORlVsOU1TVk5V", gson.toJson(arrayList));
    }
}
