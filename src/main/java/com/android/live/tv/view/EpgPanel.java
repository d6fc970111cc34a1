/*
 * Builds and drives a two-column EPG panel, with a date list and a program list for the chosen
 * channel. setChannel fetches data on the thread pool; EpgDataCallback then fills the app-wide
 * pendingEpgItems (one entry per date) and the date list, after which today's date is selected.
 * Each date selection runs EpgLoadRunnable to fill the program list. dateIndex, todayIndex and
 * pendingEpgItems are shared with those helpers, and every program lookup reads pendingEpgItems at
 * dateIndex. createView must run before data arrives, because the helpers post to and update
 * dateList and epgList.
 */
package com.android.live.tv.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.live.MyApp;
import com.android.live.R;
import com.android.live.base.BaseActivity;
import com.android.live.bean.EpgDataBean;
import com.android.live.tv.BackPlayActivity;
import com.android.live.tv.BackPlayExoActivity;
import com.android.live.tv.view.element.FocuseAgainListView;

import dialog.SubscribeDialog;

import app.adapter.DateListAdapter;
import app.adapter.EpgListAdapter;

import config.EpgRepository;

import java.text.SimpleDateFormat;
import java.util.List;

import logging.Logger;
import reservation.ReservationStore;
import app.util2.AppUtils;
import app.util2.ThreadPool;
import app.util2.ToastUtils;

public class EpgPanel {
    /**
     * Used to inflate the layout, create adapters and dialogs, and start activities; subscribeEpg
     * casts it to BaseActivity.
     */
    public Context context;

    public FocuseAgainListView dateList;      // 日期列表
    public FocuseAgainListView epgList;       // 节目列表
    public TextView descText;                 // 节目描述文本
    public TextView durationText;
    public View rootView;                      // 根视图

    /**
     * Both adapters are first created empty by createView; the posted runnables then refill them
     * on each load.
     */
    public EpgListAdapter epgAdapter;
    public DateListAdapter dateAdapter;

    /**
     * The date row that currently has the highlight background, kept so highlightDateView can
     * reset it when another row gets the highlight.
     */
    public View selectedView;

    public int dateIndex = 0;          // 当前选中日期索引
    /**
     * liveName through sourceId hold the channel given to setChannel and are passed on to back
     * play and to reservations.
     */
    public String liveName = "";
    public String currentEpgName = ""; // 当前节目名称
    public String timeShiftUrl;
    public String logo;
    public int channelType;
    public int sourceId;
    public int todayIndex = 0;        // 今日日期索引
    /**
     * Id of the channel last passed to setChannel; it starts at -1, so any other id loads on the
     * first call.
     */
    public int currentId = -1;

    /**
     * Passed to EpgListAdapter; startBackPlay only opens playback when it is 1.
     */
    public int playMode; // 播放模式
    /**
     * Notified when a clicked program row starts back play.
     */
    public EpgActionListener listener;
    /**
     * Kept so createView can attach it to dateList once that list exists.
     */
    public View.OnKeyListener leftOnKeyListener;

    public EpgPanel(Context context, int playMode) {
        this.playMode = playMode;
        this.context = context;
    }

    /**
     * Called on a ThreadPool thread from setChannel; the results come back through
     * EpgDataCallback.
     */
    private void requestEpg(String liveName, String currentEpgName) {
        EpgRepository.fetchEpg(liveName, currentEpgName, new EpgDataCallback(this));
    }

    public void setChannel(String logo, String timeShiftUrl, String liveName, String currentEpgName, int channelType, int id) {
        // Calling again with the id already shown does nothing, so the same channel is not fetched
        // twice in a row.
        if (currentId == id) return;
        currentId = id;
        // The channel fields are stored only when a program name is given, but the fetch below
        // always uses the passed liveName and currentEpgName.
        if (currentEpgName != null) {
            this.logo = logo;
            this.timeShiftUrl = timeShiftUrl;
            this.liveName = liveName;
            this.currentEpgName = currentEpgName;
            this.channelType = channelType;
            sourceId = id;
        }

        // Empties the date list at once, so the previous channel's dates are not shown while the
        // fetch runs.
        if (dateAdapter != null) dateAdapter.setDates(null);

        ThreadPool.getInstance().execute(() -> requestEpg(liveName, currentEpgName));
    }

    /**
     * Switches the program list to another date. A position with no item, or one equal to the
     * current dateIndex, does nothing.
     */
    public final void selectDate(int position) {
        if (dateList.getItemAtPosition(position) == null) return;
        if (this.dateIndex == position) {
            return;
        } else {
            this.dateIndex = position;
            MyApp.getInstance().retryIndex = position;
        }
        // The program list is loaded off the UI thread; EpgLoadRunnable posts the result back.
        ThreadPool.getInstance().execute(new EpgLoadRunnable(this, position));
    }

