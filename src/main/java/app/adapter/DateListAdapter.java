/*
 * Lists playback dates as rows, each split into a short date and a weekday. Each string is parsed
 * as yyyy-MM-dd, or as dd-MM-yyyy when its dash sits at index 2. It is then reformatted with "M.dd
 * EE" in the default locale and time zone and split at the space. An entry equal to the current
 * date in its own parse pattern shows "Today" with the weekday hidden. A null or empty list still
 * reports one row, which shows the current date.
 */
package app.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.live.MyApp;
import com.android.live.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import logging.Logger;

import app.util2.AppUtils;

public class DateListAdapter extends BaseAdapter {

    public Context context;
    public List<String> dates;
    public int selectedPosition = -1;

    public DateListAdapter(Context context, List<String> dates) {
        this.context = context;
        this.dates = dates;
    }

    /**
     * Produces month without padding, a two-digit day and the locale's short weekday, separated by
     * one space. getView splits on that space to fill its two text views.
     */
    public String formatDate(long date) {
        Calendar cc = Calendar.getInstance();
        cc.setTimeInMillis(date);
        String mPattern ="M.dd EE" ;
        SimpleDateFormat sdf = new SimpleDateFormat(mPattern, Locale.getDefault());
        sdf.setTimeZone(TimeZone.getDefault());
        String result = sdf.format(cc.getTime());
        return result;

    }



    /**
     * Invalidation only runs on the main thread, so calling this elsewhere swaps the list without
     * redrawing or clearing selectedPosition.
     */
    public void setDates(List<String> dates) {
        this.dates = dates;
        notifyDataSetInvalidated();
    }

    @Override
    public int getCount() {
        // Returns 1 for null or empty so a placeholder row showing the current date is drawn.
        // getItem returns null for that row.
        if (dates == null || dates.size() == 0) return 1;
        return dates.size();
    }

    @Override
    public Object getItem(int position) {
        if (dates == null || dates.size() <= position) return null;
        else return dates.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View viewItem;
        DateViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new DateViewHolder();
            viewItem = LayoutInflater.from(context).inflate(R.layout.element_backplaydateitem, parent, false);
            // At widthScale 1.0 the row is 72 px tall, the date has 20 px of side padding and the
            // weekday 14 px.
            viewItem.getLayoutParams().height = (int) (MyApp.getInstance().widthScale *72);
            viewHolder.rootView = viewItem.findViewById(R.id.root);
            viewHolder.dateView = viewItem.findViewById(R.id.date);
            viewHolder.weekView = viewItem.findViewById(R.id.week);

            int paddingHor = (int) (MyApp.getInstance().widthScale * 20);
            int paddingHorsmall = (int) (MyApp.getInstance().widthScale * 14);

            viewHolder.dateView.setPadding(paddingHor,0,paddingHor,0);
            viewHolder.weekView.setPadding(paddingHorsmall,0,paddingHorsmall,0);

            viewHolder.dateView.setTextSize(TypedValue.COMPLEX_UNIT_PT, 16);
            viewHolder.weekView.setTextSize(TypedValue.COMPLEX_UNIT_PT, 16);

            viewItem.setTag(viewHolder);
        } else {
            viewItem = convertView;
            viewHolder = (DateViewHolder) viewItem.getTag();
        }

        // Shown again on every bind because a recycled "Today" row has it set to GONE.
        viewHolder.weekView.setVisibility(View.VISIBLE);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd",Locale.getDefault());
        if ((dates != null) && (dates.size() > position) ) {
                // a dash at index 2 means the date starts with the day
            if (dates.get(position).indexOf("-") == 2) {
                format = new  SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
            }
            // A parse failure leaves 0, so the row shows the epoch's date in the local time zone.
            long parentime= 0l;
            try {
                parentime = format.parse(dates.get(position)).getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }
             String date = formatDate(parentime);
                Logger.debug("data --- "+date);
                String[] datas = date.split(" ");

                if (datas.length > 1){

                    if (datas[1].length()>11){
                        viewHolder.weekView.setTextSize(TypedValue.COMPLEX_UNIT_PX ,MyApp.getInstance().widthScale*21);
                    }else{
                        viewHolder.weekView.setTextSize(TypedValue.COMPLEX_UNIT_PX ,MyApp.getInstance().widthScale*24);
                    }

                    viewHolder.weekView.setTextSize(TypedValue.COMPLEX_UNIT_PT,14);
                    viewHolder.dateView.setText(datas[0]);
                    viewHolder.weekView.setText(datas[1]);
                }
            // The current date is formatted with the same pattern chosen for this entry, so both
            // formats compare like for like. Whitespace around the entry is ignored.
            String trimnow = format.format(new Date());
            if (trimnow.equals(dates.get(position).trim())){
                viewHolder.dateView.setText("Today");
                viewHolder.weekView.setVisibility(View.GONE);
            }

        }else if((dates == null)  || (dates.size() == 0) ){
            // The placeholder row for a null or empty list shows the current date and weekday,
            // never "Today".
            String date = formatDate(System.currentTimeMillis());
            Logger.debug("data --- "+date);
            String[] datas = date.split(" ");

            if (datas.length > 1){
                viewHolder.dateView.setText(datas[0]);
                viewHolder.weekView.setText(datas[1]);
            }
        }else{
            Logger.debug("data --- "+ " 1");
        }
        return viewItem;
    }
    public static class DateViewHolder {
        public LinearLayout rootView;
        public TextView dateView;
        public TextView weekView;
    }

    @Override
    public void notifyDataSetChanged() {
        // Unlike the invalidate path, this passes calls through from any thread and keeps
        // selectedPosition.
        super.notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetInvalidated() {
        if(!AppUtils.isMainThread()) {
            return;
        }
        // Reset so that an old selection does not point into the new date list.
        selectedPosition = -1;
        super.notifyDataSetInvalidated();
    }
}
