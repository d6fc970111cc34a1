/*
 * Checks the login directly against the given base URL with HttpClient rather than postAction, so
 * no host failover applies. The reply is parsed as XcAccountVerifyBean. The account is stored as
 * JSON in KeyValueStore under a fixed key before onSuccess is called, so it is already saved when
 * the callback runs.
 */
package account

import android.content.Context
import app.net.HttpClient
import app.util.GsonUtils
import com.android.live.R
import com.android.live.bean.XcAccountBean
import com.android.live.bean.XcAccountVerifyBean
import okhttp3.Request
import storage.KeyValueStore

/**
 * The panel's account check (player_api.php without action). An active account is saved as the
 * last account and reports its expiry date (epoch seconds); any other answer reports the
 * panel's message.
 */
class XcLoginHelper(private val context: Context) {
    interface LoginCallback {
        fun onSuccess(expDate: String?)
        fun onError(message: String?)
    }

    fun loginInBackground(url: String, anyName: String, username: String, password: String, callback: LoginCallback) {
        val checkUrl = "$url/player_api.php?username=$username&password=$password"
        HttpClient.getInstance().getAsync(checkUrl, object : HttpClient.ResultCallback<XcAccountVerifyBean>() {
            override fun onSuccess(bean: XcAccountVerifyBean) {
                val user = bean.user_info
                // A missing user_info, an auth other than 1 or any other status counts as failure;
                // in that case user.message, possibly null, is passed to onError.
                if (user != null && user.auth == 1 && user.status == "Active") {
                    KeyValueStore.put("V0VGLrUWWvJTKNDUFtJ0U2LPBy5", GsonUtils.toJson(XcAccountBean(false, username, password, url, anyName)))
                    callback.onSuccess(user.exp_date)
                } else {
                    callback.onError(user?.message)
                }
            }

            override fun onFailure(request: Request?, exception: Exception?) {
                // Transport failures report the localized network-error string, not a panel
                // message.
                callback.onError(context.getString(R.string.network_error))
            }
        })
    }
}