    /**
     * Moves the highlight background to view. A null view, such as a row scrolled off screen, only
     * clears the old highlight.
     */
    public final void highlightDateView(View view) {
        Logger.log("DateListViewSelectorOrClick --- " + Logger.getCallerName());
        if (selectedView != null) selectedView.setBackgroundResource(R.drawable.trans);
        if (view == null) return;
        this.selectedView = view;
        view.setBackgroundResource(R.drawable.elelment_left_lost_focusbg);

    }

    // Index of the running program for today, -3 for a future date, -2 for the last past date, -1 for other past dates
    public final int findCurrentEpgIndex(int dateIndex) {
        // Expects dateIndex to be within pendingEpgItems; EpgLoadRunnable checks this before
        // calling.
        List<EpgDataBean.DataBean.ItemsBeanX.ItemsBean.ParadeDataBean> epgItems = MyApp.getInstance().pendingEpgItems.get(dateIndex).getParade_data();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");

        // Zero-padded yyyy-MM-dd strings sort in date order, so the compareTo below is negative
        // when the entry's date is later than today.
        String todayEpg = formatter.format(System.currentTimeMillis());
        String currentEpg = MyApp.getInstance().pendingEpgItems.get(dateIndex).getParade_date();
        int condition = todayEpg.compareTo(currentEpg);

        if (condition == 0) {
            // Program timestamps are compared in seconds, so the millisecond clock is divided by
            // 1000.
            long currentTime = System.currentTimeMillis() / 1000;
            // Looks for the program that started at or before now and whose successor starts after
            // now. Example: with starts at 1000, 2000 and 3000 and now at 2500, index 0 fails
            // because 2500 is not below 2000, and index 1 passes because 2500 is below 3000, so 1
            // is returned.
            for (int i = 0; i < epgItems.size(); i++) {
                long start = Long.valueOf(epgItems.get(i).getParade_timestamp());
                if (currentTime >= start) {
                    // The last program has no successor, so it counts as current once its start
                    // has passed.
                    if (i == epgItems.size() - 1) return i;
                    else {
                        long next = Long.valueOf(epgItems.get(i + 1).getParade_timestamp());
                        if (currentTime < next) return i;
                    }

                }
            }
            // Reached when now is before the first start: the last index is returned, or -1 for an
            // empty program list.
            return epgItems.size() - 1;
        } else if (condition < 0) return -3;
        else {
            // For past dates, the last entry in pendingEpgItems gets its own code.
            if (dateIndex == MyApp.getInstance().pendingEpgItems.size() - 1) return -2;
            else return -1;
        }
    }


    /**
     * False until createView has built the list.
     */
    public boolean isDateListVisible() {
        return dateList != null && dateList.getVisibility() == View.VISIBLE;
    }

    /**
     * Opens playback of program i on the selected date; nothing happens unless playMode is 1.
     */
    public final void startBackPlay(AdapterView<?> parent, int i) {
        if (playMode == 1) {
            // Platform type 3 picks BackPlayActivity; any other value picks BackPlayExoActivity.
            Intent intent = new Intent(context, AppUtils.getPlatformType() == 3 ? BackPlayActivity.class : BackPlayExoActivity.class);
            Bundle bundle = new Bundle();
            // DatePos and EpgPos are indexes into pendingEpgItems and into that date's program
            // list.
            bundle.putInt("DatePos", dateIndex);
            bundle.putInt("EpgPos", i);
            bundle.putString("liveName", liveName);
            bundle.putString("CurrentEpgName", currentEpgName);
            bundle.putString("timeShiftUrl", timeShiftUrl);
            bundle.putString("logo", logo);
            intent.putExtras(bundle);
            context.startActivity(intent);
        }

    }

