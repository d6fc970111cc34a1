/*
 * Runs a runtime-permission request for one activity in a fixed order. permission() collects the
 * names, rationale() and callback() set the listeners, and request() checks what is already held.
 * When something is missing, request() either asks the RationaleListener first or goes straight to
 * ask(), which parks the instance in the static pending field and starts PermissionActivity. That
 * activity shows the system dialog, clears pending and calls report(), which reads the held state
 * afresh and picks onGranted or onDenied. Only one request can be pending at a time, because a
 * later ask() overwrites pending.
 */
package top.teltalio.scan.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for runtime permissions for an activity: permission(activity, names).rationale(..)
 * .callback(..).request(). A permission group is asked for as its permissions. The system dialog
 * is shown by the transparent PermissionActivity, which hands the answer back here; the callback
 * then hears onGranted when every permission is held, else onDenied.
 */
public final class PermissionUtils {
    /** The request PermissionActivity is showing. */
    private static PermissionUtils pending;

    private final Activity activity;
    private final List<String> permissions = new ArrayList<>();
    private RationaleListener rationale;
    private PermissionCallback callback;

    private PermissionUtils(Activity activity, String... permissionsOrGroups) {
        this.activity = activity;
        for (String name : permissionsOrGroups) {
            // Only the CAMERA group is translated, to the single CAMERA permission; any other
            // name, group or not, is kept as given.
            permissions.add(Manifest.permission_group.CAMERA.equals(name) ? Manifest.permission.CAMERA : name);
        }
    }

    public static PermissionUtils permission(Activity activity, String... permissionsOrGroups) {
        return new PermissionUtils(activity, permissionsOrGroups);
    }

    /** Heard before asking again for a permission the user has refused once. */
    public PermissionUtils rationale(RationaleListener rationale) {
        this.rationale = rationale;
        return this;
    }

    public PermissionUtils callback(PermissionCallback callback) {
        this.callback = callback;
        return this;
    }

    public void request() {
        boolean refusedBefore = false;
        boolean allGranted = true;
        for (String permission : permissions) {
            if (!isGranted(permission)) {
                allGranted = false;
                // refusedBefore turns true if any missing permission is one the system says needs
                // a rationale, for example CAMERA refused once; permissions already held are never
                // checked for it.
                refusedBefore |= ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
            }
        }
        if (allGranted) {
            // Nothing is missing, so no dialog is shown and report() gives onGranted straight
            // away.
            report();
        } else if (refusedBefore && rationale != null) {
            // The lambda is the RationaleRequest; proceed(false) reports without asking, so the
            // missing permissions end up in onDenied.
            rationale.rationale(again -> {
                if (again) {
                    ask();
                } else {
                    report();
                }
            });
        } else {
            ask();
        }
    }

    private void ask() {
        pending = this;
        activity.startActivity(new Intent(activity, PermissionActivity.class));
    }

    /**
     * Results come from checkSelfPermission at this moment, not from the dialog's answer, and both
     * lists keep the order of permissions.
     */
    private void report() {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            (isGranted(permission) ? granted : denied).add(permission);
        }
        if (callback == null) {
            return;
        }
        if (denied.isEmpty()) {
            callback.onGranted(granted);
        } else {
            callback.onDenied(granted, denied);
        }
    }

    private boolean isGranted(String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public interface RationaleListener {
        void rationale(RationaleRequest request);

        interface RationaleRequest {
            /** true asks again, false gives up with onDenied. */
            void proceed(boolean again);
        }
    }

    public interface PermissionCallback {
        void onGranted(List<String> granted);

        void onDenied(List<String> granted, List<String> denied);
    }

    /** Shows the system permission dialog for the pending request and reports its answer. */
    public static class PermissionActivity extends Activity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (pending == null) {
                finish();
                return;
            }
            // Request code 1 is not checked when the answer comes back.
            requestPermissions(pending.permissions.toArray(new String[0]), 1);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            PermissionUtils request = pending;
            // pending is cleared before report(), so a request() made from inside the callback can
            // park itself again without being wiped.
            pending = null;
            finish();
            request.report();
        }
    }
}
