/*
 * Builds the reservation panel: a list whose adapter reads the app-wide reservations list held by
 * MyApp, a detail area for the selected entry, and a summary message. A ReservationStore load runs
 * before that shared list is read, both at construction and in refresh. Selecting a row fills in
 * the date, channel and program text. Clicking a row removes that reservation and refreshes the
 * list; after a short delay it reschedules the reminder on the hosting activity and redraws the
 * details for whichever row is then selected.
 */
package reservation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.live.MyApp;
import com.android.live.R;
import com.android.live.base.BaseActivity;
import com.android.live.bean.LiveDataBean;
import com.android.live.bean.ReservationBean;

import app.channel.ChannelController;
import app.util2.AppUtils;
import config.AppInfo;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ReservationView implements View.OnClickListener {
    public Context context;
    public RelativeLayout rootLayout;
    public ListView reservationList;
    public TextView messageView;
    public TextView channelView;
    public TextView dateView;
    public TextView currentProgramView;

    /**
     * The adapter keeps no copy of its own: every call reads MyApp's reservations list directly,
     * so the list must be reloaded and the adapter notified before changes show. A null list
     * counts as zero rows.
     */
    public class ReservationAdapter extends BaseAdapter {
        public SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
        /**
         * Set back to -1, meaning no row, whenever the data is changed or invalidated on the main
         * thread.
         */
        public int selectedPosition = -1;
        public class ReservationHolder {
            public TextView epgView;
            public TextView timeView;
        }

        @Override
        public int getCount() {
            if (MyApp.getInstance().reservations == null) {
                return 0;
            }
            return MyApp.getInstance().reservations.size();
        }

        @Override
        public Object getItem(int i) {
            return MyApp.getInstance().reservations.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ReservationHolder holder;
            // A recycled row is reused only if it carries a holder; otherwise a new row is
            // inflated and its two text views are cached in a fresh holder.
            if (view == null || view.getTag() == null) {
                view = LayoutInflater.from(context).inflate(R.layout.element_reserve_item, viewGroup, false);
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                // Both sizes scale by heightScale and are truncated, so a scale of 1.5 gives 742
                // by 114 pixels.
                layoutParams.width = (int)(MyApp.getInstance().heightScale*495);
                layoutParams.height = (int)(MyApp.getInstance().heightScale*76);

                holder = new ReservationHolder();
                holder.epgView = view.findViewById(R.id.epg);
                holder.timeView = view.findViewById(R.id.time);
                view.setTag(holder);
            } else {
                holder = (ReservationHolder)view.getTag();
            }

            ReservationBean info = MyApp.getInstance().reservations.get(i);
            holder.epgView.setText(info.getEpgInfo());
            // Times are treated as epoch seconds and converted to milliseconds, so a row reads
            // like "20:00 - 21:30" in the device time zone.
            String startStr = timeFormat.format(new Date(info.getStartTime()*1000));
            String endStr = timeFormat.format(new Date(info.getEndTime()*1000));
            holder.timeView.setText(startStr + " - " + endStr);
            return view;
        }

        @Override
        public void notifyDataSetChanged() {
            // Off the main thread the call is dropped, so neither the selection reset nor the
            // redraw happens.
            if (!AppUtils.isMainThread()) {
                return;
            }
            selectedPosition = -1;
            super.notifyDataSetChanged();
        }

        @Override
        public void notifyDataSetInvalidated() {
            if (!AppUtils.isMainThread()) {
                return;
            }
            selectedPosition = -1;
            super.notifyDataSetInvalidated();
        }
    }

    public ReservationView(Context context, ViewGroup container) {
        this.context = context;
        rootLayout = (RelativeLayout) View.inflate(context, R.layout.ly_reserve, null);
        // Only editions that are neither TV nor sport get the color_06092A background.
        if (!AppInfo.INSTANCE.isTvEdition() && !AppInfo.INSTANCE.isSportEdition()) {
            View view = rootLayout.getRootView();
            view.setBackgroundColor(context.getColor(R.color.color_06092A));
        }

        reservationList = rootLayout.findViewById(R.id.LiveList);
        messageView = rootLayout.findViewById(R.id.msg_tv);
        dateView = rootLayout.findViewById(R.id.time_date);
        channelView = rootLayout.findViewById(R.id.program_info);
        currentProgramView = rootLayout.findViewById(R.id.program_current_info);

        ReservationAdapter adapter = new ReservationAdapter();
        reservationList.setAdapter(adapter);
        reservationList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                updateDetails(ReservationView.this, position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });
        reservationList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked position is passed to the store as the index to remove. Refresh then
                // reloads the shared list and redraws the rows.
                new ReservationStore().removeReservation(position);
                refresh();
                // Runs 300 ms later on the list's thread. If no row is selected, the position is
                // -1 and showReservation clears the fields. The cast requires the context to be a
                // BaseActivity; otherwise it throws ClassCastException.
                reservationList.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ((BaseActivity)context).scheduleReserveReminder();
                        updateDetails(ReservationView.this, reservationList.getSelectedItemPosition());
                    }
                }, 300);
            }
        });

        // The store is loaded before the count check; with three entries, the message reads
        // "Subscribe: 3".
        new ReservationStore().load();
        if (MyApp.getInstance().reservations != null && MyApp.getInstance().reservations.size() >= 1) {
            messageView.setText("Subscribe: " + MyApp.getInstance().reservations.size());
        } else {
            messageView.setText("No reservation information");
        }
    }

    /**
     * Static entry point used by both list listeners; it only forwards to showReservation.
     */
    public static void updateDetails(ReservationView reservationView, int position) {
        reservationView.showReservation(position);
    }

    public final void showReservation(int position) {
        // Positions outside 0..size-1, including -1 for no selection, clear the date, channel and
        // program fields instead of reading the list.
        if (!MyApp.getInstance().reservations.isEmpty() && position >= 0 && MyApp.getInstance().reservations.size() > position) {
            ReservationBean reservation = MyApp.getInstance().reservations.get(position);
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
            // The start time in epoch seconds is scaled by 1000L to milliseconds before it is
            // formatted as day-month-year.
            String formattedDate = sdf.format(reservation.getStartTime() * 1000L);
            dateView.setText(formattedDate);
            // The channel is found by using the reservation's type ID to pick a group, then its
            // program ID to pick an entry within that group.
            LiveDataBean channelData = ChannelController.getInstance(null).getGroups().get(reservation.getTypeID()).get(reservation.getProgrameID());
            channelView.setText(channelData.getTvId() + " " + channelData.getChannel());
            currentProgramView.setText(reservation.getEpgInfo());
        } else {
            dateView.setText("");
            channelView.setText("");
            currentProgramView.setText("");
        }
    }

    /**
     * Reloads from the store, notifies the adapter (which also resets its selection) and updates
     * the message. Here the message shows only the count, such as "3", without the prefix the
     * constructor uses.
     */
    public void refresh() {
        new ReservationStore().load();
        if (reservationList.getAdapter() != null) {
            ((ReservationAdapter) reservationList.getAdapter()).notifyDataSetChanged();
        }
        if (MyApp.getInstance().reservations != null  && MyApp.getInstance().reservations.size() >= 1) {
            messageView.setText("" + MyApp.getInstance().reservations.size());
        } else {
            messageView.setText("No reservation information");
        }
    }

    @Override
    public void onClick(View view) {

    }
}
