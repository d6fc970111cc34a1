/*
 * Robolectric shadow of NetworkInfo that extends ShadowNetworkInfo, keeping its state and
 * behaviour, and replaces only getTypeName.
 */
package host;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * Robolectric's NetworkInfo has no type name, which a device's always has ("WIFI", "MOBILE"...):
 * this gives it the name of its type. Registered for every run in robolectric.properties.
 */
@Implements(NetworkInfo.class)
public class ShadowNetworkInfoTypeName extends ShadowNetworkInfo {
    @Implementation
    protected String getTypeName() {
        // The name follows the inherited getType, so a type set through the shadow changes the
        // name with it.
        return ConnectivityManager.getNetworkTypeName(getType());
    }
}