    /**
     * Reserves program i of the selected date, where view is the clicked program row that gets
     * updated to show the result.
     */
    public final void subscribeEpg(int i, View view) {

        // There is nothing to reserve until EPG data for dateIndex has loaded.
        if (MyApp.getInstance().pendingEpgItems == null || MyApp.getInstance().pendingEpgItems.size() <= dateIndex) return;
        List<EpgDataBean.DataBean.ItemsBeanX.ItemsBean.ParadeDataBean> paradeDataBeans = MyApp.getInstance().pendingEpgItems.get(dateIndex).getParade_data();
        if (paradeDataBeans != null) {
            EpgDataBean.DataBean.ItemsBeanX.ItemsBean.ParadeDataBean paradeDataBean = paradeDataBeans.get(i);
            // Timestamps are parsed from strings; a non-numeric value throws
            // NumberFormatException.
            long beginTime = Long.parseLong(paradeDataBean.getParade_timestamp());
            long endTime;
            // A program ends where the next one starts. The last program of a date ends at the
            // first program of the next date, or at 0 when no later date exists. Example: with
            // starts at 1000 and 2000 on this date and 3000 first on the next, i=0 ends at 2000
            // and i=1 ends at 3000.
            if (i >= paradeDataBeans.size() - 1) {
                if (MyApp.getInstance().pendingEpgItems.size() > dateIndex + 1)
                    endTime = Long.parseLong(MyApp.getInstance().pendingEpgItems.get(dateIndex + 1).getParade_data().get(0).getParade_timestamp());
                else
                    endTime = 0;
            } else {
                endTime = Long.parseLong(MyApp.getInstance().pendingEpgItems.get(dateIndex).getParade_data().get(i + 1).getParade_timestamp());
            }

            // Results 0 and 1 change the row's icon and tag, results 2 and 3 only show a message,
            // and any other result does nothing.
            int res = new ReservationStore().reserve(liveName, paradeDataBean.getParade_name(), beginTime, endTime, "", channelType, sourceId);
            switch (res) {
                // Refreshes the reminder schedule. Tag 2 makes the next click on this row call
                // subscribeEpg directly, without the dialog.
                case 0: {
                    ((BaseActivity) context).scheduleReserveReminder();
                    ((ImageView) view.findViewById(R.id.onlive_iv)).setImageResource(R.drawable.subscribe_btn);
                    view.setTag(R.id.isCanBackPlay, 2);
                    break;
                }
                // Tag 1 makes the next click on this row open the confirm dialog again.
                case 1: {
                    ((BaseActivity) context).scheduleReserveReminder();
                    ((ImageView) view.findViewById(R.id.onlive_iv)).setImageResource(R.drawable.subscribe_def_btn);
                    view.setTag(R.id.isCanBackPlay, 1);
                    break;
                }
                case 2: {
                    ToastUtils.show(R.string.AddRepeatTime);
                    break;
                }
                case 3: {
                    ToastUtils.show(R.string.Add_Max);
                    break;
                }
            }

        } else
            ToastUtils.show(R.string.Add_Failed);
    }

