/*
 * Posts username and password through postAction. A "success" reply passes on the account and
 * password the server returns, other replies pass the server's error text, and no reachable host
 * passes the network-error string.
 */
package account

import com.android.live.MyApp
import com.android.live.R
import com.android.live.bean.VerifyAccountBean

/** Redeems an activation code, split into username and password (updatePassword). */
class PasswordUpdater {
    interface PasswordCallback {
        fun onSuccess(user: String, psw: String)
        fun onError(error: String)
    }

    fun updatePassword(username: String, password: String, callback: PasswordCallback) {
        postAction<VerifyAccountBean>("updatePassword", mapOf("username" to username, "password" to password), { bean ->
            if (bean.error == "success") callback.onSuccess(bean.data["account"].toString(), bean.data["password"].toString())
            else callback.onError(bean.error)
        }, { callback.onError(MyApp.getInstance().getString(R.string.network_error)) })
    }
}
