package com.android.live.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import androidx.fragment.app.FragmentActivity;

import com.android.live.MyApp;
import com.android.live.R;
import com.android.live.bean.ReservationBean;
import com.android.live.bean.UpdateBean;
import com.android.live.tv.view.VerticalSoundView;

import java.util.List;

import account.UpdateChecker;
import app.base.BaseDialog;
import app.dialog.LoadingDialog;
import app.util2.AppUtils;
import binding.ProgressDialogBinding;
import config.AppInfo;
import reservation.ReservationStore;
import ui.UiHandler;

/**
 * Base of the app's activities: a main-thread handler whose messages reach handleMessage, the
 * volume popup, the loading dialog, and the reminder of the next reserved programme.
 */
public class BaseActivity extends FragmentActivity {
    /** Re-hides the system bars. */
    public static final int MSG_HIDE_SYSTEM_UI = 59211927;
    /** Closes the volume popup. */
    public static final int MSG_HIDE_VOLUME = 59211926;

    private static BaseActivity current;

    public UiHandler handler;
    public Context context;
    public Activity me;
    public PopupWindow popupWindow;
    public VerticalSoundView soundView;
    private LoadingDialog loadingDialog;
    private final Runnable reserveReminder = this::openLiveForReserve;

    /** The activity created or resumed last. */
    public static BaseActivity getCurrent() {
        return current;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        me = this;
        current = this;
        handler = new UiHandler(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        current = this;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
        if (popupWindow != null) popupWindow.dismiss();
        postDismissLoading();
        if (current == this) current = null;
    }

    /** Messages sent through {@link #handler}; subclasses add their own and call super. */
    public void handleMessage(Message msg) {
        if (msg.what == MSG_HIDE_SYSTEM_UI) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        } else if (msg.what == MSG_HIDE_VOLUME) {
            if (popupWindow != null) popupWindow.dismiss();
        }
    }

    public void launchActivity(Class<?> activity) {
        startActivity(new Intent(this, activity));
    }

    public void postShowLoading() {
        handler.post(() -> {
            if (isFinishing()) return;
            if (loadingDialog == null) loadingDialog = new LoadingDialog(this);
            loadingDialog.show();
        });
    }

    public void postDismissLoading() {
        handler.post(() -> {
            if (loadingDialog != null) loadingDialog.dismiss();
        });
    }

    /** The volume popup at the right edge, made on first use. */
    public PopupWindow volumePopup() {
        if (popupWindow == null) {
            View view = View.inflate(this, R.layout.volues_layout, null);
            soundView = view.findViewById(R.id.volue_progress);
            popupWindow = new PopupWindow(view, (int) (90 * MyApp.getInstance().heightScale),
                    (int) (400 * MyApp.getInstance().widthScale));
        }
        return popupWindow;
    }

    /** Sets the music volume to the given stream index and shows it for three seconds. */
    public void showVolumePopup(int volume) {
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
        PopupWindow popup = volumePopup();
        soundView.initVolume();
        if (!popup.isShowing()) {
            popup.showAtLocation(getWindow().getDecorView(), Gravity.RIGHT | Gravity.CENTER_VERTICAL, 15, 0);
        }
        handler.removeMessages(MSG_HIDE_VOLUME);
        handler.sendEmptyMessageDelayed(MSG_HIDE_VOLUME, 3000);
    }

    /**
     * Arms the reminder of the next reserved programme: reservations that have ended are dropped,
     * and {@link #openLiveForReserve} runs when the earliest remaining one starts.
     */
    public void scheduleReserveReminder() {
        handler.removeCallbacks(reserveReminder);
        ReservationStore store = new ReservationStore();
        store.removeEnded(System.currentTimeMillis() / 1000);
        List<ReservationBean> reservations = MyApp.getInstance().reservations;
        if (reservations.isEmpty()) return;
        long delay = reservations.get(0).getStartTime() * 1000 - System.currentTimeMillis();
        handler.postDelayed(reserveReminder, Math.max(0, delay));
    }

    /** Reloads the reservations and re-arms the reminder. */
    public void refreshReservations() {
        new ReservationStore().load();
        scheduleReserveReminder();
    }

    /**
     * The reserved programme starts: the live screen opens on it (LiveActivity, when it is the
     * screen already, plays it itself).
     */
    public void openLiveForReserve() {
        startActivity(new Intent().setClassName(this, "com.android.live.activity.LiveActivity")
                .putExtra("wasReserve", true));
    }

    /** The reserved programme is on: its reservation is done, and the next one is armed. */
    public void sendReservation() {
        List<ReservationBean> reservations = MyApp.getInstance().reservations;
        if (!reservations.isEmpty()) new ReservationStore().removeReservation(0);
        scheduleReserveReminder();
    }

    /**
     * Asks the server for the latest version. A version above this build's version code is
     * offered in the update dialog, whose update button opens its download address.
     */
    public void checkUpdate() {
        new UpdateChecker().checkUpdate(AppUtils.getVersionName(this), AppInfo.getAppName2(), updateBean -> {
            UpdateBean.DataBean data = updateBean.getData();
            if (!isFinishing() && isNewer(data.getVer())) showUpdateDialog(data);
        });
    }

    private boolean isNewer(String ver) {
        try {
            return Long.parseLong(ver.trim()) > getPackageManager().getPackageInfo(getPackageName(), 0).getLongVersionCode();
        } catch (Exception e) {
            return false;
        }
    }

    private void showUpdateDialog(UpdateBean.DataBean data) {
        BaseDialog dialog = new BaseDialog(this, R.style.CustomDialog);
        ProgressDialogBinding binding = ProgressDialogBinding.inflate(getLayoutInflater());
        binding.tvTitle.setText(R.string.check_update);
        binding.tvCurrent.setText(data.getContent());
        binding.btnNegative.setOnClickListener(v -> dialog.dismiss());
        binding.btnPositive.setOnClickListener(v -> {
            dialog.dismiss();
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(data.getUrl())));
        });
        dialog.setContentView(binding.getRoot());
        dialog.show();
    }
}
