/*
 * Starts the scanner once camera permission is granted and keeps the single callback through which
 * results come back. startScan requests the permission and launches HMSScanActivity on grant, or
 * reports denial through the given callback. It then stores that callback in the singleton, where
 * the activity fetches it with getInstance().getCallback().
 */
package top.teltalio.scan.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import java.util.List;

import top.teltalio.scan.HMSScanActivity;

public class ScanManager {
    public static ScanManager instance;
    public MessageCallback callback;

    /**
     * Created lazily; the static synchronized method makes the null check and creation atomic
     * across threads.
     */
    public synchronized static ScanManager getInstance() {
        if (instance == null) {
            instance = new ScanManager();
        }
        return instance;
    }

    public MessageCallback getCallback() {
        return callback;
    }

    public void startScan(final Activity activity, MessageCallback callback) {

        // The rationale step always proceeds, so the request continues without showing any
        // explanation.
        PermissionUtils.permission(activity, Manifest.permission_group.CAMERA)
                .rationale((PermissionUtils.RationaleListener.RationaleRequest permissionRequest) -> {
                    // 直接继续申请权限
                    grantPermission(permissionRequest);
                }).callback(new PermissionUtils.PermissionCallback() {


                    @Override
                    public void onGranted(List<String> granted) {
                        Intent intent = new Intent(activity, HMSScanActivity.class);
                        activity.startActivity(intent);
                    }

                    @Override
                    public void onDenied(List<String> granted, List<String> denied) {
                        // 用户拒绝了该权限
                        callback.onMessage( "Permission denied.");
                    }
                }).request();

        // Set after request() returns. The activity reads this field only when a scan result
        // arrives, and each call replaces the previous callback.
        this.callback = callback;
    }


    public static void grantPermission(PermissionUtils.RationaleListener.RationaleRequest permissionRequest) {
        permissionRequest.proceed(true);
    }

    /**
     * onMessage defaults to doing nothing. HMSScanActivity passes hmsScans[0].showResult to
     * onScanResult.
     */
    public static abstract class MessageCallback {
        public void onMessage(String message) {

        }

        abstract public void onScanResult(String message);
    }
}
