/*
 * Shows one channel's programme guide. Each row holds a start-to-end time range, the programme
 * name and a status icon. currentIndex decides whether each row counts as past, on air or future.
 * backplayFlag decides whether past rows show a playback icon, and future rows are checked against
 * the app's reservations. getView stores the programme object and a status code on each row
 * through view tags so they can be read back from the row view. setData swaps all three inputs and
 * invalidates, which only redraws on the main thread.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.live.MyApp;
import com.android.live.R;
import com.android.live.bean.EpgDataBean;
import com.android.live.bean.ReservationBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import config.EpgRepository;

import app.util2.AppUtils;

public class EpgListAdapter extends BaseAdapter {

    public Context context;
    public EpgDataBean.DataBean.ItemsBeanX.ItemsBean epgItem;
    public SimpleDateFormat format;
    /**
     * Holds seconds rather than milliseconds since the epoch, refreshed by updateTimestamp on
     * construction and on each notify.
     */
    public long lastRefreshTime;
    /**
     * Index of the programme on air. -1 marks every row as past, -3 marks every row as future, and
     * any other negative value marks only the last row as future.
     */
    public int currentIndex;
    public int backplayFlag;

    public EpgListAdapter(Context c, EpgDataBean.DataBean.ItemsBeanX.ItemsBean data, int currentIndex,int backplayFlag) {
        this.currentIndex = currentIndex;
        // Formats in the device's default time zone. Guide timestamps are seconds and are
        // multiplied by 1000 before formatting.
        format = new SimpleDateFormat("HH:mm");
        this.epgItem = data;
        this.context = c;
        this.backplayFlag = backplayFlag;
        updateTimestamp();
    }

    public final void updateTimestamp() {
        lastRefreshTime = System.currentTimeMillis() / 1000;
    }


    public void setData(EpgDataBean.DataBean.ItemsBeanX.ItemsBean item, int index, int bkflag) {
        this.epgItem = item;
        this.currentIndex = index;
        this.backplayFlag = bkflag;
        notifyDataSetInvalidated();
    }

    @Override
    public int getCount() {
        // Assumes getParade_data() is non-null whenever epgItem is set.
        if (epgItem == null) return 0;
        else  return epgItem.getParade_data().size();
    }

    @Override
    public Object getItem(int position) {
        if (epgItem == null || epgItem.getParade_data().size() <= position) return null;
        else return epgItem.getParade_data().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View viewItem;
        EpgViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new EpgViewHolder();
            viewItem = LayoutInflater.from(context).inflate(R.layout.element_playback_epg, parent, false);
            viewItem.getLayoutParams().height = (int) (60 * MyApp.getInstance().widthScale);
            viewHolder.playbackIcon = viewItem.findViewById(R.id.onlive_iv);
            viewHolder.playbackIcon.getLayoutParams().width = (int) (80 * MyApp.getInstance().widthScale);
            viewHolder.playbackIcon.getLayoutParams().height = (int) (40 * MyApp.getInstance().widthScale);

            int epgPadding = (int) (18 * MyApp.getInstance().widthScale);
            viewItem.setPadding(epgPadding,0,epgPadding,0);
            viewHolder.timeView = viewItem.findViewById(R.id.epg_tv);

            viewHolder.timeView.setTextSize(TypedValue.COMPLEX_UNIT_PX , 20 * MyApp.getInstance().widthScale);
            viewHolder.nameView = viewItem.findViewById(R.id.epg_name);

            viewItem.setTag(viewHolder);
        } else {
            viewItem = convertView;
            viewHolder = (EpgViewHolder) viewItem.getTag();
        }

        // Parade timestamps are numeric strings in seconds; a non-numeric value throws
        // NumberFormatException.
        long startTime = Long.parseLong(epgItem.getParade_data().get(position).getParade_timestamp());

        // The end time is the next programme's start, looked up in EpgRepository. A value
        // of 0 or less keeps the fixed " - 08:00" suffix.
        long endTime = EpgRepository.getEndTimestamp(epgItem, position);

        String endTimeStr = " - 08:00";
        if (endTime > 0) {
            endTimeStr = " - " + format.format(new Date(endTime * 1000));
        }
        viewHolder.timeView.setText(format.format(new Date(startTime * 1000)) + endTimeStr);

        viewHolder.nameView.setText(epgItem.getParade_data().get(position).getParade_name());

        // The programme object is kept under the isCanBackData key so it can be read back from the
        // row view.
        viewItem.setTag(R.id.isCanBackData, epgItem.getParade_data().get(position));

        // Status codes: 0 past, 1 on air, 2 future. Example: currentIndex 3 makes rows 0 to 2
        // past, row 3 on air and rows 4 onward future. currentIndex -2 with 6 rows marks only row
        // 5 as future.
        int isPlayProgram = -1;
        if (currentIndex>=0){
            if (position<=currentIndex){
                if (position == currentIndex)
                    isPlayProgram = 1;
                else isPlayProgram = 0;
            }else isPlayProgram = 2;
        }else if (currentIndex == -1){
            isPlayProgram = 0;
        }else{
            if (currentIndex == -3){
                isPlayProgram = 2;
            }else if (position == getCount()-1){
                isPlayProgram = 2;
            }else isPlayProgram = 0;
        }

        switch (isPlayProgram){

            case 0:
                // 正在回看列表 历史节目
                //  -- 单纯是历史节目，需要判断是有回看
                    if (backplayFlag == 1) {
                        viewHolder.playbackIcon.setImageResource(R.drawable.backplay_small);
                        viewHolder.playbackIcon.setVisibility(View.VISIBLE);
                    }else viewHolder.playbackIcon.setVisibility(View.INVISIBLE);

                    viewHolder.timeView.setTextColor(context.getResources().getColor(R.color.white));
                    // Values stored under isCanBackPlay: -1 past, 0 on air, 1 future without a
                    // reservation, 2 future with a reservation.
                    viewItem.setTag(R.id.isCanBackPlay, -1);
                break;
            case 1:
                // 正在回看列表 当前播放节目
                    viewHolder.timeView.setTextColor(context.getResources().getColor(R.color.white));
                    viewHolder.playbackIcon.setImageResource(R.drawable.onlive);
                    viewHolder.playbackIcon.setVisibility(View.VISIBLE);
                    viewItem.setTag(R.id.isCanBackPlay, 0);
                break;
            case 2:
                // 正在回看列表 未来节目
                boolean isFind = false;
                List<ReservationBean> reservations = MyApp.getInstance().reservations;
                if (!reservations.isEmpty()) {
                    for (ReservationBean reservation : reservations) {
                        // A reservation matches when its start time differs from this programme's
                        // start by less than 30. Example: 1000 and 1029 match, but 1000 and 1030
                        // do not.
                        if (Math.abs(startTime - reservation.getStartTime()) < 30) {
                            isFind = true;
                            break;
                        }
                    }
                }
                if (isFind) {
                    viewHolder.playbackIcon.setImageResource(R.drawable.subscribe_btn);
                    viewItem.setTag(R.id.isCanBackPlay, 2);
                } else {
                    viewHolder.playbackIcon.setImageResource(R.drawable.subscribe_def_btn);

                    viewItem.setTag(R.id.isCanBackPlay, 1);
                }
                viewHolder.playbackIcon.setVisibility(View.VISIBLE);

                // Future rows get a different time colour from the white set for past and on-air
                // rows.
                viewHolder.timeView.setTextColor(Color.parseColor("#88ffffff"));
                break;
        }

        return viewItem;
    }

    public static class EpgViewHolder {
        public TextView timeView;
        public TextView nameView;
        public ImageView playbackIcon;
    }

    @Override
    public void notifyDataSetChanged() {
        // Unlike the invalidate path, this runs from any thread.
        updateTimestamp();
        super.notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetInvalidated() {

        if(!AppUtils.isMainThread()) {
            return;
        }
        updateTimestamp();
        super.notifyDataSetInvalidated();
    }
}