    /**
     * Builds the panel only once; later calls return the same root view and just clear the date
     * list.
     */
    @SuppressLint("ClickableViewAccessibility")
    public View createView(ViewGroup parent) {
        if (rootView != null) this.dateAdapter.setDates(null);
        else {
            // Inflated with attachToRoot set to false, so the caller must add the returned view to
            // parent.
            rootView = LayoutInflater.from(context).inflate(R.layout.ly_playback_double, parent, false);
            dateList = rootView.findViewById(R.id.DateList);
            durationText = rootView.findViewById(R.id.epg_duration);
            descText = rootView.findViewById(R.id.epg_desc);

            // Created empty here, so DateAdapterRunnable refills it through setDates instead of
            // making a new adapter.
            dateAdapter = new DateListAdapter(context, null);
            dateList.setAdapter(dateAdapter);
            dateList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Marks that the selection came from the list itself; FocusDelayRunnable sees
                    // this tag and skips its jump to today.
                    dateList.setTag(R.id.IsPhoneOrBox, true);
                    selectDate(position);
                    highlightDateView(view);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
            // A click does the same as a selection but leaves the tag unset.
            dateList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    selectDate(position);
                    highlightDateView(view);
                }
            });

            epgList = rootView.findViewById(R.id.backplay_4epglist);
            epgList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // A row click shows the program's description and copies the row's time text
                    // into durationText, then acts on the row's tag.
                    List<EpgDataBean.DataBean.ItemsBeanX.ItemsBean.ParadeDataBean> epgItems = MyApp.getInstance().pendingEpgItems.get(dateIndex).getParade_data();
                    descText.setText(epgItems.get(position).getDesc());
                    TextView durationText = view.findViewById(R.id.epg_tv);
                    if (durationText != null)
                        EpgPanel.this.durationText.setText(durationText.getText());


                    // Every row must carry an Integer under isCanBackPlay; values other than -1, 1
                    // and 2 only update the texts.
                    int tag = (int) view.getTag(R.id.isCanBackPlay);

                    switch (tag) {
                        // -1 notifies the listener and then opens back play.
                        case -1:
                            if (listener != null)
                                listener.onEpgClick();

                            startBackPlay(parent, position);
                            break;
                        // 1 asks for confirmation in SubscribeDialog before reserving; a null
                        // program list shows Can_subscribe instead.
                        case 1: {
                            List<EpgDataBean.DataBean.ItemsBeanX.ItemsBean.ParadeDataBean> paradeDataBeans = MyApp.getInstance().pendingEpgItems.get(dateIndex).getParade_data();
                            EpgDataBean.DataBean.ItemsBeanX.ItemsBean.ParadeDataBean paradeDataBean = null;
                            if (paradeDataBeans != null) {
                                paradeDataBean = paradeDataBeans.get(position);
                            }

                            if (paradeDataBean != null) {
                                SubscribeDialog subscribeDialog = new SubscribeDialog(context, new SubscribeDialog.SubscribeListener() {
                                    @Override
                                    public void onConfirm() {
                                        subscribeEpg(position, view);
                                    }

                                    @Override
                                    public void onCancel() {

                                    }
                                });
                                subscribeDialog.show();
                                subscribeDialog.setProgram(liveName, paradeDataBean.getParade_timestamp(), paradeDataBean.getParade_name());
                            } else
                                ToastUtils.show(R.string.Can_subscribe);

                            break;
                        }
                        // 2 reserves straight away.
                        case 2: {
                            subscribeEpg(position, view);
                            break;
                        }
                    }
                }
            });
            // Both touch listeners return false, so touches are not consumed and the lists handle
            // them as usual.
            dateList.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    return false;
                }
            });
            epgList.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    return false;
                }
            });
            // Moving the selection with keys updates the description and time text in the same way
            // as a click, but does not act on the tag.
            epgList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    List<EpgDataBean.DataBean.ItemsBeanX.ItemsBean.ParadeDataBean> epgItems = MyApp.getInstance().pendingEpgItems.get(dateIndex).getParade_data();
                    descText.setText(epgItems.get(position).getDesc());
                    TextView durationText = view.findViewById(R.id.epg_tv);
                    if (durationText != null)
                        EpgPanel.this.durationText.setText(durationText.getText());
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
            // Wraps around with the D-pad: down on the last row goes to the first, and up on the
            // first row goes to the last. Only key-down events are handled, and returning true
            // stops the list's own move.
            epgList.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_DOWN:
                            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                                if (epgList.getSelectedItemPosition() == epgList.getAdapter().getCount() - 1) {
                                    epgList.setSelection(0);
                                    return true;
                                }
                            }
                            break;
                        case KeyEvent.KEYCODE_DPAD_UP:
                            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                                if (epgList.getSelectedItemPosition() == 0) {
                                    epgList.setSelection(epgList.getAdapter().getCount() - 1);
                                    return true;
                                }
                            }
                            break;
                    }

                    return false;
                }
            });

            // Created empty so the list has an adapter before any EPG loads; EpgAdapterRunnable
            // then refills it through setData.
            epgAdapter = new EpgListAdapter(context, null, -1, -2);
            epgList.setAdapter(epgAdapter);

            // Attaches a key listener that was passed in before the view existed.
            setLeftOnkey(leftOnKeyListener);
        }

        return rootView;
    }

    /**
     * Returns this, so the call can be chained after the constructor.
     */
    public EpgPanel setListener(EpgActionListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Stores the listener and attaches it only once dateList exists; otherwise createView attaches
     * it later. Passing null stores null but leaves any wrapper already on dateList in place.
     */
    public void setLeftOnkey(View.OnKeyListener left) {
        leftOnKeyListener = left;
        if (left != null && dateList != null)
            dateList.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    Logger.log("date -- onkey -- ");
                    // The given listener sees each key first; only keys it does not consume reach
                    // the same wrap-around used by the program list.
                    if (left.onKey(v, keyCode, event)) {
                        return true;
                    } else {
                        switch (keyCode) {
                            case KeyEvent.KEYCODE_DPAD_DOWN:
                                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                                    if (dateList.getSelectedItemPosition() == dateList.getAdapter().getCount() - 1) {
                                        dateList.setSelection(0);
                                        return true;
                                    }
                                }
                                break;
                            case KeyEvent.KEYCODE_DPAD_UP:
                                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                                    if (dateList.getSelectedItemPosition() == 0) {
                                        dateList.setSelection(dateList.getAdapter().getCount() - 1);
                                        return true;
                                    }
                                }
                                break;
                        }
                    }

                    return false;
                }
            });
    }

    /**
     * Called when a clicked program row starts back play, just before startBackPlay runs.
     */
    public interface EpgActionListener {
        void onEpgClick();
    }
}
