/*
 * Any reply stores its ip field, even without a "success" check. When no host answers,
 * MyApp.ipAddress keeps its old value. onComplete runs in both cases.
 */
package account

import com.android.live.MyApp
import com.android.live.bean.AddressBean

/** This device's public address as the server sees it (getIp), into MyApp.ipAddress. */
class IpAddressFetcher {
    interface IpCallback {
        fun onComplete()
    }

    fun fetchIp(callback: IpCallback) {
        postAction<AddressBean>("getIp", emptyMap(), { bean ->
            MyApp.ipAddress = bean.ip
            callback.onComplete()
        }, { callback.onComplete() })
    }
}
