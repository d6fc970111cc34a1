/*
 * Manages a capped list of programme reservations stored as JSON under one key. Every public
 * method first calls load, so it works on what is stored rather than on what MyApp.reservations
 * held. It then changes that list and hands it to save, which sorts it, puts it back in MyApp and
 * writes it out.
 */
package reservation;

import com.android.live.MyApp;
import com.android.live.bean.ReservationBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import storage.KeyValueStore;

/**
 * The reserved programmes, kept in the key-value store and mirrored, sorted by start time, in
 * MyApp.reservations.
 */
public class ReservationStore {
    private static final String KEY = "reservations";
    /** At most this many reservations are kept. */
    public static final int MAX = 20;

    /** Loads the stored reservations into MyApp.reservations. */
    public void load() {
        // With nothing stored, the default "[]" parses to an empty list; the null check covers a
        // stored JSON null.
        List<ReservationBean> list = new Gson().fromJson(KeyValueStore.get(KEY, "[]"),
                new TypeToken<List<ReservationBean>>() {}.getType());
        MyApp.getInstance().reservations = list != null ? list : new ArrayList<>();
    }

    /**
     * Reserves a programme, or removes its reservation when it is reserved already. Returns 0 when
     * it was added, 1 when it was removed, 2 when another reservation starts at the same time and
     * 3 when the list is full.
     */
    public int reserve(String programName, String epgInfo, long startTime, long endTime, String titleName, int typeID, int programeID) {
        load();
        List<ReservationBean> list = MyApp.getInstance().reservations;
        for (ReservationBean bean : list) {
            // Only the start time decides a clash. The same programme and EPG text removes the
            // reservation; anything else at that start time is refused.
            if (bean.getStartTime() == startTime) {
                if (bean.getProgramName().equals(programName) && bean.getEpgInfo().equals(epgInfo)) {
                    list.remove(bean);
                    save(list);
                    return 1;
                }
                return 2;
            }
        }
        // This check comes after the loop, so removing an existing reservation still works when
        // the list already holds MAX entries.
        if (list.size() >= MAX) return 3;
        list.add(new ReservationBean(programName, epgInfo, startTime, endTime, titleName, typeID, programeID));
        save(list);
        return 0;
    }

    public void removeReservation(int position) {
        load();
        List<ReservationBean> list = MyApp.getInstance().reservations;
        // position indexes the list as loaded, which save keeps sorted by start time; an
        // out-of-range position changes nothing.
        if (position >= 0 && position < list.size()) {
            list.remove(position);
            save(list);
        }
    }

    /** Drops the reservations whose programme has ended by the given time (epoch seconds). */
    public void removeEnded(long nowSeconds) {
        load();
        List<ReservationBean> list = MyApp.getInstance().reservations;
        // An end time of 0 or less is never treated as ended. For example, at 1000 an end of 1000
        // is dropped and an end of 1001 is kept.
        if (list.removeIf(bean -> bean.getEndTime() > 0 && bean.getEndTime() <= nowSeconds)) save(list);
    }

    private void save(List<ReservationBean> list) {
        Collections.sort(list, Comparator.comparing(ReservationBean::getStartTime));
        MyApp.getInstance().reservations = list;
        KeyValueStore.put(KEY, new Gson().toJson(list));
    }
}
